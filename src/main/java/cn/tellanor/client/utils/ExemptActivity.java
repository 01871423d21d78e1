/*
 * Hosts SecretSettingsFragment as the whole content of the screen.
 */
package cn.tellanor.client.utils;

import android.app.Activity;
import android.os.Bundle;

import cn.tellanor.client.activities.SecretSettingsFragment;

/**
 * The secret settings screen (server address, channel, modes), started by hand. It is the one
 * screen exempt from the login-token check.
 */
public class ExemptActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after a recreate the fragment manager restores the existing
        // fragment, and replacing it again would create a second one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SecretSettingsFragment()).commit();
        }
    }
}
