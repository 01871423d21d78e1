/*
 * Handles a tap on a tier cell. It loads that tier's plans into the price adapter (0 normal, 1
 * super, 2 upgrade) as one row with the last plan selected. It then updates the fragment's
 * selection fields, detail text and tier dimming, and posts the focus message.
 * VipTypeItemSelectedListener does the same on selection moves, and the two are kept alike.
 */
package cn.tellanor.client.purchase;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.tellanor.client.utils.ListViewHelper;

class VipTypeItemClickListener implements OnItemClickListener {

	final BuyVipFragment	fragment;

	VipTypeItemClickListener(BuyVipFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			fragment.priceAdapter.setVipList(fragment.normalVipList);
			// One column per plan keeps all plans in a single row, and the grid width is
			// recomputed to match.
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
		// Set to the first plan right away; the adapter replaces it with the last plan, at
		// selectedIndex, once that cell is drawn.
		fragment.selectedVip = fragment.priceAdapter.getVipList().get(0);
		fragment.selectedType = position;
		fragment.selectedIndex = fragment.priceAdapter.getVipList().size() - 1;
		fragment.priceAdapter.setFocused(false);
		// About 20 ms later the price highlight is cleared and focus returns to the tier grid.
		fragment.handler.sendEmptyMessageDelayed(1, 20);
		// Indexed directly by position, with no guard unlike the selection listener.
		fragment.detailTv.setText(fragment.detailArray[position]);
		fragment.typeAdapter.notifyDataSetChanged();
	}

}
