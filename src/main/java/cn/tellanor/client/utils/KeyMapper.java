/*
 * A static table from Android key codes to single-bit button values, so listeners compare values
 * and several physical keys can share one: ENTER and BUTTON_A both give 4096, BACK and BUTTON_B
 * both give 8192. map only extracts the event's key code, and lookups then go through
 * keyCodes.get, which returns 0 for keys not listed.
 */
package cn.tellanor.client.utils;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.KeyEvent;

/**
 * Maps Android key codes to the controller button bits the key listeners switch on. A key that is
 * not mapped gives 0.
 */
public class KeyMapper {

    /**
     * Filled once in the static block; it is public and mutable, so any change affects every
     * listener.
     */
    public static final SparseIntArray keyCodes = new SparseIntArray();

    static {
        keyCodes.put(KeyEvent.KEYCODE_DPAD_UP, 1);
        keyCodes.put(KeyEvent.KEYCODE_DPAD_DOWN, 2);
        keyCodes.put(KeyEvent.KEYCODE_DPAD_LEFT, 4);
        keyCodes.put(KeyEvent.KEYCODE_DPAD_RIGHT, 8);
        // DPAD_CENTER stays unmapped: the list popups re-send A (4096) to their list as DPAD_CENTER,
        // which the list then clicks by itself.
        keyCodes.put(KeyEvent.KEYCODE_ENTER, 4096);
        keyCodes.put(KeyEvent.KEYCODE_BUTTON_A, 4096);
        keyCodes.put(KeyEvent.KEYCODE_BACK, 8192);
        keyCodes.put(KeyEvent.KEYCODE_BUTTON_B, 8192);
        keyCodes.put(KeyEvent.KEYCODE_BUTTON_X, 16384);
        keyCodes.put(KeyEvent.KEYCODE_BUTTON_Y, 32768);
    }

    /** The key code of the event, the key into keyCodes. */
    public static int map(KeyEvent event, Context context) {
        // Returns the raw key code; all translation happens in keyCodes.get.
        return event.getKeyCode();
    }
}
