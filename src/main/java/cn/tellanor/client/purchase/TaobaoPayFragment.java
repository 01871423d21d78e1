/*
 * A payment page that behaves exactly like its parent and differs only in the method-name string.
 */
package cn.tellanor.client.purchase;

import cn.tellanor.shafa56.R;

/**
 * 淘宝支付页
 */
public class TaobaoPayFragment extends AlipayFragment {

	public TaobaoPayFragment() {
		methodName = R.string.pay_method_taobao;
	}
}
