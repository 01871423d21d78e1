/*
 * Handles the server reply to the verify-code request sent by SecurityCenterBindClickListener,
 * reaching the activity and the byPhone flag through the listener it was built with. A reply with
 * ret 0 opens RegisterActivity with the verify-code layout shown. A nonzero ret, an empty reply or
 * unparseable JSON each show an error dialog instead.
 */
package cn.tellanor.client.activities;

import android.content.Intent;

import cn.tellanor.client.utils.ErrorDialogHelper;
import cn.tellanor.client.utils.StringCallback;
import cn.tellanor.shafa56.R;

import org.json.JSONException;
import org.json.JSONObject;

class BindAccountResponseCallback implements StringCallback {
    final SecurityCenterBindClickListener listener;

    BindAccountResponseCallback(SecurityCenterBindClickListener securityCenterBindClickListener) {
        this.listener = securityCenterBindClickListener;
    }

    @Override
    public void onResult(String response) {
        // An absent, empty or literal "null" reply shows error 998 and returns before any JSON
        // parsing.
        if (response == null || "null".equals(response) || "".equals(response)) {
            new ErrorDialogHelper(this.listener.activity, 998);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            int ret = json.getInt("ret");
            if (ret == 0) {
                Intent intent = new Intent(this.listener.activity, RegisterActivity.class);
                // The code went to the phone (byPhone): type 2, the e-mail form verified through the
                // phone; else type 1, the phone form verified through the e-mail. The same as in
                // UnbindResponseCallback.
                intent.putExtra("type", this.listener.byPhone ? 2 : 1);
                intent.putExtra("show_verifycdoe_layout", true);
                // The bind button's label picks the mode: if it reads change_bindinfo, the screen
                // changes an existing binding and gets the current account as paccount; any other
                // label continues a new binding.
                if (this.listener.activity.bindButton.getText().toString().equals(this.listener.activity.getString(R.string.change_bindinfo))) {
                    intent.putExtra("change_bind_info", true);
                    intent.putExtra("paccount", this.listener.activity.userInfo.getAccount());
                } else {
                    intent.putExtra("continue_bind_account", true);
                    intent.putExtra("Bind", true);
                }
                this.listener.activity.startActivity(intent);
                return;
            }
            // A nonzero ret shows the server's own msg with that code; if msg is absent, getString
            // throws and the catch below shows 997 instead.
            new ErrorDialogHelper(this.listener.activity, ret, json.getString("msg"));
        } catch (JSONException e) {
            new ErrorDialogHelper(this.listener.activity, 997);
            e.printStackTrace();
        }
    }
}
