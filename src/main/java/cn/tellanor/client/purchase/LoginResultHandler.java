/*
 * Receives the codes posted by XiaomiPayFragment.a(int, MiAccountInfo) and updates the shared
 * static state. Code 0 sets loggedIn and shows a success toast. Codes -102 and -18006 clear
 * appInfo, so the next requestAppInfo fetches it again, and each shows its own toast. Other codes
 * are ignored.
 */
package cn.tellanor.client.purchase;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.shafa56.R;

class LoginResultHandler extends Handler {

	final XiaomiPayFragment fragment;
	
	LoginResultHandler(XiaomiPayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			XiaomiPayFragment.loggedIn = true;
			ToastHelper.makeText(fragment.getActivity(), R.string.xiaomi_login_success_lab,
					Toast.LENGTH_SHORT).show();
			break;
		case -102:
			XiaomiPayFragment.appInfo = null;
			ToastHelper.makeText(fragment.getActivity(), R.string.xiaomi_login_fail_lab,
					Toast.LENGTH_SHORT).show();
			break;
			
		case -18006:
			XiaomiPayFragment.appInfo = null;
			ToastHelper.makeText(fragment.getActivity(), R.string.xiaomi_payment_tips,
					Toast.LENGTH_SHORT).show();
			break;

		}

	}
}
