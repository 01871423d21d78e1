/*
 * Confirm handler for the input device tip dialog that starts the teleport with the global info,
 * description, game id and server id stored in ScreenTeleportRunnable.
 */
package cn.tellanor.client.activities;

import android.view.View;

class TeleportDialogConfirmListener implements View.OnClickListener {
    final ScreenTeleportRunnable runnable;

    TeleportDialogConfirmListener(ScreenTeleportRunnable screenTeleportRunnable) {
        this.runnable = screenTeleportRunnable;
    }

    @Override
    public void onClick(View v) {
        this.runnable.activity.startTeleport(this.runnable.globalInfo, this.runnable.description, this.runnable.gameId, this.runnable.serverId);
    }
}
