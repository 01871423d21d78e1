/*
 * Runnable that runs the speed test for one server through the activity's serverTester with the
 * fixed arguments 6000, 20000 and false, unlike ServerConnectThread, which runs the delay test.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.entity.ServerEntity;

class ServerSpeedTestRunnable implements Runnable {
    final SelectServerActivity activity;
    final ServerEntity entity;

    ServerSpeedTestRunnable(SelectServerActivity selectServerActivity, ServerEntity serverEntity) {
        this.activity = selectServerActivity;
        this.entity = serverEntity;
    }

    @Override
    public void run() {
        this.activity.serverTester.testSpeed(this.entity, 6000, 20000, false);
    }
}
