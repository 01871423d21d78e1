/*
 * Adapter for the tier grid. It draws columnCount cells, each an image chosen by position, and
 * dims every cell except the fragment's selectedType. The listeners change selectedType and then
 * call notifyDataSetChanged to redraw.
 */
package cn.tellanor.client.purchase;

import android.annotation.TargetApi;
import android.graphics.PorterDuff.Mode;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.tellanor.shafa56.R;

class VipTypeAdapter extends BaseAdapter {

	final BuyVipFragment		fragment;
	private LayoutInflater	inflater;

	public VipTypeAdapter(BuyVipFragment fragment) {
		this.fragment = fragment;
		inflater = LayoutInflater.from(fragment.getActivity());
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void applyBackground(int position, VipTypeViewHolder holder) {
		// Position 0 gets the normal background, 1 the super one and 2 the upgrade one.
		int resid = R.drawable.buyvip_item_bk;
		if (position == 1)
			resid = R.drawable.buysupervip_item_bk;
		else if (position == 2)
			resid = R.drawable.updatesupervip_item_bk;
		holder.icon.setImageResource(resid);
		// Cleared first, so a recycled cell does not keep an old dim.
		holder.icon.clearColorFilter();
		// dim every type except the selected one
		if (position != fragment.selectedType)
			holder.icon.setColorFilter(0xFF888888, Mode.MULTIPLY);
	}

	@Override
	public int getCount() {
		// Follows fragment.columnCount, so a value of 2 removes the upgrade cell.
		return fragment.columnCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_viptype_item, null);
			VipTypeViewHolder holder = new VipTypeViewHolder(this);
			// The holder is kept as the view tag, so recycled cells skip the lookup.
			holder.icon = (ImageView) convertView.findViewById(R.id.vip_tip_root_layout);
			convertView.setTag(holder);
		}
		applyBackground(position, (VipTypeViewHolder) convertView.getTag());
		return convertView;
	}
}
