// Stand-in for the game-center SDK's entry point (obfuscated name e): sign-in always succeeds,
// billing answers "not paid" (-18003) unless a test sets another answer with setPayResult.
// Results are delivered on the main looper, as the real SDK calls back on the UI thread.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class e {

    private static final e instance = new e();
    private static MiAppInfo appInfo;
    private static int payResult = -18003;

    /** SDK init: keeps the app info. */
    public static void a(Context context, MiAppInfo info) {
        appInfo = info;
    }

    /** The single instance. */
    public static e a() {
        return instance;
    }

    /** Test only: the code every later purchase answers (0 = paid). */
    public static void setPayResult(int code) {
        payResult = code;
    }

    /** Login: answers 0 with an account. */
    public void a(Activity activity, final g listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(0, new MiAccountInfo());
            }
        });
    }

    /** Purchase: answers the current pay result. */
    public void a(Activity activity, MiBuyInfo info, final h listener) {
        final int code = payResult;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(code);
            }
        });
    }
}
