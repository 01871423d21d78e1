/*
 * On click, closes the verify dialog and requests a verify code for the current user's phone or
 * account, handing the reply to BindAccountResponseCallback.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.AccountUtils;

class SecurityCenterBindClickListener implements View.OnClickListener {
    final SecurityCenterActivity activity;
    final boolean byPhone;

    SecurityCenterBindClickListener(SecurityCenterActivity securityCenterActivity, boolean byPhone) {
        this.activity = securityCenterActivity;
        this.byPhone = byPhone;
    }

    @Override
    public void onClick(View v) {
        this.activity.verifyDialog.dismiss();
        // byPhone picks the target: the user's phone number when true, the account otherwise.
        String account = this.byPhone ? this.activity.userInfo.getPhone() : this.activity.userInfo.getAccount();
        AccountUtils.requestVerifyCode(this.activity, "5", account, null, null, new BindAccountResponseCallback(this));
    }
}
