/*
 * Submits the register form when the soft keyboard's Done action fires; RegisterFragment attaches
 * it to the account field.
 */
package cn.tellanor.client.purchase;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class RegisterEditorActionListener implements TextView.OnEditorActionListener {

    final RegisterFragment owner;

    RegisterEditorActionListener(RegisterFragment owner) {
        this.owner = owner;

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            owner.submit();
        }
        // Returning false leaves the action unconsumed, so the keyboard's own handling of Done
        // still runs.
        return false;
    }
}
