/*
 * Timer-thread hop: run only posts a StartGameTimeoutRunnable, carrying this task, to the UI
 * thread of the callback's activity.
 */
package cn.tellanor.client.activities;

import java.util.TimerTask;

/**
 * Fires when the user has waited in the queue too long; the UI work runs on the main thread.
 */
class StartGameTimeoutTask extends TimerTask {
    final LineupJoinCallback owner;

    StartGameTimeoutTask(LineupJoinCallback lineupJoinCallback) {
        this.owner = lineupJoinCallback;
    }

    @Override
    public void run() {
        this.owner.activity.runOnUiThread(new StartGameTimeoutRunnable(this));
    }
}
