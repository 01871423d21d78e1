/*
 * Click handler for the timeout re-lineup button; it sets the static LineupManager.requestRelineup
 * flag before finish(), so the flag is already true while the activity closes.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.LineupManager;

class TimeoutRelineupClickListener implements View.OnClickListener {
    final StartGameTimeoutRunnable runnable;

    TimeoutRelineupClickListener(StartGameTimeoutRunnable startGameTimeoutRunnable) {
        this.runnable = startGameTimeoutRunnable;
    }

    @Override
    public void onClick(View v) {
        LineupManager.requestRelineup = true;
        this.runnable.task.owner.activity.finish();
    }
}
