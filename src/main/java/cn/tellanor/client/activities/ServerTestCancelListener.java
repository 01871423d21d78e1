/*
 * Cancel listener that, when the test dialog is cancelled, marks the test as not running and
 * cancelled and drops the activity's testDialog reference.
 */
package cn.tellanor.client.activities;

import android.content.DialogInterface;

class ServerTestCancelListener implements DialogInterface.OnCancelListener {
    final SelectServerActivity activity;

    ServerTestCancelListener(SelectServerActivity selectServerActivity) {
        this.activity = selectServerActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.testRunning = false;
        this.activity.testDialog = null;
        this.activity.testCancelled = true;
    }
}
