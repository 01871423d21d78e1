/*
 * Handles the reply to the get_xmapp_info request. On ret 0 it builds the static
 * XiaomiPayFragment.appInfo from xiaomi_config's appid and appkey and passes it with the activity
 * to com.xiaomi.gamecenter.sdk.e.a. While XiaomiPayFragment.loggedIn is false, it also passes the
 * activity and the fragment to com.xiaomi.gamecenter.sdk.e.a().a. A nonzero ret shows the server's
 * msg, an empty body gives dialog code 998, and bad JSON gives 997.
 */
package cn.tellanor.client.purchase;

import cn.tellanor.client.utils.ErrorDialogHelper;
import cn.tellanor.client.utils.AppLogger;
import cn.tellanor.client.utils.StringCallback;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import org.json.JSONException;
import org.json.JSONObject;

class AppInfoCallback implements StringCallback {
	
	final XiaomiPayFragment fragment;
	
	AppInfoCallback(XiaomiPayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(String result) {
		AppLogger.log("获取小米INFO返回值==》" + result);
		try {
			// The literal text "null" is treated like a missing or empty body, so all three show
			// the 998 dialog.
			if (result != null && !"null".equals(result) && !"".equals(result)) {
				JSONObject obj = new JSONObject(result);
				int ret = obj.getInt("ret");
				if (ret == 0) {

					JSONObject xiaomiConfig = obj
							.getJSONObject("xiaomi_config");
					String appId = xiaomiConfig.getString("appid");
					String appKey = xiaomiConfig.getString("appkey");

					// appInfo is static, so every XiaomiPayFragment shares this value, and
					// requestAppInfo sends nothing while it is non-null.
					XiaomiPayFragment.appInfo = new MiAppInfo();
					XiaomiPayFragment.appInfo.a(appId);
					XiaomiPayFragment.appInfo.b(appKey);
					com.xiaomi.gamecenter.sdk.e.a(fragment.getActivity(), XiaomiPayFragment.appInfo);

					if(!XiaomiPayFragment.loggedIn){
						com.xiaomi.gamecenter.sdk.e.a().a(
								fragment.getActivity(), fragment);
					}
				} else {
					new ErrorDialogHelper(fragment.getActivity(), ret, obj
							.getString("msg"));
				}
			} else {
				new ErrorDialogHelper(fragment.getActivity(),
						998);
			}
		} catch (JSONException e) {
			new ErrorDialogHelper(fragment.getActivity(),
					997);
			e.printStackTrace();
		}
	}
}
