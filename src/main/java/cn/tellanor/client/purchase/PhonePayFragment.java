/*
 * Same page as AlipayFragment; the constructor only swaps the method name.
 */
package cn.tellanor.client.purchase;

import cn.tellanor.shafa56.R;

/**
 * 话费支付页
 */
public class PhonePayFragment extends AlipayFragment {

	public PhonePayFragment() {
		methodName = R.string.pay_method_phone;
	}
}
