/*
 * On click, starts the unbind request for the security center through AccountUtils, then closes
 * the unbind dialog.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.AccountUtils;

class SecurityCenterUnbindListener implements View.OnClickListener {
    final SecurityCenterActivity activity;

    SecurityCenterUnbindListener(SecurityCenterActivity securityCenterActivity) {
        this.activity = securityCenterActivity;
    }

    @Override
    public void onClick(View v) {
        AccountUtils.unbindAccount(this.activity);
        // The dialog closes right after unbindAccount returns, whatever the request's outcome.
        this.activity.unbindDialog.dismiss();
    }
}
