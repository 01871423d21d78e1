/*
 * Collects a phone number or email, or uses a preset account, and requests a verification code for
 * it, with the request type chosen from bind mode and accountType. The constructor fixes the mode;
 * onCreateView configures the account field, title and code section from it and, in send-code
 * mode, starts the countdown for resending a code to the already-bound contact. The register
 * button and the keyboard Done action both reach submit(), which validates the account and calls
 * sendVerifyCode, whose reply goes to SubmitResponseHandler. The resend button's reply goes to
 * RegisterResponseHandler, which shares countdownSeconds and countdownTotal to restart the
 * countdown.
 */
package cn.tellanor.client.purchase;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellanor.client.utils.AccountUtils;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.client.view.BottomVirtualKeyView;
import cn.tellanor.shafa56.R;

import com.umeng.analytics.game.UMGameAgent;

import java.util.Timer;

/**
 * 注册
 * 
 */
@SuppressLint("ValidFragment")
public class RegisterFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	int accountType; // 账号类型（1手机、2邮箱、4登录）
	boolean bindMode = false; // 是否是绑定模式
	/**
	 * Contact a code is resent to: the stored phone when binding an email, the stored email when
	 * binding a phone; it stays null outside send-code mode.
	 */
	private String boundAccount; // 已绑定的账号
	/**
	 * When non-null with a nonzero accountType, submit uses this value instead of the field, which
	 * then shows a masked copy.
	 */
	private String presetAccount = null; // 已输入账号
	private boolean extraFlag = false;
	private boolean accountEditable = false; // 账号是否能编辑
	private EditText accountEdit; // 账号框
	EditText codeEdit; // 验证码框
	private TextView accountTipsText; // 账号提示语
	boolean sendCodeMode = false; // 是否需要输入验证码
	private RelativeLayout contentLayout; // 验证码布局
	Button reVerifyButton; // 重获验证码按钮
	private TextView sendCodeTipsText; // 发送验证码提示文字
	/**
	 * Reset to countdownTotal before each startCountdown call, here and in
	 * RegisterResponseHandler.
	 */
	int countdownSeconds = 180; // 倒计时剩余秒数
	final int countdownTotal=180; // 倒计时总数
	private UserInfoManager userInfo;
	private TextView agreementText; // 用户协议文字
	Button registerButton; // 注册按钮

	public RegisterFragment(int accountType, boolean bindMode, String presetAccount, boolean extraFlag,
			boolean sendCodeMode, boolean accountEditable) {
		this.accountType = accountType;
		this.bindMode = bindMode;
		this.presetAccount = presetAccount;
		this.extraFlag = extraFlag;
		this.sendCodeMode = sendCodeMode;
		this.accountEditable = accountEditable;
	}

	/**
	 * In send-code mode an empty code field stops with a toast. authType is "4" in bind mode,
	 * otherwise "2" for type 4, "3" for type 3 and "1" for any other; e.g. type 1 outside bind
	 * mode sends "1". The code is passed only in send-code mode, else null.
	 */
	private void sendVerifyCode(final boolean telStyle, String account) {
		String code = codeEdit.getText().toString();
		// 获取验证码
		if (sendCodeMode && "".equals(code)) {
			ToastHelper.makeText(getActivity(), R.string.input_auth_code, Toast.LENGTH_LONG).show();
		} else {
			String authType = "";
			if (bindMode) {
				authType = "4"; // 绑定
			} else {
				if (accountType == 4) {
					authType = "2"; // 登录
				} else if (accountType == 3) {
					authType = "3";
				} else {
					authType = "1";
				}
			}
			AccountUtils.requestVerifyCode(getActivity(), authType, account, !sendCodeMode ? null
					: code, boundAccount, new SubmitResponseHandler(this, account, telStyle));
		}
	}

	/**
	 * True only for a non-empty string whose every char passes Character.isDigit: "138" is true,
	 * while null, "" and "13a" are false; isDigit also accepts non-ASCII Unicode digits.
	 */
	public static boolean isAllDigits(String str) {
		boolean flag = false;
		if (!TextUtils.isEmpty(str)) {
			flag = true;
			for (int i = 0; i < str.length(); i++) {
				if (!Character.isDigit(str.charAt(i))) {
					flag = false;
					break;
				}
			}
		}
		return flag;
	}

	/**
	 * Spaces are removed first, so "138 0013 8000" is checked as "13800138000". Type 1 must pass
	 * isPhoneNumber and type 2 isEmail; other types decide by content, all digits meaning phone
	 * and anything else email, each failure showing its own toast.
	 */
	protected void submit() {
		String account = accountEdit.getText().toString().replace(" ", "");
		switch (accountType) {
		case 1:
			if (AccountUtils.isPhoneNumber(account)) {
				sendVerifyCode(true, account);
			} else {
				ToastHelper.makeText(getActivity(), R.string.phone_unlaw, Toast.LENGTH_LONG).show();
			}
			break;
		case 2:
			if (AccountUtils.isEmail(account)) {
				sendVerifyCode(false, account);
			} else {
				ToastHelper.makeText(getActivity(), R.string.bind_mail_tips2, Toast.LENGTH_LONG).show();
			}
			break;
		default:
			if (presetAccount != null && accountType != 0) {
				// The field may hold the masked preset set in onCreateView, so the unmasked preset
				// is used instead.
				account = presetAccount;
			}
			if (isAllDigits(account)) {
				if (AccountUtils.isPhoneNumber(account)) {
					sendVerifyCode(true, account);
				} else {
					ToastHelper.makeText(getActivity(), R.string.phone_unlaw, Toast.LENGTH_LONG).show();
				}
			} else {
				if (AccountUtils.isEmail(account)) {
					sendVerifyCode(false, account);
				} else {
					ToastHelper.makeText(getActivity(), R.string.bind_mail_tips2, Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}

	/**
	 * Schedules a single CountdownTask run one second from now on a new Timer, whose own
	 * background thread runs it rather than the UI thread.
	 */
	public void startCountdown() {
		new Timer().schedule(new CountdownTask(this), 1000l);
	}

	@Override
	public void onClick(View v) {
		// The resend button requests type "5" for boundAccount, and RegisterResponseHandler
		// restarts the countdown on success; any other click, such as the register button,
		// submits.
		if (v.getId() == R.id.re_verify_btn) {
			AccountUtils.requestVerifyCode(getActivity(), "5", boundAccount, null, null, new RegisterResponseHandler(
					this));
		} else {
			try {
				submit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		userInfo = UserInfoManager.getInstance(getActivity());
		// 友盟统计
		UMGameAgent.startLevel("2-register");
		rootView = View.inflate(getActivity(), R.layout.layout_register, null);
		BottomVirtualKeyView lBottomKeyView = (BottomVirtualKeyView) rootView
				.findViewById(R.id.bottom_key_tips);
		contentLayout = (RelativeLayout) rootView.findViewById(R.id.linearLayout2);
		sendCodeTipsText = (TextView) rootView.findViewById(R.id.send_code_account_tips);
		codeEdit = (EditText) rootView.findViewById(R.id.code_etx);
		reVerifyButton = (Button) rootView.findViewById(R.id.re_verify_btn);
		accountTipsText = (TextView) rootView.findViewById(R.id.account_tips_tv);
		lBottomKeyView.setLBVisibility(false);
		lBottomKeyView.setRBVisibility(false);
		registerButton = (Button) rootView.findViewById(R.id.register_btn);
		registerButton.setOnClickListener(this);
		accountEdit = (EditText) rootView.findViewById(R.id.account_etx);
		agreementText = (TextView) rootView.findViewById(R.id.user_agreement_tv);
		agreementText.setOnClickListener(new AgreementClickListener(this));
		agreementText.setText(Html.fromHtml(getString(R.string.agree_user_agreement)));
		accountEdit.setNextFocusUpId(R.id.account_etx);
		// Email entry: in send-code mode the code goes to the stored phone, which is shown masked
		// and becomes boundAccount for resends.
		if (accountType == 2) {
			accountEdit.setHint(R.string.mail_hint);
			accountEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			if (sendCodeMode) {
				sendCodeTipsText.setText(String.format(getString(R.string.send_verity_code_tips),
						getString(R.string.phone_number), AccountUtils.maskPhone(userInfo.getPhone())));
				boundAccount = userInfo.getPhone();
				accountTipsText.setText(String.format(getString(R.string.bind_tips_1),
						getString(R.string.mail)));
				reVerifyButton.setVisibility(View.VISIBLE);
				reVerifyButton.setOnClickListener(this);
				countdownSeconds = countdownTotal;
				accountEdit.setNextFocusUpId(R.id.code_etx);
				startCountdown();
			}
		} else if (accountType == 1) {
			// Phone entry mirrors the email case, with the stored email as the resend target;
			// setEms(11) widens the field to 11 ems.
			accountEdit.setHint(R.string.phone_hint);
			accountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			accountEdit.setEms(11);
			if (sendCodeMode) {
				sendCodeTipsText.setText(String.format(getString(R.string.send_verity_code_tips),
						getString(R.string.mail), AccountUtils.maskEmail(userInfo.getEmail())));
				boundAccount = userInfo.getEmail();
				accountTipsText.setText(String.format(getString(R.string.bind_tips_1),
						getString(R.string.phone_number)));
				reVerifyButton.setVisibility(View.VISIBLE);
				reVerifyButton.setOnClickListener(this);
				countdownSeconds = countdownTotal;
				accountEdit.setNextFocusUpId(R.id.code_etx);
				startCountdown();
			}
		}else if(accountType==3){
		}
		// A preset account fills the field and moves focus to the register button so it can be
		// confirmed at once.
		if (presetAccount != null) {
			accountEdit.setText(presetAccount);
			accountEdit.clearFocus();
			registerButton.setFocusable(true);
			registerButton.setFocusableInTouchMode(true);
			registerButton.requestFocus();
			registerButton.requestFocusFromTouch();
		}
		contentLayout.setVisibility(sendCodeMode ? View.VISIBLE : View.GONE);
		if (sendCodeMode) {
			codeEdit.requestFocus();
		}
		TextView titleText = (TextView) rootView.findViewById(R.id.top_tv);
		// These title assignments run in order and the last match wins: login for type 4, then
		// bind mode, then reset-password for a preset account with a nonzero type.
		if (accountType == 4) {
			titleText.setText(R.string.login_title);
		}
		if (bindMode) {
			titleText.setText(R.string.use_bind_title);
		}
		if (presetAccount != null && accountType != 0) {
			titleText.setText(R.string.reset_pwd_lab);
			// The preset shown is replaced by its masked form when it is a phone or email; submit
			// still uses the unmasked presetAccount.
			if (AccountUtils.isPhoneNumber(presetAccount)) {
				accountEdit.setText(AccountUtils.maskPhone(presetAccount));
			} else if (AccountUtils.isEmail(presetAccount)) {
				accountEdit.setText(AccountUtils.maskEmail(presetAccount));
			}
			// A non-editable account is disabled and made unfocusable so the masked text cannot be
			// changed.
			if (!accountEditable) {
				accountEdit.setEnabled(false);
				accountEdit.setFocusable(false);
				accountEdit.clearFocus();
			}
		}
		accountEdit.setOnEditorActionListener(new RegisterEditorActionListener(this));
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Closes the analytics level opened in onCreateView.
		UMGameAgent.finishLevel("2-register");
		super.onDestroyView();
	}
}
