/*
 * Handles the OK button of the expired-login dialog. It closes the dialog stored in the holder,
 * clears the account and opens the next screen.
 */
package cn.tellanor.client.utils;

import android.content.Intent;
import android.view.View;

import cn.tellanor.client.activities.LoginActivity;
import cn.tellanor.client.activities.StartGameActivity;
import cn.tellanor.client.activities.WelcomeActivity;
import cn.tellanor.client.activities.WelcomeBaseActivity;

class TokenExceedClickListener implements View.OnClickListener {

    final TokenExceedRunnable outer;

    TokenExceedClickListener(TokenExceedRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.holder.dialog.dismiss();
        AccountUtils.clear();
        // Checked after the account is cleared. LoginActivity opens unless both the login token
        // and the user ID are empty strings.
        if (!("".equals(UserInfoManager.getInstance(outer.holder.activity).getLoginToken()) && "".equals(UserInfoManager.getInstance(outer.holder.activity).getUserId()))) {
            Intent intentCloud = new Intent(outer.holder.activity, LoginActivity.class);
            outer.holder.activity.startActivity(intentCloud);
        } else {
            // When both values are empty, the static skipWelcome flag, read at click time, chooses
            // StartGameActivity over WelcomeActivity.
            if (WelcomeBaseActivity.skipWelcome) {
                Intent intentStart = new Intent(outer.holder.activity, StartGameActivity.class);
                outer.holder.activity.startActivity(intentStart);
            } else {
                Intent intentWelcome = new Intent(outer.holder.activity, WelcomeActivity.class);
                outer.holder.activity.startActivity(intentWelcome);
            }
        }
    }
}
