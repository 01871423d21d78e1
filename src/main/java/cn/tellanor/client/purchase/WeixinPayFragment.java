/*
 * A payment page whose order text can be held back until load() is called; with autoLoad left true
 * it behaves like its parent.
 */
package cn.tellanor.client.purchase;

import cn.tellanor.shafa56.R;

/**
 * 微信支付页. With autoLoad off its text is filled only after load(), which may come before or
 * after the view exists.
 */
public class WeixinPayFragment extends AlipayFragment {
	boolean autoLoad = true; // 创建界面时自动加载
	private boolean loaded = false;

	public WeixinPayFragment() {
		methodName = R.string.pay_method_weixin;
	}

	void load() {
		loaded = true;
		// With no view yet there is no text to fill, and the loaded flag lets a later showOrder()
		// call go through.
		if (payText != null) {
			super.showOrder();
		}
	}

	@Override
	void showOrder() {
		if (autoLoad || loaded) {
			super.showOrder();
		}
	}
}
