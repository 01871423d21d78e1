/*
 * Starts WelcomeActivity against a fresh test backend and checks that every main-menu label is on
 * screen. It also checks that the server button leads to SelectServerActivity.
 */
package cn.tellanor.client.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.tellanor.backend.Backend;
import cn.tellanor.client.TestBackend;
import cn.tellanor.shafa56.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void startsAndShowsItsButtons() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        String screen = TestBackend.texts(activity.getWindow().getDecorView());
        // The screen text is printed so that a failed label check can be compared with what was
        // actually shown.
        System.out.println("WelcomeActivity shows:\n" + screen);
        for (int id : new int[] {R.string.welcome_start_game, R.string.welcome_select_server, R.string.welcome_buy_vip,
                R.string.welcome_recharge, R.string.welcome_security_center, R.string.welcome_login}) {
            assertTrue(screen.contains(activity.getString(id)));
        }
        // Under Robolectric the click only records the launch intent; getNextStartedActivity reads
        // that recorded intent back.
        activity.findViewById(R.id.welcome_server_btn).performClick();
        assertEquals(SelectServerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
