/*
 * Drives three screens against a local TestBackend and checks the dialogs shown after each
 * screen's first request. A known user with an unknown token gets the expiry dialog, and its OK
 * leads to login; a visitor is sent to the welcome or start screen; no reply and a non-JSON reply
 * each bring their own error dialog. Every test starts a fresh backend in setUp and stops it in
 * tearDown. The helper reply opens a screen, waits until the progress dialog has been replaced,
 * and checks the text of the newest dialog.
 */
package cn.tellanor.client.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import cn.tellanor.backend.Backend;
import cn.tellanor.client.TestBackend;
import cn.tellanor.client.activities.BuyVipActivity;
import cn.tellanor.client.activities.LoginActivity;
import cn.tellanor.client.activities.RechargeableActivity;
import cn.tellanor.client.activities.StartGameActivity;
import cn.tellanor.client.activities.WelcomeActivity;
import cn.tellanor.shafa56.R;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityDialogHolderTest {
    /**
     * Started fresh for every test in setUp; the no-reply test also stops it early.
     */
    private Backend backend;
    private Context app = RuntimeEnvironment.getApplication();
    /**
     * The activity opened by the last reply call; okThenNext reads the next started activity from
     * its shadow.
     */
    private Activity screen;

    @Before
    public void setUp() {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the screen; its request shows the loading dialog, then the dialog the reply brings (returned). */
    private Dialog reply(Class<? extends Activity> type, int text) throws Exception {
        screen = Robolectric.setupActivity(type);
        // While the screen's request runs, the latest dialog is the progress dialog, so this waits
        // until the request has finished.
        TestBackend.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The last two dialogs shown must be the loading dialog and the one the reply brought, in
        // that order.
        Dialog loading = shown.get(shown.size() - 2), dialog = shown.get(shown.size() - 1);
        assertTrue(loading instanceof ProgressDialog && !loading.isShowing() && dialog.isShowing());
        // The check matches the string resource itself, so it holds whichever language the
        // resources give.
        assertTrue(TestBackend.texts(dialog.getWindow().getDecorView()).contains(app.getString(text)));
        return dialog;
    }

    /**
     * Opens the screen, expects the token-expiry text, presses OK and returns the class name of
     * the screen that OK starts.
     */
    private String okThenNext(Class<? extends Activity> type) throws Exception {
        Dialog dialog = reply(type, R.string.logintoken_is_exceed_tips);
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test // a known user whose token the backend doesn't know → expiry dialog → OK → login screen
    public void expiredTokenSendsKnownUserToLogin() throws Exception {
        TestBackend.login(backend, "13800000001", 100);
        UserInfoManager user = UserInfoManager.getInstance(app);
        String userId = user.getUserId();
        // The backend never issued this token, so the screen's request is answered as expired.
        user.setLoginToken("stale");
        assertEquals(LoginActivity.class.getName(), okThenNext(RechargeableActivity.class));
        // After OK the token must be cleared while the user id is kept.
        assertEquals("", user.getLoginToken());
        assertEquals(userId, user.getUserId());
    }

    @Test // a visitor goes to the welcome screen, or with skip_welcome to the start screen
    public void expiredTokenSendsVisitorToWelcomeOrStart() throws Exception {
        // No user has logged in during this test, so the screen is opened as a visitor.
        assertEquals(WelcomeActivity.class.getName(), okThenNext(BuyVipActivity.class));
        // Writes the skip_welcome flag into the preferences file the app reads; commit writes it
        // before the second screen opens.
        app.getSharedPreferences("set_xml_20150730", 0).edit().putBoolean("skip_welcome", true).commit();
        assertEquals(StartGameActivity.class.getName(), okThenNext(BuyVipActivity.class));
    }

    @Test // no reply (backend stopped) → 998 dialog; a reply that isn't JSON → 997 dialog
    public void noReplyAndBadReplyShowErrorDialogs() throws Exception {
        // With the backend stopped its port is closed, so the request gets no reply.
        backend.stop();
        reply(RechargeableActivity.class, R.string.error_no_reply);
        // Port 0 lets the system choose a free port, which getAddress reads back below.
        HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        html.createContext("/", ex -> {
            // A content length of 6 matches the six bytes of "<html>".
            ex.sendResponseHeaders(200, 6);
            ex.getResponseBody().write("<html>".getBytes());
            ex.close();
        });
        html.start();
        // Points the app at the HTML server; the test expects server_url in this file to be where
        // requests go.
        app.getSharedPreferences("set_xml_20150730", 0).edit()
                .putString("server_url", "http://127.0.0.1:" + html.getAddress().getPort()).commit();
        reply(RechargeableActivity.class, R.string.error_bad_data);
        html.stop(0);
    }
}
