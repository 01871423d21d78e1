/*
 * Wraps Toast.makeText for a string resource and returns the toast unshown; the caller must call
 * show().
 */
package cn.tellanor.client.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds a toast from a string resource; the caller shows it.
 */
public class ToastHelper {

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
