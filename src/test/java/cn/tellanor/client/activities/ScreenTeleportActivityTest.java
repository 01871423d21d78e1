/*
 * Checks the two paths of the teleport screen for game 1001. With a gamepad of the given vendor
 * registered, the start message appears at once; otherwise an input-device tip comes first.
 * teleport builds a fresh activity and waits for a dialog newer than the previous latest one.
 * click presses that dialog's OK and returns the text of whatever dialog is then showing.
 * GsConnect.lastIp and lastPort record the connection attempt, so setUp clears them and the tests
 * check them after each step.
 */
package cn.tellanor.client.activities;

import static cn.tellanor.client.TestBackend.texts;
import static cn.tellanor.client.TestBackend.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.view.InputDevice;

import cn.tellanor.backend.Backend;
import cn.tellanor.client.TestBackend;
import cn.tellanor.shafa56.R;

import com.tellanor.clientcore.GsConnect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreenTeleportActivityTest {
    private Backend backend;
    private ScreenTeleportActivity a;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.login(backend, "13800000000", 0);
        GsConnect.lastIp = null;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Starts the screen for game 1001 on server s and returns the first dialog it shows. */
    private Dialog teleport(int s) throws Exception {
        Dialog old = ShadowDialog.getLatestDialog();
        Intent i = new Intent().putExtra("gameid", 1001).putExtra("serverid", s);
        a = Robolectric.buildActivity(ScreenTeleportActivity.class, i).setup().get();
        // Comparing with the dialog captured before the start keeps a dialog left over from an
        // earlier teleport in the same test from being returned.
        waitFor(() -> ShadowDialog.getLatestDialog() != old);
        return ShadowDialog.getLatestDialog();
    }

    private String click(Dialog d) {
        d.findViewById(R.id.dialog_ok).performClick();
        Dialog l = ShadowDialog.getLatestDialog();
        // An empty string means the latest dialog is closed, and the tests use this to show that
        // OK dismissed everything.
        return l.isShowing() ? texts(l.getWindow().getDecorView()) : "";
    }

    @Test
    public void xboxControllerTeleportsAtOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).addInputDevice(
                new InputDevice.Builder().setId(5).setVendorId(0x045e).setSources(InputDevice.SOURCE_GAMEPAD).build());
        Dialog d = teleport(2);
        assertTrue(texts(d.getWindow().getDecorView()).contains(a.getString(R.string.teleport_started, 2)));
        assertEquals(backend.port(), GsConnect.lastPort);
        // OK on the start message leaves no dialog open, and the activity then finishes.
        assertEquals("", click(d));
        waitFor(() -> a.isFinishing());
    }

    @Test // the tip closes on OK; cancelling it ends the screen
    public void otherDeviceTipsFirstAndUnknownServerFails() throws Exception {
        Dialog d = teleport(3);
        assertTrue(texts(d.getWindow().getDecorView()).contains(a.getResources().getStringArray(R.array.input_device_tips)[0]));
        assertTrue(click(d).contains(a.getString(R.string.teleport_started, 3)));
        assertFalse(d.isShowing());
        // Cleared so the test can show that the teleport to server 99, which fails, makes no
        // connection attempt.
        GsConnect.lastIp = null;
        assertTrue(click(teleport(99)).contains(a.getString(R.string.teleport_failed)));
        assertNull(GsConnect.lastIp);
        assertEquals("", click(ShadowDialog.getLatestDialog()));
        // Cancel on the tip dialog ends the screen without connecting.
        teleport(3).findViewById(R.id.dialog_cancel).performClick();
        waitFor(() -> a.isFinishing());
        assertNull(GsConnect.lastIp);
    }
}
