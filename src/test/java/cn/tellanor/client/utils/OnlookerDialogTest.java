/*
 * Checks OnlookerDialog's show and hide cycle on a live activity. showWithAnimation shows the name
 * in a full-height window and starts an in animation on contentLayout. BACK swaps in a different
 * out animation and keeps the dialog open until that animation ends; only then is the dialog
 * dismissed and the layout set to gone. Once the host activity is finishing, showWithAnimation
 * must not show the dialog.
 */
package cn.tellanor.client.utils;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import cn.tellanor.client.TestBackend;
import cn.tellanor.client.activities.ConversionCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlookerDialogTest {
    @Test // shows the name with the in animation; BACK animates out and dismisses at its end; not on a finishing host
    public void showsAndHidesWithAnimation() {
        Activity activity = Robolectric.setupActivity(ConversionCenterActivity.class);
        OnlookerDialog dialog = new OnlookerDialog(activity, "拳皇97");
        dialog.showWithAnimation();
        assertTrue(dialog.isShowing() && TestBackend.texts(dialog.getWindow().getDecorView()).contains("拳皇97"));
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().height); // full-height panel
        Animation in = dialog.contentLayout.getAnimation();
        assertTrue(in != null && dialog.contentLayout.getVisibility() == View.VISIBLE);
        dialog.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_BACK));
        // BACK is sent as a full down-up pair.
        dialog.dispatchKeyEvent(new KeyEvent(ACTION_UP, KEYCODE_BACK));
        Animation out = dialog.contentLayout.getAnimation();
        assertNotSame(in, out);
        // Still showing, because dismissal waits for the out animation.
        assertTrue(dialog.isShowing());
        // Stepping the animation to time 0 and then to its duration runs it from start to end,
        // which fires its end callback.
        out.getTransformation(0, new Transformation());
        out.getTransformation(out.getDuration(), new Transformation());
        // Runs whatever the animation's end posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, dialog.contentLayout.getVisibility());
        // finish() marks the activity as finishing, the case in which showWithAnimation must do
        // nothing.
        activity.finish();
        dialog.showWithAnimation();
        assertFalse(dialog.isShowing());
    }
}
