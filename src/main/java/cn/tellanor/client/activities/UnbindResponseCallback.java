/*
 * Handles the server reply to an unbind request from the security center. An empty or literal
 * "null" reply shows error 998, and unparseable JSON shows 997. Otherwise the ret field picks the
 * next step, and byPhone, fixed at construction, decides which kind of binding the follow-up bind
 * dialog or RegisterActivity deals with.
 */
package cn.tellanor.client.activities;

import android.content.Intent;

import cn.tellanor.client.utils.ErrorDialogHelper;
import cn.tellanor.client.utils.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UnbindResponseCallback implements StringCallback {
    final SecurityCenterActivity activity;
    final boolean byPhone;

    public UnbindResponseCallback(SecurityCenterActivity securityCenterActivity, boolean byPhone) {
        this.activity = securityCenterActivity;
        this.byPhone = byPhone;
    }

    @Override
    public void onResult(String response) {
        // Same empty-reply check and error code as BindAccountResponseCallback.
        if (response == null || "null".equals(response) || "".equals(response)) {
            new ErrorDialogHelper(this.activity, 998);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            int ret = json.getInt("ret");
            // ret 0 stores the account without the removed binding and shows the bind dialog; -1
            // (the only binding) opens RegisterActivity to bind the other kind. Any other ret is
            // ignored.
            if (ret == 0) {
                // setAccountInfo runs before showUser, so the redraw reads the new account data.
                this.activity.userInfo.setAccountInfo(json.getJSONObject("account"));
                this.activity.showUser();
                this.activity.showBindDialog(this.byPhone);
            } else if (ret == -1) {
                Intent intent = new Intent(this.activity, RegisterActivity.class);
                // The type value follows the same byPhone rule as BindAccountResponseCallback, but
                // no verify-code layout flag is passed.
                intent.putExtra("type", this.byPhone ? 2 : 1);
                intent.putExtra("continue_bind_account", true);
                intent.putExtra("Bind", true);
                this.activity.startActivity(intent);
            }
        } catch (JSONException e) {
            new ErrorDialogHelper(this.activity, 997);
            e.printStackTrace();
        }
    }
}
