/*
 * Checks a table of key events: for each one, the value KeyMapper.keyCodes holds for the key that
 * KeyMapper.map returns. The arrows give 1, 2, 4 and 8, the confirm and back keys 4096 and 8192, X
 * and Y 16384 and 32768, and unmapped keys 0.
 */
package cn.tellanor.client.utils;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyMapperTest {
    @Test // every mapped key's code; unmapped keys (DPAD_CENTER too: the popups re-send A as it) give 0
    public void codes() {
        // Pairs of Android key code and expected value; KEYCODE_A stands for any key outside the
        // map.
        int[][] map = {{KeyEvent.KEYCODE_DPAD_UP, 1}, {KeyEvent.KEYCODE_DPAD_DOWN, 2}, {KeyEvent.KEYCODE_DPAD_LEFT, 4},
                {KeyEvent.KEYCODE_DPAD_RIGHT, 8}, {KeyEvent.KEYCODE_DPAD_CENTER, 0}, {KeyEvent.KEYCODE_ENTER, 4096},
                {KeyEvent.KEYCODE_BUTTON_A, 4096}, {KeyEvent.KEYCODE_BACK, 8192}, {KeyEvent.KEYCODE_BUTTON_B, 8192},
                {KeyEvent.KEYCODE_BUTTON_X, 16384}, {KeyEvent.KEYCODE_BUTTON_Y, 32768}, {KeyEvent.KEYCODE_A, 0}};
        for (int[] k : map) {
            // Only key-up events are mapped here.
            KeyEvent e = new KeyEvent(KeyEvent.ACTION_UP, k[0]);
            assertEquals(k[1], KeyMapper.keyCodes.get(KeyMapper.map(e, RuntimeEnvironment.getApplication())));
        }
    }
}
