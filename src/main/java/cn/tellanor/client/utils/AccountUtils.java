/*
 * Static helpers for account requests and for account text. Every request is built by newParams,
 * which adds the route (m, a) and the stored login token and device id from UserInfoManager. post
 * then sends it through ActivityDialogHolder to the current server URL with its loading dialog,
 * and the reply string reaches the caller's callback. logout, clear and formatDuration use
 * UserInfoManager's last instance directly, so that instance must already exist. The other methods
 * check, mask and format account values locally.
 */
package cn.tellanor.client.utils;

import android.content.Context;

import cn.tellanor.client.activities.SecurityCenterActivity;
import cn.tellanor.client.activities.UnbindResponseCallback;
import cn.tellanor.shafa56.R;

import net.tsz.afinal.http.AjaxParams;

import java.util.regex.Pattern;

/**
 * Account requests and account text helpers. Everything is static.
 */
public class AccountUtils {

    /** The secret settings file (see SecretSettingsFragment). */
    private static final String SETTINGS_NAME = "set_xml_20150730";

    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * 31 days in seconds, 2678400; formatDuration counts months only for exact multiples of this.
     */
    private static final long MONTH_SECONDS = 31 * 24 * 60 * 60;
    private static final long DAY_SECONDS = 24 * 60 * 60;

    /**
     * Asks for a verify code (code null) or checks one. boundAccount is the account already bound
     * when it is being changed.
     */
    public static void requestVerifyCode(Context context, String authType, String account, String code,
            String boundAccount, StringCallback callback) {
        AjaxParams params = newParams(context, "account", "verify_code");
        params.put("authtype", authType);
        params.put("account", account);
        // Optional parameters are left out entirely rather than sent empty.
        if (code != null) {
            params.put("code", code);
        }
        if (boundAccount != null) {
            params.put("baccount", boundAccount);
        }
        post(context, params, callback);
    }

    /** Unbinds the e-mail when the activity's unbindByPhone (the phone stays), else the phone. */
    public static void unbindAccount(SecurityCenterActivity activity) {
        AjaxParams params = newParams(activity, "account", "unbind");
        params.put("type", activity.unbindByPhone ? "email" : "phone");
        // The callback is built with the same flag that chose the type.
        post(activity, params, new UnbindResponseCallback(activity, activity.unbindByPhone));
    }

    public static void requestVipInfo(Context context, StringCallback callback) {
        post(context, newParams(context, "money", "vip_info"), callback);
    }

    /** Forgets the user: every stored user field but the chosen region is removed. */
    public static void logout() {
        // Before any UserInfoManager.getInstance call there is no instance and nothing to clear.
        if (UserInfoManager.instance != null) {
            UserInfoManager.instance.clearUser();
        }
    }

    /** Forgets only the login token, so the user id still tells a known user from a visitor. */
    public static void clear() {
        if (UserInfoManager.instance != null) {
            // The token becomes empty, so later requests send an empty logintoken while the user
            // id stays stored.
            UserInfoManager.instance.setLoginToken("");
        }
    }

    public static String getChannel(Context context) {
        // Read on every call, so a value changed in the secret settings applies at once; a fixed
        // default is returned when it was never set.
        return context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE).getString("channel", "shafa");
    }

    public static boolean isChannelPay(Context context) {
        // False unless the secret settings turned it on.
        return context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE).getBoolean("channel_pay", false);
    }

    /** "1" followed by 10 digits. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }

    /** 13800000000 → 138****0000; anything not 11 long is returned as it is. */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        // Keeps the first three and last four digits, so 13812345678 becomes 138****5678.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** abc@b.com → a***@b.com; without a name before '@' it is returned as it is. */
    public static String maskEmail(String email) {
        // at is -1 for null or no '@', and 0 when '@' comes first; both are below 1 and the input
        // comes back unchanged.
        int at = email == null ? -1 : email.indexOf('@');
        if (at < 1) {
            return email;
        }
        return email.charAt(0) + "***" + email.substring(at);
    }

    /** Whole 31-day months as "N个月", anything else as days. */
    public static String formatDuration(long seconds) {
        // The context comes from UserInfoManager's static instance, so getInstance must have been
        // called before this.
        Context context = UserInfoManager.instance.context;
        // 5356800 seconds is exactly 2 months; 45 days (3888000) is not a multiple and falls
        // through to days. Zero and negative values also go to the day branch.
        if (seconds > 0 && seconds % MONTH_SECONDS == 0) {
            return context.getString(R.string.int_month_lab, (int) (seconds / MONTH_SECONDS));
        }
        // Days are rounded down: 129600 seconds (1.5 days) shows as 1 day.
        return context.getString(R.string.int_day_lab, (int) (seconds / DAY_SECONDS));
    }

    /** A request's m and a plus the logintoken and deviceid every request carries. */
    public static AjaxParams newParams(Context context, String m, String a) {
        // getInstance here also creates the instance that logout, clear and formatDuration read.
        UserInfoManager userInfo = UserInfoManager.getInstance(context);
        AjaxParams params = new AjaxParams();
        params.put("m", m);
        params.put("a", a);
        params.put("logintoken", userInfo.getLoginToken());
        // getDeviceId creates and stores an id on first use, so deviceid is never empty.
        params.put("deviceid", userInfo.getDeviceId());
        return params;
    }

    private static void post(Context context, AjaxParams params, StringCallback callback) {
        // Every account request shows the loading dialog when the context is a live Activity, and
        // goes to the server URL as it is stored at that moment.
        new ActivityDialogHolder(context, ConStantUrl.getInstance(context).getServerUrl(), params, true, callback)
                .execute();
    }
}
