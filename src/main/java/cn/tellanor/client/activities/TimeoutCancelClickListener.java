/*
 * Holds the timed-out runnable only to reach the activity through its task and the task's
 * LineupJoinCallback; onClick just finishes that activity and sends no request.
 */
package cn.tellanor.client.activities;

import android.view.View;

/**
 * Cancel on the timed-out start screen: the lineup was already left, so it only closes the screen.
 */
class TimeoutCancelClickListener implements View.OnClickListener {
    final StartGameTimeoutRunnable runnable;

    TimeoutCancelClickListener(StartGameTimeoutRunnable startGameTimeoutRunnable) {
        this.runnable = startGameTimeoutRunnable;
    }

    @Override
    public void onClick(View v) {
        this.runnable.task.owner.activity.finish();
    }
}
