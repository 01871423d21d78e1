/*
 * Bridges ServerTester worker threads to SelectServerActivity: each progress report becomes a
 * TestProgressUpdater posted to the UI thread, and each finished delay or speed test counts toward
 * the owner's testedCount. The owner's testRun is copied at construction, so one callback belongs
 * to one run. Delay and speed completions go through the same counter.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.entity.ServerEntity;
import cn.tellanor.client.utils.ServerTester;

/**
 * Receives the tester's reports on its worker threads and hands them to the UI thread: progress to
 * the progress bar, and the end of the last server's test to the owner's result.
 */
class ServerTestCallback implements ServerTester.Listener {
    final SelectServerActivity owner;
    /** The run this callback counts for. */
    final int run;

    ServerTestCallback(SelectServerActivity selectServerActivity) {
        this.owner = selectServerActivity;
        // Copied now, so the owner must raise testRun before it creates the callback for a new
        // run.
        this.run = selectServerActivity.testRun;
    }

    @Override
    public void onProgress(ServerEntity entity) {
        this.owner.runOnUiThread(new TestProgressUpdater(this, entity));
    }

    @Override
    public void onDelayTested(ServerEntity entity) {
        serverTested();
    }

    @Override
    public void onSpeedTested(ServerEntity entity) {
        serverTested();
    }

    // Counts the servers done; after the last one the owner sorts and shows the result, unless
    // the test was stopped or cancelled meanwhile (it checks that on the UI thread). A stopped
    // run's workers that end after a new run began count for nothing.
    private void serverTested() {
        // Locks the owner because workers on different threads increment testedCount; without the
        // lock two increments could be lost and the last server never seen.
        synchronized (this.owner) {
            if (this.run != this.owner.testRun || ++this.owner.testedCount < this.owner.servers.size()) {
                return;
            }
        }
        this.owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ServerTestCallback.this.owner.showTestResult();
            }
        });
    }
}
