/*
 * Only changes the default account type to 4; all other behaviour comes from RegisterActivity.
 */
package cn.tellanor.client.activities;

/**
 * The register screen in login mode (account type 4 unless the intent says otherwise).
 */
public class LoginActivity extends RegisterActivity {

    public LoginActivity() {
        defaultType = 4;
    }
}
