/*
 * A dialog key listener that turns BACK into a DismissCallback call, where BACK is either
 * KEYCODE_BACK or BUTTON_B because KeyMapper maps both to 8192.
 */
package cn.tellanor.client.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes BACK (mapped 8192) and, on key-up, hands the dismissal to the callback. Other keys are
 * left to the dialog.
 */
class DialogBackKeyListener implements DialogInterface.OnKeyListener {

    final Context context;
    final DismissCallback callback;

    DialogBackKeyListener(Context context, DismissCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Unmapped keys give 0 from SparseIntArray.get, so they fall through to the dialog's own
        // handling.
        if (KeyMapper.keyCodes.get(KeyMapper.map(event, context)) != 8192) {
            return false;
        }
        // Down and repeat events are consumed too, so the dialog never sees BACK; the callback
        // fires once, on release.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            callback.onDismiss();
        }
        return true;
    }
}
