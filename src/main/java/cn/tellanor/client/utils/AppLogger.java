/*
 * Thin wrappers over Log.d: log uses the fixed app tag, and d uses a tag the caller chooses.
 */
package cn.tellanor.client.utils;

import android.util.Log;

/**
 * Debug logging through android.util.Log. log(msg) uses the app's own tag.
 */
public class AppLogger {

    private static final String TAG = "tellanor";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
