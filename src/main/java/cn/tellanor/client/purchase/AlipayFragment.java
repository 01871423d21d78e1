package cn.tellanor.client.purchase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellanor.client.activities.RechargeableActivity;
import cn.tellanor.client.entity.OrderEntity;
import cn.tellanor.shafa56.R;

/**
 * 支付宝支付页：支付方式、订单号和金额（RechargeableActivity.mRechargeableEntity）。The other payment
 * pages extend it with their own method name.
 */
public class AlipayFragment extends Fragment {
	TextView payText; // 支付说明
	int methodName = R.string.pay_method_alipay; // 支付方式名称

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = View.inflate(getActivity(), R.layout.layout_pay_page, null);
		payText = (TextView) rootView.findViewById(R.id.pay_page_tv);
		showOrder();
		return rootView;
	}

	void showOrder() {
		OrderEntity order = RechargeableActivity.mRechargeableEntity;
		payText.setText(String.format(getString(R.string.pay_page_tips), getString(methodName),
				order.getOut_trade_no(), String.format(getString(R.string.order_price_tips), order.getTotal_fee())));
	}
}
