/*
 * Click handler for a server's dialog that dismisses that dialog and then enters the server it was
 * built with.
 */
package cn.tellanor.client.activities;

import android.app.Dialog;
import android.view.View;

import cn.tellanor.client.entity.ServerEntity;

class ServerEntryClickListener implements View.OnClickListener {
    final SelectServerActivity activity;
    final Dialog dialog;
    final ServerEntity entity;

    ServerEntryClickListener(SelectServerActivity selectServerActivity, Dialog dialog, ServerEntity serverEntity) {
        this.activity = selectServerActivity;
        this.dialog = dialog;
        this.entity = serverEntity;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before enterServer here, the reverse of the order in
        // ServerEntryKeyListener.
        this.dialog.dismiss();
        this.activity.enterServer(this.entity);
    }
}
