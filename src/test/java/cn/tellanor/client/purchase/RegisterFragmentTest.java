/*
 * Tests the login and bind screens that host RegisterFragment. They cover phone login with the
 * code the backend sent, refusal of bad accounts and codes, the resend countdown while binding an
 * email, and the user agreement link. open builds any activity with an optional intent. submit
 * types into a field and presses register_btn, which both requests a code and submits it.
 * backend.lastCode supplies the code sent to an account, so no real delivery is involved.
 */
package cn.tellanor.client.purchase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import cn.tellanor.backend.Backend;
import cn.tellanor.client.TestBackend;
import cn.tellanor.client.activities.LoginActivity;
import cn.tellanor.client.activities.RegisterActivity;
import cn.tellanor.client.activities.StatementActivity;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.shafa56.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {
    private Backend backend;
    private Activity activity;

    @Before
    public void setUp() {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void open(Class<? extends Activity> type, Intent intent) {
        activity = Robolectric.buildActivity(type, intent).setup().get();
    }

    private void submit(int field, String text) {
        ((TextView) activity.findViewById(field)).setText(text);
        activity.findViewById(R.id.register_btn).performClick();
    }

    @Test
    public void logsInWithTheCodeSent() throws Exception {
        UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).setRegionId(2); // the device's choice
        open(LoginActivity.class, null);
        TextView account = (TextView) activity.findViewById(R.id.account_etx);
        assertEquals(activity.getString(R.string.account_hint), account.getHint().toString());
        // The spaces in the typed number are dropped, as the stored account 13800001111 shows.
        // IME_ACTION_DONE requests the code, after which the code block appears and the code field
        // takes focus.
        account.setText("138 0000 1111");
        account.onEditorAction(EditorInfo.IME_ACTION_DONE);
        View codeBlock = activity.findViewById(R.id.linearLayout2);
        TestBackend.waitFor(() -> codeBlock.isShown());
        assertTrue(activity.findViewById(R.id.code_etx).hasFocus());
        submit(R.id.code_etx, backend.lastCode("13800001111"));
        TestBackend.waitFor(() -> activity.isFinishing());
        UserInfoManager user = UserInfoManager.getInstance(activity);
        assertEquals("13800001111", user.getAccount());
        assertFalse(user.getUserId().isEmpty() || user.getLoginToken().isEmpty());
        // Account info carrying regionid 0 leaves the device's chosen region 2 in place.
        user.setAccountInfo(new JSONObject().put("regionid", 0));
        assertEquals(2, user.getRegionId());
        assertEquals(activity.getString(R.string.verify_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badAccountOrCodeIsRefused() throws Exception {
        open(LoginActivity.class, null);
        submit(R.id.account_etx, "1380000111");
        assertEquals(activity.getString(R.string.phone_unlaw), ShadowToast.getTextOfLatestToast());
        submit(R.id.account_etx, "a@b");
        assertEquals(activity.getString(R.string.bind_mail_tips2), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        submit(R.id.account_etx, "a@b.com");
        TestBackend.waitFor(() -> activity.findViewById(R.id.linearLayout2).isShown());
        // An empty code is refused with a toast. A wrong code reaches the backend and comes back
        // as a dialog with error code 1, and the activity stays open.
        submit(R.id.code_etx, "");
        assertEquals(activity.getString(R.string.input_auth_code), ShadowToast.getTextOfLatestToast());
        submit(R.id.code_etx, "x");
        TestBackend.waitFor(() -> TestBackend.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("验证码错误（错误码：1）"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resendRestartsTheCountdown() throws Exception {
        TestBackend.login(backend, "13800002222", 0);
        // Type 2 with Bind and show_verifycdoe_layout opens the code layout directly for the
        // logged-in phone account.
        open(RegisterActivity.class, new Intent().putExtra("type", 2).putExtra("Bind", true)
                .putExtra("show_verifycdoe_layout", true));
        RegisterFragment fragment = (RegisterFragment) ((RegisterActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_host);
        Button resend = (Button) activity.findViewById(R.id.re_verify_btn);
        // CountdownTask is run by hand to step the countdown. The first run disables resend and
        // shows the remaining seconds, above 170. Setting the count to 1 and running once more
        // ends it, re-enables the button and restores its label.
        new CountdownTask(fragment).run();
        assertFalse(resend.isEnabled());
        assertTrue(fragment.countdownSeconds > 170);
        assertEquals(fragment.countdownSeconds + "秒后重新获取", resend.getText().toString());
        fragment.countdownSeconds = 1;
        new CountdownTask(fragment).run();
        assertTrue(resend.isEnabled());
        assertEquals(activity.getString(R.string.re_verify_code), resend.getText().toString());
        // Resend restarts the count above 170, and the next tick disables the button again.
        resend.performClick();
        TestBackend.waitFor(() -> fragment.countdownSeconds > 170);
        new CountdownTask(fragment).run();
        assertFalse(resend.isEnabled());
        submit(R.id.account_etx, "c@d.com");
        submit(R.id.code_etx, backend.lastCode("13800002222"));
        TestBackend.waitFor(() -> activity.isFinishing());
        assertEquals("c@d.com", UserInfoManager.getInstance(activity).getEmail());
        assertEquals(activity.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementOpensTheStatement() {
        open(LoginActivity.class, null);
        activity.findViewById(R.id.user_agreement_tv).performClick();
        // The agreement link starts StatementActivity. Replaying that same intent opens the
        // statement page.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatementActivity.class.getName(), intent.getComponent().getClassName());
        open(StatementActivity.class, intent);
        assertTrue(TestBackend.texts(activity.getWindow().getDecorView()).contains("用户协议"));
    }
}
