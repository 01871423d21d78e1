/*
 * Click handler that selects the given server in the activity, refreshes the server adapter so the
 * change shows, and closes the dialog.
 */
package cn.tellanor.client.activities;

import android.app.Dialog;
import android.view.View;

import cn.tellanor.client.entity.ServerEntity;

class ServerEntrySelectClickListener implements View.OnClickListener {
    final SelectServerActivity activity;
    final ServerEntity entity;
    final Dialog dialog;

    ServerEntrySelectClickListener(SelectServerActivity selectServerActivity, ServerEntity serverEntity, Dialog dialog) {
        this.activity = selectServerActivity;
        this.entity = serverEntity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Same steps as the select key in ServerEntryKeyListener, but without the check that
        // swallows the key for the current region.
        this.activity.onItemSelected(this.entity);
        this.activity.serverAdapter.notifyDataSetChanged();
        this.dialog.dismiss();
    }
}
