package cn.tellanor.client.activities;

import java.util.List;

class ServerListRefreshRunnableB implements Runnable {
    final SelectServerActivity activity;
    final List servers;

    ServerListRefreshRunnableB(SelectServerActivity selectServerActivity, List list) {
        this.activity = selectServerActivity;
        this.servers = list;
    }

    @Override
    public void run() {
        // Same as ServerListRefreshRunnable: pushes the captured server list into the adapter.
        this.activity.serverAdapter.setmData(this.servers);
    }
}
