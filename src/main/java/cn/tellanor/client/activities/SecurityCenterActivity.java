/*
 * Shows the signed-in user's account with a masked phone and e-mail, and refreshes in onResume so
 * changes made on other screens appear on return. The bind button opens a verification dialog, the
 * unbind button a confirmation naming what will be removed, and any other clicked view a logout
 * confirmation. Each dialog's buttons are separate listener classes that receive this activity.
 * showUser keeps the buttons and unbindByPhone in line with the stored phone and e-mail.
 */
package cn.tellanor.client.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.tellanor.client.utils.AccountUtils;
import cn.tellanor.client.utils.CommonDialog;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.shafa56.R;

/**
 * Account, phone and e-mail of the user, with change-binding, unbinding and logout.
 */
public class SecurityCenterActivity extends WelcomeBaseActivity implements View.OnClickListener {
    /**
     * Each field holds the latest dialog of its kind; a new click replaces the reference without
     * closing the earlier dialog.
     */
    CommonDialog verifyDialog;
    CommonDialog unbindDialog;
    CommonDialog logoutDialog;
    Button bindButton;
    UserInfoManager userInfo;
    /**
     * True when a phone is bound: it stays and verifies, and AccountUtils.unbindAccount removes
     * the e-mail. Else the phone is removed.
     */
    public boolean unbindByPhone;
    private TextView accountText;
    private TextView phoneText;
    private TextView emailText;
    private Button unbindButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_center);
        userInfo = UserInfoManager.getInstance(this);
        accountText = (TextView) findViewById(R.id.security_account_tv);
        phoneText = (TextView) findViewById(R.id.security_phone_tv);
        emailText = (TextView) findViewById(R.id.security_email_tv);
        bindButton = (Button) findViewById(R.id.security_bind_btn);
        bindButton.setOnClickListener(this);
        unbindButton = (Button) findViewById(R.id.security_unbind_btn);
        unbindButton.setOnClickListener(this);
        findViewById(R.id.security_logout_btn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate picks up bindings changed while the screen was
        // in the background.
        showUser();
    }

    /** Shows the stored account, phone and e-mail and sets the buttons by them. */
    void showUser() {
        // An empty phone or e-mail shows the not-bound text; only nonempty values are masked.
        String phone = userInfo.getPhone();
        String email = userInfo.getEmail();
        accountText.setText(getString(R.string.security_account, userInfo.getAccount()));
        phoneText.setText(getString(R.string.security_phone,
                "".equals(phone) ? getString(R.string.security_not_bound) : AccountUtils.maskPhone(phone)));
        emailText.setText(getString(R.string.security_email,
                "".equals(email) ? getString(R.string.security_not_bound) : AccountUtils.maskEmail(email)));
        // BindAccountResponseCallback reads this label to tell changing a binding from adding one.
        bindButton.setText("".equals(phone) ? R.string.security_bind : R.string.change_bindinfo);
        // For example, with a phone bound and the e-mail empty, unbindByPhone is true and the
        // unbind dialog names the e-mail; with neither bound, the unbind button is hidden.
        unbindByPhone = !"".equals(phone);
        unbindButton.setVisibility("".equals(phone) && "".equals(email) ? View.GONE : View.VISIBLE);
    }

    /**
     * Asks to send a verification code to the bound phone (byPhone) or to the account.
     */
    void showBindDialog(boolean byPhone) {
        // The target is masked according to its form; an account that is neither a phone number
        // nor an e-mail address is shown unmasked.
        String account = byPhone ? userInfo.getPhone() : userInfo.getAccount();
        if (AccountUtils.isPhoneNumber(account)) {
            account = AccountUtils.maskPhone(account);
        } else if (AccountUtils.isEmail(account)) {
            account = AccountUtils.maskEmail(account);
        }
        verifyDialog = new CommonDialog(this);
        verifyDialog.setup(getString(R.string.security_verify_title), getString(R.string.security_verify_msg, account),
                new SecurityCenterBindClickListener(this, byPhone), getString(R.string.ok),
                new SecurityCenterCancelListener(this), getString(R.string.cancel));
        // Only the verify dialog gets this dismissed listener; the unbind and logout dialogs do
        // not.
        verifyDialog.setOnDismissListener(new SecurityCenterDismissedListener(this));
        verifyDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.security_bind_btn:
            // The code goes to the phone when one is bound, and to the account otherwise.
            showBindDialog(!"".equals(userInfo.getPhone()));
            break;
        case R.id.security_unbind_btn:
            unbindDialog = new CommonDialog(this);
            // The message names the binding to be removed: the e-mail when unbindByPhone is true,
            // otherwise the phone number.
            unbindDialog.setup(getString(R.string.security_unbind), getString(R.string.security_unbind_msg,
                    getString(unbindByPhone ? R.string.mail : R.string.phone_number)),
                    new SecurityCenterUnbindListener(this), getString(R.string.ok),
                    new SecurityCenterCloseListener(this), getString(R.string.cancel));
            unbindDialog.show();
            break;
        // Any other click is the logout button, the only other view given this listener.
        default:
            logoutDialog = new CommonDialog(this);
            logoutDialog.setup(getString(R.string.security_logout), getString(R.string.security_logout_msg),
                    new SecurityCenterLogoutListener(this), getString(R.string.ok),
                    new SecurityCenterDismissListener(this), getString(R.string.cancel));
            logoutDialog.show();
            break;
        }
    }
}
