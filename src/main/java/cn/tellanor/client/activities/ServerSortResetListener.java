/*
 * Click handler that closes the given dialog, then calls showSortTip with -1 instead of a string
 * resource id such as ServerSortTipListener passes.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.CommonDialog;

class ServerSortResetListener implements View.OnClickListener {
    final SelectServerActivity activity;
    final CommonDialog dialog;

    ServerSortResetListener(SelectServerActivity selectServerActivity, CommonDialog commonDialog) {
        this.activity = selectServerActivity;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.showSortTip(-1);
    }
}
