/*
 * Click handler that dismisses the security center's logoutDialog without logging out;
 * SecurityCenterLogoutListener is the one that also logs out.
 */
package cn.tellanor.client.activities;

import android.view.View;

class SecurityCenterDismissListener implements View.OnClickListener {
    final SecurityCenterActivity activity;

    SecurityCenterDismissListener(SecurityCenterActivity securityCenterActivity) {
        this.activity = securityCenterActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.logoutDialog.dismiss();
    }
}
