/*
 * Opens ExemptActivity, a preference screen, and types a server URL and a channel into its first
 * two rows. It then clicks the remaining rows and checks that ConStantUrl, AccountUtils and the
 * shared preferences return the new values. Finally it opens WelcomeActivity and expects
 * WelcomeBaseActivity's liteMode and skipWelcome to be set and the screen to go straight to
 * StartGameActivity.
 */
package cn.tellanor.client.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import cn.tellanor.client.activities.StartGameActivity;
import cn.tellanor.client.activities.WelcomeActivity;
import cn.tellanor.client.activities.WelcomeBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExemptActivityTest {
    @Test // values changed on the secret settings screen are the ones the app reads
    public void changedSettingsAreRead() {
        ExemptActivity activity = Robolectric.setupActivity(ExemptActivity.class);
        // The settings fragment sits in the activity's content view.
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        ListView list = settings.getListView();
        // The value before anything has been changed.
        assertEquals("http://localhost:8080/", ConStantUrl.getInstance(activity).getServerUrl());
        String[] typed = {"http://10.0.0.2:9000", "xiaomi"};
        // Rows 0 and 1 open text dialogs; rows 2 to 5 are each clicked once, and the assertions
        // that follow expect every click to have turned its option on.
        for (int row = 0; row < 6; row++) {
            list.performItemClick(null, row, row);
            if (row < 2) {
                ((EditTextPreference) settings.getPreferenceScreen().getPreference(row)).getEditText().setText(typed[row]);
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Runs the main-looper tasks posted by the positive button, so the value is saved
                // before the next row is clicked.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // The typed URL had no trailing slash; getServerUrl is expected to add one.
        assertEquals("http://10.0.0.2:9000/", ConStantUrl.getInstance(activity).getServerUrl());
        assertEquals("xiaomi", AccountUtils.getChannel(activity));
        assertTrue(AccountUtils.isChannelPay(activity));
        assertTrue(activity.getSharedPreferences("set_xml_20150730", 0).getBoolean("extra_pay", false)); // RechargeableActivity's switch
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        assertTrue(WelcomeBaseActivity.liteMode && WelcomeBaseActivity.skipWelcome);
        assertEquals(StartGameActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
