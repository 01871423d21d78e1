/*
 * On any message, clears the price grid highlight and returns focus to the fragment's type grid;
 * the listeners post it 15–20 ms after reloading the grids.
 */
package cn.tellanor.client.purchase;

import android.os.Handler;
import android.os.Message;

class FocusHandler extends Handler {

	final BuyVipFragment	fragment;

	FocusHandler(BuyVipFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		fragment.priceAdapter.setFocused(false);
		fragment.typeGridView.requestFocus();
	}

}
