/*
 * Click handler that closes the given dialog, marks the test as running and shows the delay test
 * tip.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.shafa56.R;

import cn.tellanor.client.utils.CommonDialog;

class ServerTestDelayTipListener implements View.OnClickListener {
    final SelectServerActivity activity;
    final CommonDialog dialog;

    ServerTestDelayTipListener(SelectServerActivity selectServerActivity, CommonDialog commonDialog) {
        this.activity = selectServerActivity;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // testRunning is set before showSortTip, so the flag already reads true while the tip is
        // shown.
        this.activity.testRunning = true;
        this.activity.showSortTip(R.string.server_test_delay_tip);
    }
}
