/*
 * Preference screen built from R.xml.secret_settings.
 */
package cn.tellanor.client.activities;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import cn.tellanor.shafa56.R;

public class SecretSettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before addPreferencesFromResource so the preferences load from and save to this
        // named SharedPreferences file instead of the default one.
        getPreferenceManager().setSharedPreferencesName("set_xml_20150730");
        addPreferencesFromResource(R.xml.secret_settings);
    }
}
