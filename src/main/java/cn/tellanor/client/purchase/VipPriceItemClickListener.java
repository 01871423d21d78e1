/*
 * Tapping a plan sets it as selectedIndex and redraws, so the adapter copies it into selectedVip.
 * Focus then moves to the buy button.
 */
package cn.tellanor.client.purchase;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class VipPriceItemClickListener implements OnItemClickListener {

	final BuyVipFragment	fragment;

	VipPriceItemClickListener(BuyVipFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.selectedIndex = position;
		fragment.priceAdapter.notifyDataSetChanged();
		fragment.buyButton.requestFocus();
	}

}
