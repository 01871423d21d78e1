/*
 * Handles the order-data reply requested by RechargeItemClickListener on the coocaa channel. When
 * ret is 0, it maps pay_data.pay_config.coocaa into an OrderEntity and passes it, with the clicked
 * charge point, to RechargeableActivity.payOrder. Otherwise it shows an error dialog. The activity
 * is reached through clickListener.parent.fragment.
 */
package cn.tellanor.client.purchase;

import cn.tellanor.client.activities.RechargeableActivity;
import cn.tellanor.client.entity.OrderEntity;
import cn.tellanor.client.utils.ErrorDialogHelper;
import cn.tellanor.client.utils.StringCallback;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

class OrderResponseCallback implements StringCallback {

	final RechargeItemClickListener	clickListener;

	OrderResponseCallback(RechargeItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onResult(String result) {
		// A null, literal "null" or empty body shows error 998.
		if (result != null && !"null".equals(result) && !"".equals(result)) {
			try {
				JSONObject jObject = new JSONObject(result);
				int ret = jObject.getInt("ret");
				if (ret == 0) {
					final JSONObject data = jObject.getJSONObject("pay_data");
					// The whole nested path is required; a missing level throws JSONException and
					// leads to error 997. The org.json subtree is re-serialized so fastjson can
					// bind it.
					OrderEntity orderEntity = JSON.parseObject(data.getJSONObject("pay_config").getJSONObject("coocaa").toString(), OrderEntity.class);
					((RechargeableActivity) clickListener.parent.fragment.getActivity()).payOrder(orderEntity, clickListener.chargePoint);
				} else {
					new ErrorDialogHelper(clickListener.parent.fragment.getActivity(), ret, jObject.getString("msg"));
				}
			} catch (JSONException e) {
				new ErrorDialogHelper(clickListener.parent.fragment.getActivity(), 997);
				e.printStackTrace();
			}
		} else {
			new ErrorDialogHelper(clickListener.parent.fragment.getActivity(), 998);
		}
	}

}
