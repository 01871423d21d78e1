/*
 * Handles the reply to the get_order_data request sent in XiaomiPayFragment.onCreateView. On ret 0
 * it stores xiaomipay.out_trade_no in fragment.orderId and shows it. It also turns total_fee into
 * the fragment's price string, shown through xiaomi_coin_lab.
 */
package cn.tellanor.client.purchase;

import cn.tellanor.client.utils.ErrorDialogHelper;
import cn.tellanor.client.utils.AppLogger;
import cn.tellanor.client.utils.StringCallback;
import cn.tellanor.shafa56.R;

import org.json.JSONException;
import org.json.JSONObject;

class OrderCallback implements StringCallback {
	
	final XiaomiPayFragment fragment;
	
	OrderCallback(XiaomiPayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(String result) {
		AppLogger.log("小米定单返回值..."+result);
		try {
			if (result != null && !"null".equals(result) && !"".equals(result)) {
				JSONObject obj = new JSONObject(result);
				int ret = obj.getInt("ret");
				if (ret == 0) {

					JSONObject jsonObject = obj.getJSONObject("xiaomipay");
					fragment.orderId = jsonObject.getString("out_trade_no");
					fragment.orderIdLabel.setText(fragment.orderId);
					// total_fee is divided by 100f, so 650 becomes "6.5"; this replaces
					// fragment.price, which onClick later truncates to the quantity 6.
					int price = jsonObject.getInt("total_fee");
					fragment.price = ""+(price / 100f);
					fragment.priceTv.setText(String.format(fragment.getString(R.string.xiaomi_coin_lab), fragment.price));

				} else {
					new ErrorDialogHelper(fragment.getActivity(), ret, obj.getString("msg"));
				}
			} else {
				new ErrorDialogHelper(fragment.getActivity(), 998);
			}
		} catch (JSONException e) {
			new ErrorDialogHelper(fragment.getActivity(), 997);
			e.printStackTrace();
		}
	}
}
