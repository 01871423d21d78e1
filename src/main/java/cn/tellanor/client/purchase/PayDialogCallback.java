/*
 * Once the PayDialog reports a result, asks the hosting RechargeableActivity to show its pay
 * result with argument 1, reaching the activity through the click listener's parent fragment.
 */
package cn.tellanor.client.purchase;

import cn.tellanor.client.activities.RechargeableActivity;
import cn.tellanor.client.pay.PayResultListener;

class PayDialogCallback implements PayResultListener {

	final RechargeItemClickListener	clickListener;

	PayDialogCallback(RechargeItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onPayResult() {
		((RechargeableActivity) clickListener.parent.fragment.getActivity()).showPayResult(1);
	}

}
