/*
 * Shows the expired-login dialog on the holder's activity and stores it in the holder, where the
 * click listener reaches it to dismiss it.
 */
package cn.tellanor.client.utils;

import android.app.Activity;

import cn.tellanor.client.activities.LoginActivity;
import cn.tellanor.client.activities.WelcomeActivity;
import cn.tellanor.shafa56.R;

/**
 * token过期时弹出重新登录的提示对话框
 *
 */
class TokenExceedRunnable implements Runnable {

    final ActivityDialogHolder holder;

    TokenExceedRunnable(ActivityDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run()// 因为token错误导致退出登录的情况下的界面
    {
        final Activity activitylist = (Activity) holder.activity;

        String s1 = LoginActivity.class.getName();
        String s2 = WelcomeActivity.class.getName();
        String s3 = ExemptActivity.class.getName();
        String name = activitylist.getClass().getName();
        // The checks compare exact class names. LoginActivity, WelcomeActivity and ExemptActivity
        // get no dialog, but their subclasses still do.
        if (!name.equals(s1) && !name.equals(s2) && !name.equals(s3)) {


            // Each run replaces holder.dialog with a new dialog.
            holder.dialog = new CommonDialog(holder.activity, 1);
            holder.dialog.setMessage(holder.activity.getString(R.string.logintoken_is_exceed_tips), new TokenExceedClickListener(this), holder.activity.getString(R.string.ok));
            holder.dialog.show();
        }
    }
}
