package cn.tellanor.client.activities;

import android.content.DialogInterface;

import cn.tellanor.client.utils.AppLogger;
import cn.tellanor.client.utils.ServerTester;

class ServerTestDismissListener implements DialogInterface.OnDismissListener {
    final SelectServerActivity activity;

    ServerTestDismissListener(SelectServerActivity selectServerActivity) {
        this.activity = selectServerActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears both static ServerTester flags on any dismissal, whichever test was running, and
        // ends the run's remaining work.
        ServerTester.delayTesting = false;
        ServerTester.speedTesting = false;
        this.activity.stopTest();
        AppLogger.log("取消测延时或测速~~");
    }
}
