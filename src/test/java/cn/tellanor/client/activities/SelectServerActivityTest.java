/*
 * Exercises the server selection screen against the test backend, with three servers and region 2
 * preselected. setUp waits for the list and points server 1 at port 1 so its tests always fail.
 * runTest starts a delay or speed test, either from the screen or from an open result dialog,
 * waits until a new result dialog replaces the one seen before, and checks the finished progress
 * state. The small helpers press dialog views, send key-up events and idle the main looper so that
 * posted work runs.
 */
package cn.tellanor.client.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import cn.tellanor.backend.Backend;
import cn.tellanor.client.TestBackend;
import cn.tellanor.client.entity.ServerEntity;
import cn.tellanor.client.utils.ServerTester;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.shafa56.R;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectServerActivityTest {
    private Backend backend;
    private SelectServerActivity a;
    private UserInfoManager user;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.login(backend, "13800000000", 0);
        user = UserInfoManager.getInstance(RuntimeEnvironment.getApplication());
        user.setRegionId(2);
        a = Robolectric.setupActivity(SelectServerActivity.class);
        TestBackend.waitFor(() -> a.serverAdapter.getCount() == 3);
        // Nothing is expected to answer on port 1, and the assertions below show server 1 ending
        // with delay 9999 and bandwidth 0.
        a.servers.get(0).setPort(1); // server 1 unreachable: last after any test
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Dialog last() {
        return ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    private static boolean key(Dialog d, int code) {
        // The return value tells whether the dialog consumed the key-up event.
        return d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private String ids() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < a.serverAdapter.getCount(); i++) {
            // Joins the ids in adapter order, for example 231 when server 1 is last.
            s.append(((ServerEntity) a.serverAdapter.getItem(i)).getId());
        }
        return s.toString();
    }

    // Runs a test from a screen button (sort: then "sort by delay") or a result dialog button; waits for the result
    private Dialog runTest(int button) throws Exception {
        Dialog old = a.resultDialog;
        if (old != null && old.isShowing()) {
            old.findViewById(button).performClick();
        } else {
            a.findViewById(button).performClick();
            // The sort button first asks for a sort mode, and OK picks sort by delay.
            if (button == R.id.server_sort_btn) {
                click(last(), R.id.dialog_ok);
            }
        }
        // The dialog captured before the click tells the new result apart from the old one, which
        // matters when retesting from an open dialog.
        TestBackend.waitFor(() -> a.resultDialog != old);
        assertTrue(a.resultDialog.isShowing() && !a.testRunning);
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertEquals(100, a.progressBar.getProgress());
        return a.resultDialog;
    }

    @Test // job 1
    public void listLoadsWithRegionSelected() {
        ListView list = (ListView) a.findViewById(R.id.server_list_lv);
        // Region 2 was set in setUp, so adapter position 1 of the id order 1, 2, 3 is the selected
        // one.
        assertEquals(1, a.serverAdapter.getmSelectPostion());
        View row = list.getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.server_selected_tv).getVisibility());
        assertTrue(TestBackend.texts(row).contains("华东一区"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.server_reselect_btn).getVisibility());
    }

    @Test // job 2
    public void delaySortThenServerOrder() throws Exception {
        Dialog result = runTest(R.id.server_sort_btn);
        // The adapter is sorted, but a.servers keeps server order: index 0 is server 1 with 9999,
        // and index 1 answered in under 1000 ms.
        assertTrue(ids().endsWith("1"));
        assertEquals(9999, a.servers.get(0).getDelay());
        assertTrue(a.servers.get(1).getDelay() < 1000);
        assertTrue(TestBackend.texts(result.getWindow().getDecorView()).contains("延时：9999ms"));
        click(result, R.id.dialog_cancel);
        a.findViewById(R.id.server_sort_btn).performClick();
        // Cancel in the sort dialog restores server order 123 with no sort mode.
        click(last(), R.id.dialog_cancel);
        assertEquals("123", ids());
        assertEquals(SortMode.NONE, a.sortMode);
    }

    @Test // job 3
    public void speedTestSortsByBandwidth() throws Exception {
        Dialog result = runTest(R.id.server_test_btn);
        // After a speed test, server 1 with bandwidth 0 is at adapter index 2, the last of three.
        assertEquals('1', ids().charAt(2));
        assertEquals(0, a.servers.get(0).getBandwidth());
        assertTrue(a.servers.get(1).getBandKbps() > 0 && a.servers.get(2).getBandKbps() > 0);
        assertEquals(3, a.resultServers.size());
        assertTrue(TestBackend.texts(result.getWindow().getDecorView()).contains("带宽：0kbps"));
    }

    private static void answer(Socket s) throws Exception {
        // Writes a bare HTTP status line and closes the socket, which ends the speed request held
        // on it.
        s.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n".getBytes());
        s.close();
    }

    @Test // job 4: stop and BACK end the test and its queued servers; a stopped run's workers don't count in the next
    public void stopAndBackEndTheTest() throws Exception {
        // A loopback socket that accepts connections but replies only when answer is called, so
        // each speed run can be held mid-test; accept gives up after ten seconds instead of
        // blocking forever.
        ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        silent.setSoTimeout(10000);
        a.servers.get(1).setPort(silent.getLocalPort()); // server 2 answers when the test says so
        List<Socket> held = new ArrayList<Socket>();
        List<ExecutorService> stopped = new ArrayList<ExecutorService>();
        // Three runs: the first is stopped with OK, the second with BACK, and the third is left
        // running; each run's connection is held.
        for (int way = 0; way < 3; way++) {
            a.findViewById(R.id.server_test_btn).performClick();
            Dialog test = last();
            assertTrue(ServerTester.speedTesting);
            held.add(silent.accept());
            if (way == 2) {
                break;
            }
            // Each stopped run's executor is kept so the test can wait for its workers to end once
            // their sockets are answered.
            stopped.add(a.speedWorker);
            if (way == 0) {
                click(test, R.id.dialog_ok);
            } else {
                test.onBackPressed();
                idle();
                assertTrue(a.testCancelled);
            }
            assertFalse(test.isShowing() || a.testRunning || ServerTester.speedTesting || ServerTester.delayTesting);
            assertEquals(View.GONE, a.progressBar.getVisibility());
        }
        // After the stopped runs' late replies, their workers end, no result dialog appears and
        // the tested count stays at 1.
        answer(held.get(0));
        answer(held.get(1));
        for (ExecutorService worker : stopped) {
            assertTrue(worker.awaitTermination(10, TimeUnit.SECONDS));
        }
        idle();
        assertNull(a.resultDialog);
        assertEquals(1, a.testedCount);
        // Only the live run's reply produces the result dialog and a bandwidth for server 3.
        answer(held.get(2));
        TestBackend.waitFor(() -> a.resultDialog != null);
        assertTrue(a.servers.get(2).getBandKbps() > 0);
    }

    @Test // job 5
    public void resultDialogKeysClickRetestAndClose() throws Exception {
        Dialog result = runTest(R.id.server_sort_btn);
        assertEquals(View.INVISIBLE, a.bestServerView.getVisibility());
        // Two right presses are consumed; a third press at index 2 leaves the selection on the
        // last of three rows.
        assertTrue(key(result, KeyEvent.KEYCODE_DPAD_RIGHT) && key(result, KeyEvent.KEYCODE_DPAD_RIGHT));
        key(result, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2, a.resultSelectedIndex);
        key(result, KeyEvent.KEYCODE_DPAD_LEFT);
        View rows = (View) result.findViewById(R.id.dialog_body);
        // Each row's view id is its index, and only the row at the selected index is in the
        // selected state.
        assertTrue(rows.findViewById(1).isSelected() && !rows.findViewById(2).isSelected());
        // Button A confirms the highlighted row: the dialog closes, that server becomes the region
        // and the best-server view appears.
        key(result, KeyEvent.KEYCODE_BUTTON_A);
        idle();
        assertFalse(result.isShowing());
        assertEquals(a.resultServers.get(1).getId(), user.getRegionId());
        assertEquals(View.VISIBLE, a.bestServerView.getVisibility());
        result = runTest(R.id.server_sort_btn);
        // OK in an open result dialog retests and keeps delay sort mode.
        result = runTest(R.id.dialog_ok); // retest
        assertEquals(SortMode.DELAY, a.sortMode);
        result.findViewById(R.id.dialog_body).findViewById(0).performClick();
        int region = a.resultServers.get(0).getId();
        assertEquals(region, user.getRegionId());
        result = runTest(R.id.server_test_btn);
        click(result, R.id.dialog_cancel);
        assertFalse(result.isShowing());
        assertEquals(region, user.getRegionId());
        assertEquals(View.VISIBLE, a.bestServerView.getVisibility());
    }

    @Test // job 6
    public void serverDialogEnterSelectKeysAndReselect() {
        ListView list = (ListView) a.findViewById(R.id.server_list_lv);
        // Position 2 holds server 3; cancel still stores region 3 but starts nothing.
        list.performItemClick(null, 2, 2);
        click(last(), R.id.dialog_cancel);
        assertEquals(3, user.getRegionId());
        assertNull(shadowOf(a).getNextStartedActivity());
        // At level 2, right leaves the dialog open and left starts the game screen.
        user.setLevel(2);
        list.performItemClick(null, 2, 2);
        assertTrue(key(last(), KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(last().isShowing());
        assertTrue(key(last(), KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(StartGameActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // For server 1 at position 0, right stores region 1.
        list.performItemClick(null, 0, 0);
        assertTrue(key(last(), KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(1, user.getRegionId());
        // Reselect names the current server, and OK keeps region 1 and starts an activity.
        a.findViewById(R.id.server_reselect_btn).performClick();
        assertTrue(TestBackend.texts(last().getWindow().getDecorView()).contains("华北一区"));
        click(last(), R.id.dialog_ok);
        assertEquals(1, user.getRegionId());
        assertNotNull(shadowOf(a).getNextStartedActivity());
    }

    @Test // no reply from server/list: the error dialog, the list stays
    public void listWithoutReplyShowsError() throws Exception {
        backend.stop();
        // With the backend stopped, reloading shows the no-reply error while the adapter keeps the
        // three servers already loaded.
        a.loadServers();
        TestBackend.waitFor(() -> TestBackend.texts(last().getWindow().getDecorView())
                .contains(a.getString(R.string.error_no_reply)));
        assertEquals(3, a.serverAdapter.getCount());
    }

    @Test // comparators: order and ties
    public void comparators() {
        ServerDelayComparator d = new ServerDelayComparator(a);
        ServerBandwidthComparator b = new ServerBandwidthComparator(a);
        List<ServerEntity> s = a.servers;
        s.get(0).setDelay(30);
        s.get(1).setDelay(50);
        assertTrue(d.compare(s.get(0), s.get(1)) < 0);
        s.get(1).setDelay(30);
        s.get(0).setMax_ping(80);
        s.get(1).setMax_ping(100);
        // With equal delays, the server with max ping 100 orders before the one with 80.
        assertTrue(d.compare(s.get(1), s.get(0)) < 0);
        s.get(0).setBandKbps(500);
        s.get(1).setBandKbps(800);
        // Higher kbps comes first; with equal kbps, the larger bandwidth value comes first, and a
        // server compared with itself gives 0.
        assertTrue(b.compare(s.get(1), s.get(0)) < 0);
        s.get(0).setBandKbps(800);
        s.get(0).setBandwidth(1200);
        s.get(1).setBandwidth(900);
        assertTrue(b.compare(s.get(0), s.get(1)) < 0);
        assertEquals(0, b.compare(s.get(0), s.get(0)));
    }
}
