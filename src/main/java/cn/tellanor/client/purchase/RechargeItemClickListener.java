/*
 * Click handler for one recharge item that picks a payment path by channel. The path is the
 * generic PayDialog, a server order request on coocaa channels, or the activity's own startPay.
 * parent is the ChargePointsCallback whose fragment holds the chargePoints list and the focusView.
 */
package cn.tellanor.client.purchase;

import android.view.View;
import android.view.View.OnClickListener;

import cn.tellanor.client.activities.RechargeableActivity;
import cn.tellanor.client.entity.ChargePointsEntity;
import cn.tellanor.client.pay.PayDialog;
import cn.tellanor.client.utils.AccountUtils;
import cn.tellanor.client.utils.ActivityDialogHolder;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.client.view.BuySinglegameItemHolder;

import net.tsz.afinal.http.AjaxParams;

class RechargeItemClickListener implements OnClickListener {

	final ChargePointsCallback		parent;
	final BuySinglegameItemHolder	itemHolder;
	final ChargePointsEntity		chargePoint;

	RechargeItemClickListener(ChargePointsCallback parent, BuySinglegameItemHolder itemHolder, ChargePointsEntity chargePoint) {
		this.parent = parent;
		this.itemHolder = itemHolder;
		this.chargePoint = chargePoint;
	}

	@Override
	public void onClick(View v) {
		// Recorded on every click, even when no charge points are loaded.
		parent.fragment.focusView = itemHolder.getRechargeableItemRoot();
		// Does nothing while the fragment's chargePoints is null or empty.
		if (parent.fragment.chargePoints != null && parent.fragment.chargePoints.size() > 0) {
			// The PayDialog is used only when channel pay is off and the channel does not contain
			// "coocaa". A coocaa channel always takes the order request. Any other channel-pay
			// case calls startPay with type 3, the charge point id, the Xiaomi code, the price and
			// the type name.
			if (!AccountUtils.isChannelPay(parent.fragment.getActivity())
					&& !AccountUtils.getChannel(parent.fragment.getActivity()).contains("coocaa")) {
				new PayDialog(parent.fragment.getActivity()).show(chargePoint, new PayDialogCallback(this));
			} else if (AccountUtils.getChannel(parent.fragment.getActivity()).contains("coocaa")) {
				AjaxParams params = new AjaxParams();
				params.put("chargepoint_id", "" + chargePoint.getChargepoint_id());
				params.put("logintoken", UserInfoManager.getInstance(parent.fragment.getActivity()).getLoginToken());
				params.put("deviceid", UserInfoManager.getInstance(parent.fragment.getActivity()).getDeviceId());
				params.put("a", "get_order_data");
				params.put("m", "payment");
				params.put("pid", AccountUtils.getChannel(parent.fragment.getActivity()));
				params.put("pay_channel", AccountUtils.getChannel(parent.fragment.getActivity()));
				params.put("account_id", UserInfoManager.getInstance(parent.fragment.getActivity()).getUserId());
				// rmb is in cents and sent as yuan, so 1990 becomes "19.9".
				params.put("price", "" + chargePoint.getRmb() / 100f);
				new ActivityDialogHolder(parent.fragment.getActivity(), ConStantUrl.getInstance(parent.fragment.getActivity()).getServerUrl(),
						params, true, new OrderResponseCallback(this)).execute();
			} else {
				((RechargeableActivity) parent.fragment.getActivity()).startPay(3, "" + chargePoint.getChargepoint_id(),
																	chargePoint.getXiaomi_code(), chargePoint.getRmb(),
																	chargePoint.getType_name());
			}
		}
	}

}
