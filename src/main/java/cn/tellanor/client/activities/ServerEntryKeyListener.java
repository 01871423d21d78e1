/*
 * Key listener for a single server's dialog. Key-up events go through KeyMapper, and the mapped
 * value picks the action: one value enters the server, another selects it. Both actions refresh
 * the server list adapter and close the dialog. Unmatched keys and every key-down return false,
 * leaving the dialog's default handling in place.
 */
package cn.tellanor.client.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.tellanor.client.entity.ServerEntity;
import cn.tellanor.client.utils.KeyMapper;

class ServerEntryKeyListener implements DialogInterface.OnKeyListener {
    final SelectServerActivity activity;
    final ServerEntity entity;
    final Dialog dialog;

    ServerEntryKeyListener(SelectServerActivity selectServerActivity, ServerEntity serverEntity, Dialog dialog) {
        this.activity = selectServerActivity;
        this.entity = serverEntity;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts on key-up only, using the KeyMapper values.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (KeyMapper.keyCodes.get(KeyMapper.map(event, this.activity))) {
                case 4:
                    // Enters first, then refreshes the adapter and dismisses the dialog last.
                    this.activity.enterServer(this.entity);
                    this.activity.serverAdapter.notifyDataSetChanged();
                    this.dialog.dismiss();
                    return true;
                case 8:
                    // The current server cannot be picked again in this state; swallow the key
                    if (this.entity.getId() == this.activity.userInfo.getRegionId() && this.activity.userInfo.getLevel() >= 2 && !this.activity.userInfo.isVip()) {
                        return true;
                    }
                    // Selection goes through the same onItemSelected as
                    // ServerEntrySelectClickListener, so the key and the click reach the same
                    // result.
                    this.activity.onItemSelected(this.entity);
                    this.activity.serverAdapter.notifyDataSetChanged();
                    this.dialog.dismiss();
                    return true;
                default:
                    break;
            }
        }
        return false;
    }
}
