/*
 * Gives the Robolectric tests a running backend, a logged-in user and helpers to wait for and read
 * the UI. start must run before any activity is built, because it stores the backend's address in
 * the preferences the app reads. waitFor drives the main looper so that replies posted by
 * background requests get delivered.
 */
package cn.tellanor.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellanor.backend.Backend;
import cn.tellanor.client.utils.UserInfoManager;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Test helper: starts the backend replacement, points server_url at it, logs users in, waits for replies. */
public final class TestBackend {
    private TestBackend() {
    }

    public static Backend start() {
        Backend backend = Backend.start(0);
        // commit writes synchronously, so an activity built right after start already sees the new
        // URL.
        RuntimeEnvironment.getApplication().getSharedPreferences("set_xml_20150730", 0).edit()
                .putString("server_url", backend.url()).commit();
        return backend;
    }

    /** Stores the backend's account object for a new user, as the app does after a login. */
    public static String login(Backend backend, String account, int gold) throws Exception {
        // The backend's account is reparsed into an org.json object for setAccountInfo, and its
        // login token is returned.
        JSONObject info = new JSONObject(backend.createUser(account, gold).toJSONString());
        UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).setAccountInfo(info);
        return info.getString("logintoken");
    }

    /** Runs the main looper until the condition holds (background requests post their results there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before the check runs results that are already posted, so a condition already
            // met returns without sleeping; after ten seconds the assertion fails the test instead
            // of letting it hang.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** The text of every shown TextView under the view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // isShown needs the view and all its ancestors to be visible, so text under a hidden
        // parent is left out.
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
