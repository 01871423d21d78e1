/*
 * Click handler for an entry in the test result dialog that closes the dialog, logs the clicked
 * view's id and selects the matching server from resultServers.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.AppLogger;
import cn.tellanor.client.utils.CommonDialog;

class ServerItemSelectListener implements View.OnClickListener {
    final SelectServerActivity activity;
    final CommonDialog dialog;

    ServerItemSelectListener(SelectServerActivity selectServerActivity, CommonDialog commonDialog) {
        this.activity = selectServerActivity;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        AppLogger.d("SelectServerActivity", "v.getId() : " + v.getId());
        // The clicked view's id is its index in the result list
        this.activity.onItemSelected(this.activity.resultServers.get(v.getId()));
        // Refreshed after the selection so the server list redraws with the new choice.
        this.activity.serverAdapter.notifyDataSetChanged();
    }
}
