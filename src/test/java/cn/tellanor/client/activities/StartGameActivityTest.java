/*
 * Drives StartGameActivity against an in-process test backend to check how it handles the lineup.
 * It covers a free slot launching the game, a full region queueing the user, a timeout leaving the
 * queue, and the relineup and cancel buttons. setUp starts a fresh backend and logs in one
 * account. Each test fills region slots by joining other accounts over raw HTTP with join, opens
 * the activity with start, and forces the timeout with timeOut. Backend state lives only for one
 * test, and tearDown cancels the activity's timer before stopping the backend.
 */
package cn.tellanor.client.activities;

import static cn.tellanor.client.TestBackend.texts;
import static cn.tellanor.client.TestBackend.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import cn.tellanor.backend.Backend;
import cn.tellanor.client.TestBackend;
import cn.tellanor.client.utils.LineupManager;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.shafa56.R;

import com.tellanor.clientcore.GsConnect;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartGameActivityTest {
    private Backend backend;
    private StartGameActivity a;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.login(backend, "13800000000", 0);
    }

    @After
    public void tearDown() {
        // The timer is cancelled first so that no scheduled task from this activity outlives the
        // test or runs against the stopped backend.
        if (a != null && a.timer != null) a.timer.cancel();
        backend.stop();
    }

    /** Another user joins region r over HTTP; returns the place in the queue (0 = playing). */
    private int join(String account, int r) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url()).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("m=lineup&a=join&gameid=1001&regionid=" + r + "&logintoken="
                + backend.createUser(account, 0).getString("logintoken")).getBytes());
        // Reads the whole body as one token, because the delimiter \A matches only at the start of
        // input. It then parses the body as JSON and returns its position field; 0 means the
        // joining account got a slot rather than a queue place.
        return new JSONObject(new Scanner(c.getInputStream()).useDelimiter("\\A").next()).getInt("position");
    }

    private String start(int region) throws Exception {
        // The region is stored in UserInfoManager before the activity is created; start(0) is used
        // for the case where no region is chosen.
        UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).setRegionId(region);
        a = Robolectric.setupActivity(StartGameActivity.class);
        // The content text leaves the joining string only once the join reply has been shown, so
        // the returned screen text reflects the join result.
        waitFor(() -> !a.getString(R.string.startgame_joining).equals(a.contentView.getText().toString()));
        return texts(a.getWindow().getDecorView());
    }

    private void timeOut() throws Exception {
        assertNotNull(a.timer);
        // Runs the timeout task directly instead of waiting for the timer, then polls until the
        // timeout dialog content is on screen.
        new StartGameTimeoutTask(new LineupJoinCallback(a)).run();
        waitFor(() -> texts(a.getWindow().getDecorView()).contains(a.getString(R.string.startgamedialog_timeout_content)));
    }

    @Test
    public void freeSlotStartsGame() throws Exception {
        String screen = start(1);
        assertTrue(screen, screen.contains(a.getString(R.string.startgame_started, 1)));
        assertEquals(1, a.regionInfo.s_RegionID);
        assertEquals(backend.port(), GsConnect.lastPort);
        assertEquals(1001, GsConnect.lastGameId);
    }

    @Test
    public void fullRegionQueuesThenTimesOutAndLeaves() throws Exception {
        // The other account takes region 2's only free slot, at position 0. The logged-in user is
        // therefore queued and sees place 1.
        assertEquals(0, join("13800000001", 2));
        assertTrue(start(2).contains("您排在第1位")); // the backend's position counts from 1
        timeOut();
        assertTrue(texts(a.getWindow().getDecorView()).contains(a.getString(R.string.relineup_btn)));
        // A fresh joiner reaches position 1 only once the timed-out user has left region 2's
        // queue; waitFor retries until that holds.
        waitFor(() -> join("13800000002", 2) == 1);
    }

    @Test
    public void relineupComesBackThroughWelcome() throws Exception {
        join("13800000001", 2);
        start(2);
        timeOut();
        a.confirmButton.performClick();
        // Confirming the timeout dialog finishes the activity and raises requestRelineup.
        // WelcomeActivity then clears the flag and starts StartGameActivity again.
        assertTrue(a.isFinishing() && LineupManager.requestRelineup);
        WelcomeActivity w = Robolectric.setupActivity(WelcomeActivity.class);
        assertFalse(LineupManager.requestRelineup);
        assertEquals(StartGameActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelLeavesQueueOnlyBeforeTimeout() throws Exception {
        join("13800000001", 2);
        start(2);
        // Cancelling before the timeout finishes the activity and leaves the queue, which the next
        // joiner's position 1 confirms. The timer is cancelled by hand so it cannot fire later in
        // this test.
        a.cancelButton.performClick();
        assertTrue(a.isFinishing());
        a.timer.cancel();
        waitFor(() -> join("13800000002", 2) == 1);
        start(2);
        timeOut();
        // After a timeout, cancel still finishes the activity but must not raise requestRelineup.
        a.cancelButton.performClick();
        assertTrue(a.isFinishing() && !LineupManager.requestRelineup);
    }

    @Test
    public void noRegionChosenLeavesTheRegionItQueuedIn() throws Exception {
        // Worked through: i = 1 and 2 join region 1, i = 3 joins region 2 and i = 4 joins region
        // 3, so regions 1 to 3 are all occupied before start(0) runs with no region chosen.
        for (int i = 1; i < 5; i++) join("1380000001" + i, i < 3 ? 1 : i - 1);
        start(0);
        timeOut();
        // A new region-1 joiner gets position 1 only after the user has left the queue in region
        // 1, the region the activity put it in.
        waitFor(() -> join("13800000002", 1) == 1);
    }
}
