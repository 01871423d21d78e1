/*
 * Turns the purchase codes posted by XiaomiPayFragment.a(int) into toasts, and also runs the buy
 * step. onClick posts a message with what 10000 carrying a MiBuyInfo, and this handler passes it
 * with the activity and the fragment to com.xiaomi.gamecenter.sdk.e.a().a. Unlisted codes do
 * nothing.
 */
package cn.tellanor.client.purchase;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.shafa56.R;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

class PayResultHandler extends Handler {

	final XiaomiPayFragment fragment;

	PayResultHandler(XiaomiPayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		MiBuyInfo miBuyInfo;
		switch (msg.what) {
		case 0:
			// 购买成功后的逻辑处理。
			if(fragment.getActivity() != null)
			ToastHelper.makeText(fragment.getActivity(), R.string.buy_success,
					Toast.LENGTH_LONG).show();
			break;
		case -102:
			ToastHelper.makeText(fragment.getActivity(), R.string.not_login_xiaomi_lab,
					Toast.LENGTH_LONG).show();
			// Code -102 also reopens the fragment's login dialog when it exists and is not already
			// showing, so its Retry button can fetch app info again.
			if (fragment.loginDialog != null && !fragment.loginDialog.isShowing())
				fragment.loginDialog.show();
			break;
		case -18003:
			ToastHelper.makeText(fragment.getActivity(), R.string.buy_fail_lab,
					Toast.LENGTH_LONG).show();
			break;
		case -18004:
		// Codes -18004 and -12 share the cancel toast.
		case -12:
			// 取消购买操作。
			ToastHelper.makeText(fragment.getActivity(), R.string.buy_cancel_lab,
					Toast.LENGTH_LONG).show();
			break;
		case -18006:
			ToastHelper.makeText(fragment.getActivity(), R.string.xiaomi_payment_tips,
					Toast.LENGTH_SHORT).show();
			break;
		case -18005:
			ToastHelper.makeText(fragment.getActivity(), R.string.product_exis_lab,
					Toast.LENGTH_LONG).show();
			break;
		case 10000:
			// msg.obj is the MiBuyInfo that onClick built, posted with what 10000.
			miBuyInfo = (MiBuyInfo) msg.obj;
			com.xiaomi.gamecenter.sdk.e.a().a(
					fragment.getActivity(), miBuyInfo, fragment);
			break;
		default:
			break;
		}

	}
}
