/*
 * Payment page that shows the order stored in RechargeableActivity's statics, with a button that
 * checks payment through OrderStatusCallback. Subclasses only change methodName, which must be set
 * before onCreateView runs because showOrder reads it there. On a paid reply, onPayResult asks the
 * hosting RechargeableActivity to show the result, so the page works only inside that activity.
 */
package cn.tellanor.client.purchase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellanor.client.activities.RechargeableActivity;
import cn.tellanor.client.entity.OrderEntity;
import cn.tellanor.client.pay.OrderStatusCallback;
import cn.tellanor.client.pay.PayResultListener;
import cn.tellanor.shafa56.R;

/**
 * 支付宝支付页：支付方式、订单号和金额（RechargeableActivity.mRechargeableEntity）and a 已支付 button. The
 * other payment pages extend it with their own method name.
 */
public class AlipayFragment extends Fragment implements View.OnClickListener, PayResultListener {
	TextView payText; // 支付说明
	int methodName = R.string.pay_method_alipay; // 支付方式名称

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = View.inflate(getActivity(), R.layout.layout_pay_page, null);
		payText = (TextView) rootView.findViewById(R.id.pay_page_tv);
		rootView.findViewById(R.id.pay_page_paid_btn).setOnClickListener(this);
		showOrder();
		return rootView;
	}

	void showOrder() {
		// Read from a static, so RechargeableActivity must have stored the order before the page
		// is created.
		OrderEntity order = RechargeableActivity.mRechargeableEntity;
		payText.setText(String.format(getString(R.string.pay_page_tips), getString(methodName),
				order.getOut_trade_no(), String.format(getString(R.string.order_price_tips), order.getTotal_fee())));
	}

	/** 已支付: asks whether the order has been paid, as PayDialog does. */
	@Override
	public void onClick(View v) {
		// The gold recorded comes from the stored charge point, not from the order.
		OrderStatusCallback.check(getActivity(), RechargeableActivity.mRechargeableEntity,
				RechargeableActivity.mRechargeableChargePoint.getGold(), this);
	}

	@Override
	public void onPayResult() {
		((RechargeableActivity) getActivity()).showPayResult(1);
	}
}
