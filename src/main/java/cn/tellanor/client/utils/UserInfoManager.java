/*
 * Holds the signed-in user's profile in the private "user_info" preferences, one typed key per
 * field, with one shared instance per application context. getInstance replaces the static
 * instance when the application context differs, and AccountUtils reads that field directly, so an
 * instance must be obtained before those calls. setAccountInfo merges a server account object into
 * the stored values, single getters and setters read or write one key each, and clearUser wipes
 * all but the device id and the region. VIP state is worked out on every call by comparing the
 * stored valid-until seconds with the device clock.
 */
package cn.tellanor.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The signed-in user's data, kept in the "user_info" preferences. Times are unix seconds. String
 * getters give "" (never null) for a value that was never stored.
 */
public class UserInfoManager {

    /**
     * Every instance uses the application context, so all of them share this one file.
     */
    private static final String PREFS_NAME = "user_info";

    /**
     * The keys match the backend's field names, so setAccountInfo uses each one both as the JSON
     * lookup and as the preference key.
     */
    private static final String KEY_USER_ID = "userid";
    private static final String KEY_LOGIN_TOKEN = "logintoken";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_GOLD = "gold";
    private static final String KEY_COIN = "coin";
    private static final String KEY_EXP = "exp";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_VIP_LEVEL = "vip_level";
    private static final String KEY_VIP_VALID_TIME = "vip_valid_time";
    private static final String KEY_VIP_REMAIN_DAY = "vip_remain_day";
    private static final String KEY_SVIP_LEVEL = "svip_level";
    private static final String KEY_SVIP_VALID_TIME = "svip_valid_time";
    /**
     * Stored as a boolean, although the server sends it as an int (see setAccountInfo).
     */
    private static final String KEY_SVIP_EXPIRED = "is_svip_expire";
    private static final String KEY_SVIP_REMAIN_DAY = "svip_remain_day";
    /**
     * The region and the device id are the two keys that clearUser keeps and setAccountInfo never
     * writes.
     */
    private static final String KEY_REGION_ID = "regionid";
    private static final String KEY_ACCOUNT_CHANGED = "account_changed";
    private static final String KEY_DEVICE_ID = "deviceid";

    /** The last instance handed out; AccountUtils reaches it from its context-free methods. */
    static UserInfoManager instance;

    /**
     * Always the application context, which is why getInstance can compare it by identity.
     */
    final Context context;
    private final SharedPreferences prefs;

    /**
     * Private, so only getInstance creates instances.
     */
    private UserInfoManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two threads cannot both create an instance at the same moment.
     */
    public static synchronized UserInfoManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context replaces the instance rather than reusing the old one.
        if (instance == null || instance.context != appContext) {
            instance = new UserInfoManager(appContext);
        }
        return instance;
    }

    /**
     * Stores the backend's "account" object; keys it does not carry keep their stored value. The
     * region is the device's choice (setRegionId) and is left alone.
     */
    public void setAccountInfo(JSONObject account) {
        // Each opt call falls back to the stored value, so a missing key keeps it: a reply
        // carrying only gold changes gold and rewrites the rest unchanged. optInt and optLong also
        // accept numeric strings. is_svip_expire counts as expired only when its int value is 1;
        // when it is absent, the stored flag stays. All values go through one editor and a single
        // apply(), so readers see the update as a whole.
        prefs.edit()
                .putString(KEY_USER_ID, account.optString(KEY_USER_ID, getUserId()))
                .putString(KEY_LOGIN_TOKEN, account.optString(KEY_LOGIN_TOKEN, getLoginToken()))
                .putString(KEY_ACCOUNT, account.optString(KEY_ACCOUNT, getAccount()))
                .putString(KEY_PHONE, account.optString(KEY_PHONE, getPhone()))
                .putString(KEY_EMAIL, account.optString(KEY_EMAIL, getEmail()))
                .putString(KEY_NICKNAME, account.optString(KEY_NICKNAME, getNickName()))
                .putString(KEY_AVATAR, account.optString(KEY_AVATAR, prefs.getString(KEY_AVATAR, "")))
                .putInt(KEY_GOLD, account.optInt(KEY_GOLD, getGold()))
                .putInt(KEY_COIN, account.optInt(KEY_COIN, prefs.getInt(KEY_COIN, 0)))
                .putInt(KEY_EXP, account.optInt(KEY_EXP, prefs.getInt(KEY_EXP, 0)))
                .putInt(KEY_LEVEL, account.optInt(KEY_LEVEL, getLevel()))
                .putInt(KEY_VIP_LEVEL, account.optInt(KEY_VIP_LEVEL, getVipLevel()))
                .putLong(KEY_VIP_VALID_TIME, account.optLong(KEY_VIP_VALID_TIME, getVipValidTime()))
                .putInt(KEY_VIP_REMAIN_DAY, account.optInt(KEY_VIP_REMAIN_DAY, getVipRemainDay()))
                .putInt(KEY_SVIP_LEVEL, account.optInt(KEY_SVIP_LEVEL, prefs.getInt(KEY_SVIP_LEVEL, 0)))
                .putLong(KEY_SVIP_VALID_TIME, account.optLong(KEY_SVIP_VALID_TIME, getSvipValidTime()))
                .putBoolean(KEY_SVIP_EXPIRED, account.has(KEY_SVIP_EXPIRED)
                        ? account.optInt(KEY_SVIP_EXPIRED) == 1 : prefs.getBoolean(KEY_SVIP_EXPIRED, false))
                .putInt(KEY_SVIP_REMAIN_DAY, account.optInt(KEY_SVIP_REMAIN_DAY, getSvipRemainDay()))
                .apply();
    }

    /** Removes every user field; the device id and the chosen region stay. */
    void clearUser() {
        // One editor collects all the removals, and they are applied once.
        SharedPreferences.Editor editor = prefs.edit();
        // The loop goes over getAll's keys, so fields written by any setter, account_changed
        // included, are removed as well.
        for (String key : prefs.getAll().keySet()) {
            // Keeping the device id lets the device keep one identity across logins.
            if (!KEY_DEVICE_ID.equals(key) && !KEY_REGION_ID.equals(key)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public String getDeviceId() {
        String deviceId = prefs.getString(KEY_DEVICE_ID, "");
        if ("".equals(deviceId)) {
            // 首次使用时生成，之后一直沿用
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    public String getUserId() {
        // Empty when no one has logged in or after clearUser; AccountUtils.clear keeps it while
        // emptying the token.
        return prefs.getString(KEY_USER_ID, "");
    }

    public String getLoginToken() {
        // Sent with every request by AccountUtils.newParams; empty after logout or clear.
        return prefs.getString(KEY_LOGIN_TOKEN, "");
    }

    public void setLoginToken(String loginToken) {
        // apply() writes to disk in the background but updates the in-memory value at once, so the
        // next request already carries it.
        prefs.edit().putString(KEY_LOGIN_TOKEN, loginToken).apply();
    }

    public String getAccount() {
        return prefs.getString(KEY_ACCOUNT, "");
    }

    public String getPhone() {
        return prefs.getString(KEY_PHONE, "");
    }

    public void setPhone(String phone) {
        prefs.edit().putString(KEY_PHONE, phone).apply();
    }

    public String getEmail() {
        return prefs.getString(KEY_EMAIL, "");
    }

    public void setEmail(String email) {
        prefs.edit().putString(KEY_EMAIL, email).apply();
    }

    public String getNickName() {
        return prefs.getString(KEY_NICKNAME, "");
    }

    public void setNickname(String nickname) {
        prefs.edit().putString(KEY_NICKNAME, nickname).apply();
    }

    public void setAvatar(String avatar) {
        prefs.edit().putString(KEY_AVATAR, avatar).apply();
    }

    public int getGold() {
        return prefs.getInt(KEY_GOLD, 0);
    }

    public void setGold(int gold) {
        prefs.edit().putInt(KEY_GOLD, gold).apply();
    }

    public void setCoin(int coin) {
        prefs.edit().putInt(KEY_COIN, coin).apply();
    }

    public void setExp(int exp) {
        prefs.edit().putInt(KEY_EXP, exp).apply();
    }

    public int getLevel() {
        return prefs.getInt(KEY_LEVEL, 0);
    }

    public void setLevel(int level) {
        prefs.edit().putInt(KEY_LEVEL, level).apply();
    }

    public int getRegionId() {
        // 0 when no region was ever chosen; it survives clearUser.
        return prefs.getInt(KEY_REGION_ID, 0);
    }

    public void setRegionId(int regionId) {
        prefs.edit().putInt(KEY_REGION_ID, regionId).apply();
    }

    public int getVipLevel() {
        return prefs.getInt(KEY_VIP_LEVEL, 0);
    }

    public void setVipLevel(int vipLevel) {
        prefs.edit().putInt(KEY_VIP_LEVEL, vipLevel).apply();
    }

    public long getVipValidTime() {
        return prefs.getLong(KEY_VIP_VALID_TIME, 0);
    }

    public void setVipValidTime(long vipValidTime) {
        prefs.edit().putLong(KEY_VIP_VALID_TIME, vipValidTime).apply();
    }

    public int getVipRemainDay() {
        // Stored as the server sent it and not recomputed from the valid time, so it can differ
        // from isVipExpired.
        return prefs.getInt(KEY_VIP_REMAIN_DAY, 0);
    }

    public void setVipRemainDay(int vipRemainDay) {
        prefs.edit().putInt(KEY_VIP_REMAIN_DAY, vipRemainDay).apply();
    }

    public void setSvipLevel(int svipLevel) {
        prefs.edit().putInt(KEY_SVIP_LEVEL, svipLevel).apply();
    }

    public long getSvipValidTime() {
        return prefs.getLong(KEY_SVIP_VALID_TIME, 0);
    }

    public void setSvipValidTime(long svipValidTime) {
        prefs.edit().putLong(KEY_SVIP_VALID_TIME, svipValidTime).apply();
    }

    public void setSvipExpired(boolean svipExpired) {
        prefs.edit().putBoolean(KEY_SVIP_EXPIRED, svipExpired).apply();
    }

    public int getSvipRemainDay() {
        return prefs.getInt(KEY_SVIP_REMAIN_DAY, 0);
    }

    public void setSvipRemainDay(int svipRemainDay) {
        prefs.edit().putInt(KEY_SVIP_REMAIN_DAY, svipRemainDay).apply();
    }

    public void setAccountChanged(boolean accountChanged) {
        prefs.edit().putBoolean(KEY_ACCOUNT_CHANGED, accountChanged).apply();
    }

    /** VIP has ended when its valid-until time is not after now. */
    public boolean isVipExpired() {
        // Stored seconds times 1000 are compared with wall-clock milliseconds; a time that was
        // never set reads as 0 and so counts as expired.
        return getVipValidTime() * 1000L <= System.currentTimeMillis();
    }

    /** SVIP has ended when the server flagged it or its valid-until time is not after now. */
    public boolean isSvipExpired() {
        // Either the server's flag or the time makes SVIP expired; the flag wins even when the
        // time is still ahead.
        return prefs.getBoolean(KEY_SVIP_EXPIRED, false) || getSvipValidTime() * 1000L <= System.currentTimeMillis();
    }

    /** A plain VIP: VIP valid, SVIP not. */
    public boolean isVip() {
        // A user with both VIP and SVIP valid is not a plain VIP; with SVIP valid and VIP ended,
        // neither isVip nor isNormalUser is true.
        return !isVipExpired() && isSvipExpired();
    }

    /** Neither VIP nor SVIP valid. */
    public boolean isNormalUser() {
        // True for a fresh install, since both times read as 0.
        return isVipExpired() && isSvipExpired();
    }
}
