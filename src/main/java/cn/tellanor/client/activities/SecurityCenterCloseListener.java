/*
 * Click handler that dismisses the security center's unbindDialog and does nothing else; the field
 * must be set at click time.
 */
package cn.tellanor.client.activities;

import android.view.View;

class SecurityCenterCloseListener implements View.OnClickListener {
    final SecurityCenterActivity activity;

    SecurityCenterCloseListener(SecurityCenterActivity securityCenterActivity) {
        this.activity = securityCenterActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.unbindDialog.dismiss();
    }
}
