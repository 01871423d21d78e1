/*
 * Handles both rounds of RegisterFragment's two-step verification, switching on the fragment's
 * sendCodeMode flag. The first successful reply sets the flag and reveals the code input. The
 * second stores the account through UserInfoManager and saves the submitted account as phone or
 * email by telStyle. It then shows a toast chosen by bindMode and finishes the activity.
 */
package cn.tellanor.client.purchase;

import android.view.View;
import android.widget.Toast;

import cn.tellanor.client.utils.ErrorDialogHelper;
import cn.tellanor.client.utils.StringCallback;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.shafa56.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to a RegisterFragment submit. With a code (sendCodeMode) a success stores the account and
 * closes the form; without one the code was sent, so the code block is shown and the same form is
 * submitted again with the code.
 */
class SubmitResponseHandler implements StringCallback {

	final RegisterFragment fragment;
	final String account;
	final boolean telStyle; // 手机号为 true，邮箱为 false

	SubmitResponseHandler(RegisterFragment fragment, String account, boolean telStyle) {
		this.fragment = fragment;
		this.account = account;
		this.telStyle = telStyle;
	}

	@Override
	public void onResult(String result) {
		if (result == null || "null".equals(result) || "".equals(result)) {
			new ErrorDialogHelper(fragment.getActivity(), 998);
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			int ret = json.getInt("ret");
			// A non-zero ret leaves sendCodeMode unchanged, so the user retries the same round.
			if (ret != 0) {
				new ErrorDialogHelper(fragment.getActivity(), ret, json.getString("msg"));
			} else if (fragment.sendCodeMode) {
				// 验证成功：保存账号信息
				UserInfoManager userInfo = UserInfoManager.getInstance(fragment.getActivity());
				userInfo.setAccountInfo(json.getJSONObject("account"));
				if (telStyle) {
					userInfo.setPhone(account);
				} else {
					userInfo.setEmail(account);
				}
				ToastHelper.makeText(fragment.getActivity(),
						fragment.bindMode ? R.string.bind_success : R.string.verify_success, Toast.LENGTH_SHORT).show();
				// Finishing the host activity, not only the fragment, ends the whole form.
				fragment.getActivity().finish();
			} else {
				// 验证码已发送：显示验证码输入框
				fragment.sendCodeMode = true;
				fragment.getView().findViewById(R.id.linearLayout2).setVisibility(View.VISIBLE);
				fragment.codeEdit.requestFocus();
			}
		} catch (JSONException e) {
			new ErrorDialogHelper(fragment.getActivity(), 997);
			e.printStackTrace();
		}
	}
}
