/*
 * Builds and shows a one-button CommonDialog inside the constructor, so creating the object is the
 * whole action.
 */
package cn.tellanor.client.utils;

import android.content.Context;

import cn.tellanor.shafa56.R;

/**
 * Shows a request error at once in a one-button dialog: 998 no reply, 997 unreadable reply,
 * otherwise the server's message with its code.
 */
public class ErrorDialogHelper {

    public ErrorDialogHelper(Context context, int code) {
        this(context, code, null);
    }

    public ErrorDialogHelper(Context context, int code, String msg) {
        String text;
        if (code == 998) {
            text = context.getString(R.string.error_no_reply);
        } else if (code == 997) {
            text = context.getString(R.string.error_bad_data);
        } else {
            // A null msg becomes empty text; the format resource gets msg as its first argument
            // and code as its second.
            text = context.getString(R.string.error_code_format, msg != null ? msg : "", code);
        }
        CommonDialog dialog = new CommonDialog(context, 1);
        // No ok listener is given, so ok just dismisses.
        dialog.setMessage(text, null, context.getString(R.string.ok));
        dialog.show();
    }
}
