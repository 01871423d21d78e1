/*
 * Thread that runs the activity's serverTester delay test for one server, so the test runs off the
 * thread that calls start().
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.entity.ServerEntity;

class ServerConnectThread extends Thread {
    final SelectServerActivity activity;
    final ServerEntity entity;

    ServerConnectThread(SelectServerActivity selectServerActivity, ServerEntity serverEntity) {
        this.activity = selectServerActivity;
        this.entity = serverEntity;
    }

    @Override
    public void run() {
        this.activity.serverTester.testDelay(this.entity);
    }
}
