/*
 * Handles the server reply to a gold VIP purchase and records its outcome on BuyVipActivity for
 * the result page. It stores the ret code on the activity. On success it copies the account fields
 * into UserInfoManager and the new vip_valid_time onto the activity. On a nonzero ret it shows an
 * error dialog and stores the message. Whatever the outcome, it finishes by calling showPage(2),
 * so the result page reads the resultCode, resultMsg and vipValidTime set here.
 */
package cn.tellanor.client.purchase;

import cn.tellanor.client.activities.BuyVipActivity;
import cn.tellanor.client.utils.AppLogger;
import cn.tellanor.client.utils.ErrorDialogHelper;
import cn.tellanor.client.utils.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

class BuyVipResponseCallback implements StringCallback {

	final BuyVipFragment	fragment;

	BuyVipResponseCallback(BuyVipFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(String result) {
		AppLogger.log("购买VIP返回值====" + result);
		// A null, empty or literal "null" body counts as no reply and is recorded as code 998.
		if (result != null && !"".equals(result) && !"null".equals(result)) {
			try {
				JSONObject jObject = new JSONObject(result);
				// Stored before branching, so the result page sees the server code even on
				// failure.
				int ret = jObject.getInt("ret");
				((BuyVipActivity) fragment.getActivity()).resultCode = ret;
				if (ret == 0) {
					JSONObject accountInfo = jObject.getJSONObject("account");
					fragment.userInfo.setExp(accountInfo.getInt("exp"));
					fragment.userInfo.setNickname(accountInfo.getString("nickname"));
					fragment.userInfo.setAvatar(accountInfo.getString("avatar"));
					fragment.userInfo.setGold(accountInfo.getInt("gold"));
					fragment.userInfo.setCoin(accountInfo.getInt("coin"));
					fragment.userInfo.setLevel(accountInfo.getInt("level"));
					fragment.userInfo.setVipValidTime(accountInfo.getLong("vip_valid_time"));
					fragment.userInfo.setVipLevel(accountInfo.getInt("vip_level"));
					// vip_remain_day is optional: a missing value is only printed, and the other
					// fields stay applied.
					try {
						fragment.userInfo.setVipRemainDay(accountInfo.getInt("vip_remain_day"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// SVIP data is read only when svip_level is present. Its valid time and expiry
					// flag are then required, and is_svip_expire equal to 1 means expired.
					if (accountInfo.has("svip_level")) {
						fragment.userInfo.setSvipLevel(accountInfo.getInt("svip_level"));
						fragment.userInfo.setSvipValidTime(accountInfo.getLong("svip_valid_time"));
						fragment.userInfo.setSvipExpired(accountInfo.getInt("is_svip_expire") == 1);
					}
					if (accountInfo.has("svip_remain_day")) {
						fragment.userInfo.setSvipRemainDay(accountInfo.getInt("svip_remain_day"));
					}
					fragment.userInfo.setAccountChanged(false);
					((BuyVipActivity) fragment.getActivity()).vipValidTime = accountInfo.getLong("vip_valid_time");
				} else {
					new ErrorDialogHelper(fragment.getActivity(), ret, jObject.getString("msg"));
					((BuyVipActivity) fragment.getActivity()).resultMsg = jObject.getString("msg");
				}
			} catch (JSONException e) {
				// A parse failure part-way through keeps the setters already applied and records
				// code 997.
				new ErrorDialogHelper(fragment.getActivity(), 997);
				((BuyVipActivity) fragment.getActivity()).resultCode = 997;
				e.printStackTrace();
			}
		} else {
			new ErrorDialogHelper(fragment.getActivity(), 998);
			((BuyVipActivity) fragment.getActivity()).resultCode = 998;
		}
		((BuyVipActivity) fragment.getActivity()).showPage(2);
	}
}
