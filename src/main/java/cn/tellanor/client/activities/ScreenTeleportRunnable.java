/*
 * Starts a screen teleport when run, branching on the description's input device. An Xbox 360
 * controller goes straight to the activity's startTeleport with the stored global info, game id
 * and server id. Any other device first shows a CommonDialog whose confirm button, through
 * TeleportDialogConfirmListener, makes the same call with the same values.
 */
package cn.tellanor.client.activities;

import com.tellanor.clientcore.Common.Input_Device;
import com.tellanor.clientcore.GsConnect.Description;

import cn.tellanor.client.utils.CommonDialog;

class ScreenTeleportRunnable implements Runnable {
    final ScreenTeleportActivity activity;
    final Description description;
    final GlobalInfo globalInfo;
    final int gameId;
    final int serverId;

    ScreenTeleportRunnable(ScreenTeleportActivity screenTeleportActivity, Description description, GlobalInfo globalInfo, int gameId, int serverId) {
        this.activity = screenTeleportActivity;
        this.description = description;
        this.globalInfo = globalInfo;
        this.gameId = gameId;
        this.serverId = serverId;
    }

    @Override
    public void run() {
        if (this.description.InputDevice == Input_Device.XBOX360CONTROLLER) {
            this.activity.startTeleport(this.globalInfo, this.description, this.gameId, this.serverId);
            return;
        }
        // Other input devices get a tip dialog first; confirming it continues the teleport
        // (the tip closes first), cancelling it closes the screen.
        CommonDialog commonDialog = new CommonDialog(this.activity);
        // The confirm listener reads this runnable's final fields, so confirming uses the values
        // captured at construction.
        commonDialog.setInputDevice(this.description.InputDevice, new TeleportDialogConfirmListener(this));
        commonDialog.setOnCancelListener(this.activity);
        commonDialog.show();
    }
}
