/*
 * Holds the icon view of one recycled tier cell, stored as the cell's tag by VipTypeAdapter.
 */
package cn.tellanor.client.purchase;

import android.widget.ImageView;

public class VipTypeViewHolder {
	final VipTypeAdapter adapter;
	protected VipTypeViewHolder(VipTypeAdapter vipTypeAdapter) {
		adapter = vipTypeAdapter;
	}
	ImageView icon;

}
