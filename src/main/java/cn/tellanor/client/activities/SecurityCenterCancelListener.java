/*
 * Click handler that dismisses the security center's verifyDialog; that field must be non-null
 * when the click arrives.
 */
package cn.tellanor.client.activities;

import android.view.View;

class SecurityCenterCancelListener implements View.OnClickListener {
    final SecurityCenterActivity activity;

    SecurityCenterCancelListener(SecurityCenterActivity securityCenterActivity) {
        this.activity = securityCenterActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.verifyDialog.dismiss();
    }
}
