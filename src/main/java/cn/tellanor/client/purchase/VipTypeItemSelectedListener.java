/*
 * Handles selection moves on the tier grid, as from key navigation or setSelection. The price grid
 * then previews the selected tier's plans with the last one preselected, and the tier dimming is
 * updated. Unlike the click listener, it leaves selectedVip for VipPriceAdapter to set while
 * drawing.
 */
package cn.tellanor.client.purchase;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import cn.tellanor.client.utils.ListViewHelper;

class VipTypeItemSelectedListener implements OnItemSelectedListener {

	final BuyVipFragment	fragment;

	VipTypeItemSelectedListener(BuyVipFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Set first, so the tier redraw at the end dims the right cells.
		fragment.selectedType = position;
		fragment.priceAdapter.setFocused(false);
		switch (position) {
		case 0:
			fragment.priceAdapter.setVipList(fragment.normalVipList);
			fragment.priceGridView.setNumColumns(fragment.priceAdapter.getVipList().size());
			ListViewHelper.updateGridWidth(fragment.priceGridView, fragment.priceAdapter.getVipList()
					.size());
			fragment.priceGridView.setSelection(fragment.priceAdapter.getVipList().size() - 1);
			break;
		case 1:
			fragment.priceAdapter.setVipList(fragment.superVipList);
			fragment.priceGridView.setNumColumns(fragment.priceAdapter.getVipList().size());
			ListViewHelper.updateGridWidth(fragment.priceGridView, fragment.priceAdapter.getVipList()
					.size());
			fragment.priceGridView.setSelection(fragment.priceAdapter.getVipList().size() - 1);
			break;
		case 2:
			fragment.priceAdapter.setVipList(fragment.updateVipList);
			fragment.priceGridView.setNumColumns(fragment.priceAdapter.getVipList().size());
			ListViewHelper.updateGridWidth(fragment.priceGridView, fragment.priceAdapter.getVipList()
					.size());
			fragment.priceGridView.setSelection(fragment.priceAdapter.getVipList().size() - 1);
			break;
		default:
			break;
		}
		// The last plan is preselected, so 3 plans give 2. An empty list gives −1, which no cell
		// matches.
		fragment.selectedIndex = fragment.priceAdapter.getVipList().size() - 1;
		fragment.handler.sendEmptyMessageDelayed(1, 20);
		// A position beyond detailArray is only printed.
		try {
			fragment.detailTv.setText(fragment.detailArray[position]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		fragment.typeAdapter.notifyDataSetChanged();
	}

	/**
	 * An empty selection leaves the current tier and plans unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
