/*
 * Runnable that, when run, gives the activity's server adapter the list captured at construction
 * through setmData.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.entity.ServerEntity;

import java.util.List;

class ServerListRefreshRunnable implements Runnable {
    final SelectServerActivity activity;
    final List<ServerEntity> servers;

    ServerListRefreshRunnable(SelectServerActivity selectServerActivity, List<ServerEntity> list) {
        this.activity = selectServerActivity;
        this.servers = list;
    }

    @Override
    public void run() {
        this.activity.serverAdapter.setmData(this.servers);
    }
}
