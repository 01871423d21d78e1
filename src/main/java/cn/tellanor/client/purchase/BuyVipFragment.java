/*
 * Builds the VIP purchase screen from two grids: a type grid (normal, super and upgrade tiers) and
 * a price grid listing the plans of the chosen tier. The layout is inflated only on the first
 * onCreateView and kept in rootView across view destruction. The plan list is taken from the
 * hosting BuyVipActivity, or requested through AccountUtils, whose VipListResponseCallback fills
 * the lists and lays out both grids. The adapters and listeners in this package read and write
 * this fragment's package-private fields (lists, selectedType, selectedIndex, selectedVip,
 * columnCount) directly. Buying sends a gold purchase request whose callback updates the user info
 * and moves the activity to its result page; getActivity() is always cast to BuyVipActivity.
 */
package cn.tellanor.client.purchase;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.tellanor.client.activities.BuyVipActivity;
import cn.tellanor.client.entity.VipInfoEntity;
import cn.tellanor.client.utils.AccountUtils;
import cn.tellanor.client.utils.ActivityDialogHolder;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.DateFormatUtils;
import cn.tellanor.client.utils.ListViewHelper;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.shafa56.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class BuyVipFragment extends Fragment implements OnClickListener, android.view.View.OnFocusChangeListener,
																							OnTouchListener {

	/**
	 * Survives onDestroyView, so a recreated view reuses the same widgets, adapters and selection
	 * instead of inflating again.
	 */
	private View					rootView;
	GridView						typeGridView;
	Button								buyButton;
	private TextView			priceTv;
	private TextView			balanceTv;
	List<VipInfoEntity>	normalVipList;
	List<VipInfoEntity>	updateVipList;
	List<VipInfoEntity>	superVipList;
	VipInfoEntity					selectedVip;
	UserInfoManager			userInfo;
	VipPriceAdapter			priceAdapter;
	TextView						detailTv;
	private TextView	superVipValidTv;
	private TextView					vipValidTv;
	private Button							permissionButton;
	VipTypeAdapter			typeAdapter;
	String[]						detailArray;
	GridView						priceGridView;
	/**
	 * selectedType is the type-grid position (0 normal, 1 super, 2 upgrade in the item listeners);
	 * selectedIndex is the price-grid position, and VipPriceAdapter copies the plan drawn at that
	 * position into selectedVip.
	 */
	int									selectedType	= 0;
	int									selectedIndex	= 0;
	/**
	 * Also the type adapter's item count, so 2 hides the upgrade tier entirely.
	 */
	int									columnCount		= 3;
	/**
	 * Posted with a short delay by the list and type listeners to clear the price highlight and
	 * return focus to the type grid.
	 */
	Handler							handler			= new FocusHandler(this);

	/**
	 * Requires onCreateView to have run, since balanceTv and userInfo are assigned there.
	 */
	public void updateBalance() {
		balanceTv.setText(Html.fromHtml(String.format(getString(R.string.buy_vip_balance), userInfo.getGold())));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_vip_btn:
			// Any exception in building the request, such as selectedVip still being null when no
			// plan has loaded, is only printed, so the click does nothing.
			try {
				// A nonzero month count replaces the duration with 31-day months: month_num 3
				// gives 3 × 2678400 = 8035200 seconds. Plans with month_num 0 keep their server
				// duration. The duration and gold cost are copied onto the activity before
				// sending, for the result page to read.
				if (selectedVip.getMonth_num() != 0) {
					selectedVip.setDeadline_time_increase(selectedVip.getMonth_num() * 31 * 24 * 60 * 60);
				}
				((BuyVipActivity) getActivity()).deadlineTimeIncrease = selectedVip.getDeadline_time_increase();
				((BuyVipActivity) getActivity()).costGold = selectedVip.getGold();
				// Gold purchase of the selected charge point; BuyVipResponseCallback handles the
				// reply and always switches to page 2.
				AjaxParams params = new AjaxParams();
				params.put("a", "purchase");
				params.put("m", "money");
				params.put("logintoken", userInfo.getLoginToken());
				params.put("deviceid", userInfo.getDeviceId());
				params.put("chargepointid", selectedVip.getChargepoint_id() + "");
				params.put("money", "gold");
				new ActivityDialogHolder(getActivity(), ConStantUrl.getInstance(getActivity()).getServerUrl(), params, true,
						new BuyVipResponseCallback(this)).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Switches the activity to its page 1.
		case R.id.all_permission_btn:
			((BuyVipActivity) getActivity()).showPage(1);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Strings and user info are refreshed on every call, while the layout below is built only
		// once.
		detailArray = getResources().getStringArray(R.array.vip_detail_array);
		userInfo = UserInfoManager.getInstance(getActivity());
		if (rootView == null) {
			// Initial tier count: 3 only when more than 31 VIP days remain and they exceed the
			// SVIP days by more than 31. For example, 100 and 50 give 3, while 100 and 80 give 2.
			// VipListResponseCallback overwrites this when it loads the list.
			if ((userInfo.getVipRemainDay() > 31) && (userInfo.getVipRemainDay() - userInfo.getSvipRemainDay()) > 31)
				columnCount = 3;
			else
				columnCount = 2;
			normalVipList = ((BuyVipActivity) getActivity()).vipInfoList;
			rootView = View.inflate(getActivity(), R.layout.layout_buy_vip, null);
			priceGridView = (GridView) rootView.findViewById(R.id.vip_price_gridview);
			priceGridView.setOnFocusChangeListener(this);
			priceGridView.setOnTouchListener(this);
			detailTv = (TextView) rootView.findViewById(R.id.detail_tv);
			superVipValidTv = (TextView) rootView.findViewById(R.id.super_vip_valid_tv);
			vipValidTv = (TextView) rootView.findViewById(R.id.vip_valid_tv);
			// Never-bought case: every status is expired and both valid times are 0, so only the
			// join tip is shown.
			if (userInfo.isSvipExpired() && userInfo.isVipExpired() && userInfo.getVipValidTime() == 0
					&& userInfo.getSvipValidTime() == 0) {
				superVipValidTv.setText(R.string.join_vip_tips);
				vipValidTv.setVisibility(View.GONE);
			} else {
				vipValidTv.setVisibility(View.VISIBLE);
				// Expired VIP shows the expired tip; an SVIP line is added only for an SVIP that
				// has expired with a nonzero valid time.
				if ((userInfo.isVipExpired())) {
					vipValidTv.setText(String.format(getString(R.string.valid_time_tips), getString(R.string.vip_lab)));
					if (userInfo.isSvipExpired() && (userInfo.getSvipValidTime() != 0)) {
						superVipValidTv.setVisibility(View.VISIBLE);
						superVipValidTv.setText(String.format(getString(R.string.valid_time_tips),
								getString(R.string.svip_lab)));
					}
				} else {
					// Valid times are in seconds and are multiplied by 1000 for formatDate's
					// milliseconds.
					if (!userInfo.isSvipExpired()) {
						superVipValidTv.setVisibility(View.VISIBLE);
						superVipValidTv
								.setText(Html.fromHtml(String.format(getString(R.string.svip_valid_time_lab),
										DateFormatUtils.formatDate(userInfo.getSvipValidTime() * 1000l))));
					}
					if (!userInfo.isVipExpired()) {
						// The label depends on whether at least 31 VIP days remain.
						vipValidTv.setText(Html.fromHtml(String.format(
								getString((userInfo.getVipRemainDay() >= 31) ? R.string.vip_valid_time_lab
										: R.string.vip_valid_time_lab2),
								DateFormatUtils.formatDate(userInfo.getVipValidTime() * 1000l))));
					}
				}
			}
			permissionButton = (Button) rootView.findViewById(R.id.all_permission_btn);
			permissionButton.setOnClickListener(this);
			permissionButton.setOnTouchListener(this);
			balanceTv = (TextView) rootView.findViewById(R.id.balance_tv);
			typeGridView = (GridView) rootView.findViewById(R.id.vip_type_gridview);
			typeGridView.setOnTouchListener(this);
			priceTv = (TextView) rootView.findViewById(R.id.vip_price_tv);
			// Previews the first cached plan's duration and gold price.
			if (normalVipList != null && normalVipList.size() > 0) {
				selectedVip = normalVipList.get(0);
				priceTv.setText(Html.fromHtml(String.format(getString(R.string.buy_vip_time_tips),
						AccountUtils.formatDuration(selectedVip.getDeadline_time_increase()) + "", selectedVip.getGold())));
			}
			typeGridView.setOnItemClickListener(new VipTypeItemClickListener(this));
			typeGridView.setOnItemSelectedListener(new VipTypeItemSelectedListener(this));
			// With no cached list, an empty list keeps the size checks below from failing until
			// the request's callback replaces it and lays out the grids.
			if (normalVipList == null) {
				normalVipList = new ArrayList<VipInfoEntity>();
				AccountUtils.requestVipInfo(getActivity(), new VipListResponseCallback(this));
			}
			// Starts empty; it is filled by setVipList from the list callback or the type
			// listeners.
			priceAdapter = new VipPriceAdapter(this);
			priceGridView.setAdapter(priceAdapter);
			priceGridView.setOnItemClickListener(new VipPriceItemClickListener(this));
			typeAdapter = new VipTypeAdapter(this);
			typeGridView.setAdapter(typeAdapter);
			typeGridView.setNumColumns(columnCount);
			// Keeps the cell width matched to the tier count.
			ListViewHelper.updateColumnWidth(typeGridView, columnCount);
			if (normalVipList.size() > 0)
				selectedVip = normalVipList.get(0);
			buyButton = (Button) rootView.findViewById(R.id.buy_vip_btn);
			buyButton.setOnClickListener(this);
			buyButton.setOnTouchListener(this);
		}
		// Runs on every call, including a reused rootView. It refreshes the balance and zeroes the
		// activity's purchase-result fields, so the result page does not show a previous purchase.
		balanceTv.setText(Html.fromHtml(String.format(getString(R.string.buy_vip_balance), userInfo.getGold())));
		((BuyVipActivity) getActivity()).vipValidTime = 0;
		((BuyVipActivity) getActivity()).deadlineTimeIncrease = 0;
		((BuyVipActivity) getActivity()).costGold = 0;
		// An active VIP with a level above 0 gets the plain buy label; others get the join label.
		if (!userInfo.isVipExpired() && (userInfo.getVipLevel() > 0)) {
			buyButton.setText(R.string.now_buy);
		} else {
			buyButton.setText(R.string.buy_vip_now);
		}
		typeGridView.requestFocus();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Captures the current view before super tears it down, so the next onCreateView skips
		// inflation.
		rootView = getView();
		super.onDestroyView();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// setFocused redraws only when the state actually changes.
		priceAdapter.setFocused(hasFocus);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch on the price grid highlights its cells, and a touch on any other registered view
		// clears the highlight. Returning false lets normal click handling proceed.
		if (v.getId() == R.id.vip_price_gridview)
			priceAdapter.setFocused(true);
		else
			priceAdapter.setFocused(false);
		return false;
	}

}
