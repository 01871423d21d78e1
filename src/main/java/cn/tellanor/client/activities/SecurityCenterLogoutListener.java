/*
 * On click, closes the logout dialog, logs out through AccountUtils and opens LoginActivity.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.view.View;

import cn.tellanor.client.utils.AccountUtils;

class SecurityCenterLogoutListener implements View.OnClickListener {
    final SecurityCenterActivity activity;

    SecurityCenterLogoutListener(SecurityCenterActivity securityCenterActivity) {
        this.activity = securityCenterActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.logoutDialog.dismiss();
        AccountUtils.logout();
        // The security center is not finished here; LoginActivity is started on top of it.
        Intent intent = new Intent(this.activity, LoginActivity.class);
        this.activity.startActivity(intent);
    }
}
