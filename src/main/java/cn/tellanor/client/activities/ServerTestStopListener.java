/*
 * Click handler that clears testRunning and then closes the dialog, so the flag already reads
 * false when any dismiss listener on that dialog runs.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.CommonDialog;

class ServerTestStopListener implements View.OnClickListener {
    final SelectServerActivity activity;
    final CommonDialog dialog;

    ServerTestStopListener(SelectServerActivity selectServerActivity, CommonDialog commonDialog) {
        this.activity = selectServerActivity;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View v) {
        this.activity.testRunning = false;
        this.dialog.dismiss();
    }
}
