/*
 * Dismiss listener that sets the activity's verifyDialog to null whenever that dialog closes,
 * whether by a button, the back key or code.
 */
package cn.tellanor.client.activities;

import android.content.DialogInterface;

class SecurityCenterDismissedListener implements DialogInterface.OnDismissListener {
    final SecurityCenterActivity activity;

    SecurityCenterDismissedListener(SecurityCenterActivity securityCenterActivity) {
        this.activity = securityCenterActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.verifyDialog = null;
    }
}
