/*
 * Shows the recharge result: the user's id and nickname, the gold just bought with any gift gold,
 * and the current gold balance, plus a back button that finishes the activity. It also builds
 * bindDialog with BindAccountListener and CancelDialogListener as its two buttons and shows it
 * when the user has neither phone nor email.
 */
package cn.tellanor.client.purchase;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.tellanor.client.utils.CommonDialog;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.shafa56.R;

/**
 * 充值成功Fragment
 * 
 */
@SuppressLint("ValidFragment")
public class RechargeSuccessFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	private Button backButton;
	private TextView tips1Text; // 账号信息文字
	private TextView tips2Text; // 充值金币文字
	private TextView tips3Text; // 剩余金币文字
	private UserInfoManager userInfo;

	/**
	 * Package-private so BindAccountListener and CancelDialogListener can dismiss it.
	 */
	CommonDialog bindDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated and tips1Text found only on the first call; later calls reuse
		// rootView and refresh all the texts.
		if (rootView == null) {
			rootView = View.inflate(getActivity(), R.layout.layout_rechargeable_success, null);
			tips1Text = (TextView) rootView.findViewById(R.id.recharge_success_tips1_tv);
		}
		userInfo = UserInfoManager.getInstance(getActivity());
		tips1Text.setText(String.format(getString(R.string.recharge_success_tips1), userInfo.getUserId(),
				userInfo.getNickName()));
		tips2Text = (TextView) rootView.findViewById(R.id.recharge_success_tips2_tv);
		// Gift gold is looked up for the selected amount; when nonzero it is appended in
		// parentheses inside the same yellow span, otherwise only the bought amount is shown.
		int giftGolds = RechargeGoldInfo.getGiftGold(RechargeGoldInfo.selectedGold);
		String goldStr = String.format(getString(R.string.price_gold), RechargeGoldInfo.selectedGold);
		if (giftGolds != 0) {
			String giftGoldStr = String.format(getString(R.string.gold_gift_lable), giftGolds);
			tips2Text.setText(Html.fromHtml(getString(R.string.recharge_success_tips2) + "<font color=#f7e131>"
					+ goldStr + " (" + giftGoldStr + ")</font>"));
		} else {
			tips2Text.setText(Html.fromHtml(getString(R.string.recharge_success_tips2) + "<font color=#f7e131>"
					+ goldStr + "</font>"));
		}
		tips3Text = (TextView) rootView.findViewById(R.id.recharge_success_tips3_tv);
		tips3Text.setText(Html.fromHtml(getString(R.string.recharge_success_tips3) + "<font color=#f7e131>"
				+ userInfo.getGold() + "</font>"));
		backButton = (Button) rootView.findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		backButton.setFocusable(true);
		backButton.requestFocus();
		bindDialog = new CommonDialog(getActivity());
		bindDialog.setup(getString(R.string.visitory_recharge_title), getString(R.string.visitor_recharge_tips),
				new BindAccountListener(this), getString(R.string.to_bind_btn_lab), new CancelDialogListener(
						this), getString(R.string.cancel));
		// 未绑定手机和邮箱时提示绑定
		if ("".equals(userInfo.getPhone()) && "".equals(userInfo.getEmail())) {
			// Only empty strings count as unbound; a null phone or email does not equal "" and
			// keeps the dialog hidden.
			bindDialog.show();
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		rootView = getView();
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

}
