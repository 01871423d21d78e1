/*
 * Runs when starting a game times out. If the activity is still open, it turns the start-game
 * dialog into a timeout message with a re-lineup button and a cancel button. It then leaves the
 * lineup for the activity's regionInfo, or for the region in the stored user settings when
 * regionInfo is null.
 */
package cn.tellanor.client.activities;

import cn.tellanor.shafa56.R;

import cn.tellanor.client.utils.LineupManager;
import cn.tellanor.client.utils.UserInfoManager;

class StartGameTimeoutRunnable implements Runnable {
    final StartGameTimeoutTask task;

    StartGameTimeoutRunnable(StartGameTimeoutTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // The text change is skipped for a finishing activity, but the lineup below is still
            // left.
            if (!this.task.owner.activity.isFinishing()) {
                this.task.owner.activity.titleView.setText(R.string.startgamedialog_timeout_title);
                this.task.owner.activity.contentView.setText(R.string.startgamedialog_timeout_content);
                this.task.owner.activity.confirmButton.setText(R.string.relineup_btn);
                this.task.owner.activity.confirmButton.setOnClickListener(new TimeoutRelineupClickListener(this));
                this.task.owner.activity.cancelButton.setText(R.string.cancel);
                this.task.owner.activity.cancelButton.setOnClickListener(new TimeoutCancelClickListener(this));
            }
            if (this.task.owner.activity.regionInfo != null) {
                LineupManager.getInstance().exitLineup(new int[]{this.task.owner.activity.regionInfo.s_RegionID});
                return;
            }
            // No region info yet: fall back to the region stored in the user settings
            int regionId = UserInfoManager.getInstance(this.task.owner.activity).getRegionId();
            LineupManager.getInstance().exitLineup(new int[]{regionId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
