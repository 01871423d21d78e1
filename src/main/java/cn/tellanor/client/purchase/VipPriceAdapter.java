/*
 * Adapter for the price grid. It draws one RechargeCardPriceView per plan of the current list,
 * with a month label, gold price, selection mark and savings tip. Drawing the cell at the
 * fragment's selectedIndex writes that plan into fragment.selectedVip, which is what the buy
 * button purchases. The focused flag is applied to every cell at once.
 */
package cn.tellanor.client.purchase;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.tellanor.client.entity.VipInfoEntity;
import cn.tellanor.client.view.RechargeCardPriceView;
import cn.tellanor.shafa56.R;

import java.util.ArrayList;
import java.util.List;

class VipPriceAdapter extends BaseAdapter {

	final BuyVipFragment		fragment;
	/**
	 * Never null: setVipList replaces a null list with an empty one.
	 */
	private List<VipInfoEntity>	vipList	= new ArrayList<VipInfoEntity>();
	/**
	 * The first plan lasting exactly 31 days (2678400 s); it is the basis for the savings tip.
	 */
	private VipInfoEntity		monthVip	= null;
	private boolean				focused	= false;

	VipPriceAdapter(BuyVipFragment fragment) {
		this.fragment = fragment;
	}

	public List<VipInfoEntity> getVipList() {
		return vipList;
	}

	public void setVipList(List<VipInfoEntity> vipList) {
		this.vipList = vipList;
		if (this.vipList == null)
			this.vipList = new ArrayList<VipInfoEntity>();
		// monthVip changes only when a 31-day plan is found, so a list without one keeps the
		// earlier list's monthVip.
		for (int i = 0; i < this.vipList.size(); i++) {
			VipInfoEntity vip = this.vipList.get(i);
			if (vip.getDeadline_time_increase() ==( 31 * 24 * 60 * 60 )) {
				monthVip = vip;
				break;
			}
		}
		notifyDataSetChanged();
	}

	public void setFocused(boolean focused) {
		// Redraws only on an actual change, because focus and touch events call this repeatedly.
		if (this.focused != focused) {
			this.focused = focused;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return vipList.size();
	}

	@Override
	public Object getItem(int position) {
		return vipList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new RechargeCardPriceView(fragment.getActivity());
		}
		RechargeCardPriceView view = ((RechargeCardPriceView) convertView);
		VipInfoEntity vip = vipList.get(position);
		// An empty name falls back to a whole-month label: 8035200 s / 2678400 gives 3.
		view.SetRmbTv("".equals(vip.getName()) ? String.format(fragment.getString(R.string.int_month_lab), (int) (vip
				.getDeadline_time_increase() / (31 * 24 * 60 * 60))) : vip.getName());
		view.setGoldTv(vip.getGold() + "");
		// Selection happens as a drawing side effect: whichever plan is drawn at selectedIndex
		// becomes selectedVip.
		view.setSelectFlag(fragment.selectedIndex == position);
		if (fragment.selectedIndex == position)
			fragment.selectedVip = vip;
		if (monthVip != null) {
			// Savings equal the monthly price times the number of months, minus this plan's price.
			// A monthly price of 30 and a 3-month plan at 80 give 90 − 80 = 10. Zero or less shows
			// no tip.
			int gold = monthVip.getGold() * ((int) (vip.getDeadline_time_increase() / (31 * 24 * 60 * 60))) - vip.getGold();
			view.setTips(gold > 0 ? String.format(fragment.getString(R.string.buyvip_save_gold_tips), gold) : null);
		} else {
			view.setTips(null);
		}
		view.setFocuseState(focused);
		return convertView;
	}

}
