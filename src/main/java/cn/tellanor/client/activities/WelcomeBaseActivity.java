/*
 * WelcomeActivity and StartGameActivity call super.onCreate first, so the liteMode and skipWelcome
 * statics are refreshed from private preferences before they read them. A missing key reads as
 * false.
 */
package cn.tellanor.client.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens. Each onCreate reloads the switches of the settings file
 * "set_xml_20150730" into the statics that fragments and utils read.
 */
public class WelcomeBaseActivity extends FragmentActivity {
    public static boolean liteMode = false;
    public static boolean skipWelcome = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences settings = getSharedPreferences("set_xml_20150730", MODE_PRIVATE);
        liteMode = settings.getBoolean("lite_mode", false);
        skipWelcome = settings.getBoolean("skip_welcome", false);
    }
}
