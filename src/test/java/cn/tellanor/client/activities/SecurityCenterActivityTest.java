/*
 * Drives the security center against the test backend for a phone-only user, an email-only user,
 * unbinding and logout. open builds the activity after setUp has logged in, and dialogs are always
 * read and pressed through the latest shown one. started waits for the next launched intent, which
 * bind then runs through a RegisterActivity before pausing and resuming the security center so the
 * test can read the changed account on screen.
 */
package cn.tellanor.client.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.tellanor.backend.Backend;
import cn.tellanor.client.TestBackend;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.shafa56.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SecurityCenterActivityTest {
    private Backend backend;
    private ActivityController<SecurityCenterActivity> controller;
    private SecurityCenterActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.login(backend, "13800003333", 0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void open() {
        controller = Robolectric.buildActivity(SecurityCenterActivity.class).setup();
        activity = controller.get();
    }

    private String dialogText() {
        return TestBackend.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private void press(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private Intent started() throws Exception {
        // peek leaves the intent queued while the wait polls, and get then removes it, so a later
        // getNextStartedActivity sees only newer starts.
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Binds the account on the form the intent opens with the code sent to codeSentTo; returns the form's code tip. */
    private String bind(Intent intent, String account, String codeSentTo) throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        View codeBlock = register.findViewById(R.id.linearLayout2);
        TextView accountEdit = (TextView) register.findViewById(R.id.account_etx);
        // A nonzero input class means the field gets a soft keyboard; TYPE_NULL would leave these
        // bits zero.
        assertNotEquals(0, accountEdit.getInputType() & android.text.InputType.TYPE_MASK_CLASS); // a keyboard for it
        accountEdit.setText(account);
        // The code block may already be shown when the form opens; only if it is not does the
        // first press request a code, and the test waits for the block to appear.
        if (!codeBlock.isShown()) {
            register.findViewById(R.id.register_btn).performClick();
            TestBackend.waitFor(() -> codeBlock.isShown());
        }
        ((TextView) register.findViewById(R.id.code_etx)).setText(backend.lastCode(codeSentTo));
        register.findViewById(R.id.register_btn).performClick();
        TestBackend.waitFor(() -> register.isFinishing());
        controller.pause().resume();
        return ((TextView) register.findViewById(R.id.send_code_account_tips)).getText().toString();
    }

    @Test
    public void phoneOnlyUserBindsAnEmail() throws Exception {
        open();
        // A phone-only user sees the change label, and the dialog shows the phone masked with four
        // stars in the middle.
        assertEquals(activity.getString(R.string.change_bindinfo), activity.bindButton.getText().toString());
        activity.bindButton.performClick();
        assertTrue(dialogText().contains("138****3333"));
        press(R.id.dialog_ok);
        Intent intent = started();
        // OK clears the verify dialog reference as the register form starts.
        assertNull(activity.verifyDialog);
        // Type 2 with change_bind_info and the current phone as paccount opens the form for adding
        // an email.
        assertEquals(2, intent.getIntExtra("type", 0));
        assertTrue(intent.getBooleanExtra("change_bind_info", false));
        assertEquals("13800003333", intent.getStringExtra("paccount"));
        assertTrue(bind(intent, "p@q.com", "13800003333").contains("138****3333"));
        String screen = TestBackend.texts(activity.getWindow().getDecorView());
        assertTrue(screen.contains("138****3333") && screen.contains("p***@q.com"));
    }

    @Test
    public void emailOnlyUserBindsAPhone() throws Exception {
        TestBackend.login(backend, "g@h.com", 0);
        open();
        assertEquals(activity.getString(R.string.security_bind), activity.bindButton.getText().toString());
        activity.bindButton.performClick();
        assertTrue(dialogText().contains("g***@h.com"));
        press(R.id.dialog_ok);
        Intent intent = started();
        // For an email-only user, type 1 with both bind flags opens the phone form, and the code
        // goes to the bound email.
        assertEquals(1, intent.getIntExtra("type", 0));
        assertTrue(intent.getBooleanExtra("Bind", false) && intent.getBooleanExtra("continue_bind_account", false));
        assertTrue(bind(intent, "13900004444", "g@h.com").contains("g***@h.com"));
        assertTrue(TestBackend.texts(activity.getWindow().getDecorView()).contains("139****4444"));
    }

    @Test
    public void unbindRemovesTheEmailOrAsksToBindOneFirst() throws Exception {
        open();
        activity.findViewById(R.id.security_unbind_btn).performClick();
        // With no email bound, unbinding first offers to bind one, naming mail in its dialog.
        assertTrue(dialogText().contains(activity.getString(R.string.mail)));
        press(R.id.dialog_ok);
        Intent intent = started();
        assertEquals(2, intent.getIntExtra("type", 0));
        assertTrue(intent.getBooleanExtra("Bind", false) && intent.getBooleanExtra("continue_bind_account", false));
        bind(intent, "e@f.com", "e@f.com");
        assertTrue(TestBackend.texts(activity.getWindow().getDecorView()).contains("e***@f.com"));
        activity.findViewById(R.id.security_unbind_btn).performClick();
        press(R.id.dialog_ok);
        // The second unbind clears the email in storage and on screen, and then opens a new verify
        // dialog with the masked phone.
        TestBackend.waitFor(() -> activity.verifyDialog != null);
        assertEquals("", UserInfoManager.getInstance(activity).getEmail());
        assertTrue(TestBackend.texts(activity.getWindow().getDecorView())
                .contains(activity.getString(R.string.security_email, activity.getString(R.string.security_not_bound))));
        assertTrue(dialogText().contains("138****3333"));
        // Cancelling that dialog clears the reference and starts no activity.
        press(R.id.dialog_cancel);
        TestBackend.waitFor(() -> activity.verifyDialog == null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logoutForgetsTheUser() throws Exception {
        open();
        activity.findViewById(R.id.security_logout_btn).performClick();
        press(R.id.dialog_ok);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UserInfoManager user = UserInfoManager.getInstance(activity);
        // Concatenating the four fields checks that every one of them is empty.
        assertEquals("", user.getUserId() + user.getLoginToken() + user.getAccount() + user.getPhone());
        // With the user gone, a bind attempt ends in the invalid-account message with error code
        // 2.
        activity.bindButton.performClick();
        press(R.id.dialog_ok);
        TestBackend.waitFor(() -> dialogText().contains("请输入正确的手机号或邮箱（错误码：2）"));
    }
}
