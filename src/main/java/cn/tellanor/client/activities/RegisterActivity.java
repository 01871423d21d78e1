/*
 * Builds one RegisterFragment from the extras of the launching intent and places it in the host
 * container on the first creation only.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.os.Bundle;

import cn.tellanor.client.purchase.RegisterFragment;
import cn.tellanor.shafa56.R;

/**
 * Hosts RegisterFragment, built from the extras put by the bind and unbind callbacks.
 */
public class RegisterActivity extends WelcomeBaseActivity {
    /**
     * Account type used when the intent has no "type" extra (0: phone or e-mail, by the input).
     */
    int defaultType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // Skipped after a recreation, when the fragment manager restores the fragment already
        // added.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // Each missing extra falls back to a default: type to defaultType, the booleans to
            // false and paccount to null; the last argument is always true.
            RegisterFragment fragment = new RegisterFragment(intent.getIntExtra("type", defaultType),
                    intent.getBooleanExtra("Bind", false), intent.getStringExtra("paccount"),
                    intent.getBooleanExtra("change_bind_info", false),
                    intent.getBooleanExtra("show_verifycdoe_layout", false), true);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_host, fragment).commit();
        }
    }
}
