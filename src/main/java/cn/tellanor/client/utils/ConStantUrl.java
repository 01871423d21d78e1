/*
 * Hands out one shared instance that returns the server base URL from the secret settings, falling
 * back to a resource default. The URL is read on every call, not cached.
 */
package cn.tellanor.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.tellanor.shafa56.R;

/**
 * The backend address, read from the secret settings ("server_url" in "set_xml_20150730") each
 * time, so a change in ExemptActivity applies to the next request.
 */
public class ConStantUrl {

    private static ConStantUrl instance;
    private Context context;

    public static ConStantUrl getInstance(Context context) {
        if (instance == null) {
            instance = new ConStantUrl();
        }
        // The application context is stored on every call, so holding the instance never keeps an
        // Activity alive.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Always ends in "/", e.g. "http://localhost:8080/". */
    public String getServerUrl() {
        SharedPreferences prefs = context.getSharedPreferences("set_xml_20150730", Context.MODE_PRIVATE);
        String url = prefs.getString("server_url", context.getString(R.string.server_url_default));
        // A trailing slash is added when missing.
        return url.endsWith("/") ? url : url + "/";
    }
}
