/*
 * Click handler that closes the CommonDialog it was given without selecting any server.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.CommonDialog;

class ServerListDismissListener implements View.OnClickListener {
    final SelectServerActivity activity;
    final CommonDialog dialog;

    ServerListDismissListener(SelectServerActivity selectServerActivity, CommonDialog commonDialog) {
        this.activity = selectServerActivity;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
