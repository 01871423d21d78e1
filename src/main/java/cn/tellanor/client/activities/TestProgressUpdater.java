/*
 * Runnable that copies one server's test progress onto the progress bar of the callback's owner,
 * reading it when run rather than when created.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.entity.ServerEntity;

class TestProgressUpdater implements Runnable {
    final ServerTestCallback callback;
    final ServerEntity entity;

    TestProgressUpdater(ServerTestCallback callback, ServerEntity serverEntity) {
        this.callback = callback;
        this.entity = serverEntity;
    }

    @Override
    public void run() {
        this.callback.owner.progressBar.setProgress(this.entity.getTestProgress());
    }
}
