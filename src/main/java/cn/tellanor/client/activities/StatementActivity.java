/*
 * Plain Activity with one static layout; it does not extend WelcomeBaseActivity, so opening it
 * reloads no settings.
 */
package cn.tellanor.client.activities;

import android.app.Activity;
import android.os.Bundle;

import cn.tellanor.shafa56.R;

/**
 * Shows the user agreement.
 */
public class StatementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);
    }
}
