/*
 * Shows an order summary (order number, user id, nickname with a VIP or SVIP icon, order name,
 * price) above a row of payment-method tabs and a pager holding one fragment per method.
 * onCreateView loads the VIP icons, resets currentPage to -1 and calls initViews, which fills the
 * summary from RechargeableActivity.mRechargeableEntity and UserInfoManager, builds the page list
 * and selects page 0. Tab clicks go through selectPage and swipes through onPageSelected; both
 * record currentPage and call updateTabStyles, which highlights the chosen tab and, for page 1,
 * asks the WeChat fragment to load. The pager holds Alipay and WeChat, plus phone and Taobao only
 * outside lite mode when the host activity enables extra payments.
 */
package cn.tellanor.client.purchase;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellanor.client.activities.RechargeableActivity;
import cn.tellanor.client.activities.WelcomeBaseActivity;
import cn.tellanor.client.adapters.TellanorFragmentPageAdapter;
import cn.tellanor.client.utils.AppLogger;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.client.view.WrapContentHeightViewPager;
import cn.tellanor.shafa56.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值支付界面
 * 
 */
@SuppressLint("ResourceAsColor")
public class RechargePaymentFragment extends Fragment implements OnPageChangeListener, View.OnClickListener {
	private View rootView;
	private UserInfoManager userInfo; // 用户信息
	private TextView orderIdText; // 订单ID
	private TextView idText; // 用户ID
	private TextView nickText; // 昵称
	private TextView orderNameText; // 订单名称
	private TextView priceText; // 价格文字
	private TextView alipayText; // 支付宝
	private TextView weixinText; // 微信
	private TextView phoneText; // 话费
	private TextView taobaoText; // 淘宝
	private WrapContentHeightViewPager payPager; // 支付界面
	private Drawable selectLineDrawable; // 选中状态下划线
	/**
	 * Kept as a field so updateTabStyles can call load() on it each time page 1 is styled as
	 * selected.
	 */
	private WeixinPayFragment channelFragment; // 微信支付界面
	private Drawable vipIconDrawable; // VIP图标
	private Drawable svipIconDrawable; // SVIP图标
	/**
	 * Index of the selected page; set to -1 by onCreateView so the first selectPage(0) is not
	 * skipped by its equality check.
	 */
	private int currentPage = 0;
	private LinearLayout pageRootLayout;

	/**
	 * Pages in pager order: 0 Alipay, 1 WeChat, then 2 phone and 3 Taobao when extra payments are
	 * on; the indices used in onClick and updateTabStyles follow this order.
	 */
	private List<Fragment> pageFragments;

	public RechargePaymentFragment() {
	}

	/**
	 * Gives the tab at selectId blue text, the selected background and the underline, and resets
	 * the other three to white text, the normal background and no drawable; 0 to 3 map to Alipay,
	 * WeChat, phone and Taobao, and any other value changes nothing.
	 */
	private void updateTabStyles(int selectId) {
		// The underline is created here if still missing; setCompoundDrawables draws a drawable
		// only when its bounds are set, so they are set to its minimum size.
		if (selectLineDrawable == null) {
			selectLineDrawable = getResources().getDrawable(R.drawable.rechargeable_title_select_line);
			selectLineDrawable.setBounds(0, 0, selectLineDrawable.getMinimumWidth(),
					selectLineDrawable.getMinimumHeight());
		}
		switch (selectId) {
		case 0:
			alipayText.setTextColor(getResources().getColor(R.color.rechargeable_blue_color));
			alipayText.setBackgroundResource(R.drawable.rechargeable_title_select_bk);
			alipayText.setCompoundDrawables(null, null, null, selectLineDrawable);

			taobaoText.setTextColor(getResources().getColor(R.color.White));
			taobaoText.setBackgroundResource(R.drawable.rechargeable_title_normal_bk);
			taobaoText.setCompoundDrawables(null, null, null, null);

			weixinText.setTextColor(getResources().getColor(R.color.White));
			weixinText.setBackgroundResource(R.drawable.rechargeable_title_normal_bk);
			weixinText.setCompoundDrawables(null, null, null, null);

			phoneText.setTextColor(getResources().getColor(R.color.White));
			phoneText.setBackgroundResource(R.drawable.rechargeable_title_normal_bk);
			phoneText.setCompoundDrawables(null, null, null, null);
			break;
		case 1:
			// This is where the WeChat page's content gets loaded, since initViews turns that
			// fragment's autoLoad off.
			channelFragment.load();
			weixinText.setTextColor(getResources().getColor(R.color.rechargeable_blue_color));
			weixinText.setBackgroundResource(R.drawable.rechargeable_title_select_bk);
			weixinText.setCompoundDrawables(null, null, null, selectLineDrawable);

			alipayText.setTextColor(getResources().getColor(R.color.White));
			alipayText.setBackgroundResource(R.drawable.rechargeable_title_normal_bk);
			alipayText.setCompoundDrawables(null, null, null, null);

			taobaoText.setTextColor(getResources().getColor(R.color.White));
			taobaoText.setBackgroundResource(R.drawable.rechargeable_title_normal_bk);
			taobaoText.setCompoundDrawables(null, null, null, null);

			phoneText.setTextColor(getResources().getColor(R.color.White));
			phoneText.setBackgroundResource(R.drawable.rechargeable_title_normal_bk);
			phoneText.setCompoundDrawables(null, null, null, null);
			break;
		case 2:
			phoneText.setTextColor(getResources().getColor(R.color.rechargeable_blue_color));
			phoneText.setBackgroundResource(R.drawable.rechargeable_title_select_bk);
			phoneText.setCompoundDrawables(null, null, null, selectLineDrawable);

			alipayText.setTextColor(getResources().getColor(R.color.White));
			alipayText.setBackgroundResource(R.drawable.rechargeable_title_normal_bk);
			alipayText.setCompoundDrawables(null, null, null, null);

			weixinText.setTextColor(getResources().getColor(R.color.White));
			weixinText.setBackgroundResource(R.drawable.rechargeable_title_normal_bk);
			weixinText.setCompoundDrawables(null, null, null, null);

			taobaoText.setTextColor(getResources().getColor(R.color.White));
			taobaoText.setBackgroundResource(R.drawable.rechargeable_title_normal_bk);
			taobaoText.setCompoundDrawables(null, null, null, null);
			break;
		case 3:
			taobaoText.setTextColor(getResources().getColor(R.color.rechargeable_blue_color));
			taobaoText.setBackgroundResource(R.drawable.rechargeable_title_select_bk);
			taobaoText.setCompoundDrawables(null, null, null, selectLineDrawable);

			alipayText.setTextColor(getResources().getColor(R.color.White));
			alipayText.setBackgroundResource(R.drawable.rechargeable_title_normal_bk);
			alipayText.setCompoundDrawables(null, null, null, null);

			weixinText.setTextColor(getResources().getColor(R.color.White));
			weixinText.setBackgroundResource(R.drawable.rechargeable_title_normal_bk);
			weixinText.setCompoundDrawables(null, null, null, null);

			phoneText.setTextColor(getResources().getColor(R.color.White));
			phoneText.setBackgroundResource(R.drawable.rechargeable_title_normal_bk);
			phoneText.setCompoundDrawables(null, null, null, null);
			break;
		default:
			break;
		}

	}

	/**
	 * Needs rootView inflated and RechargeableActivity.mRechargeableEntity set, since both are
	 * dereferenced; the VIP icons it attaches come from onCreateView, which loads them first.
	 */
	private void initViews() {
		pageRootLayout = (LinearLayout) rootView.findViewById(R.id.recharge_page_root_layout);
		selectLineDrawable = getResources().getDrawable(R.drawable.rechargeable_title_select_line);
		selectLineDrawable.setBounds(0, 0, selectLineDrawable.getMinimumWidth(),
				selectLineDrawable.getMinimumHeight());
		userInfo = UserInfoManager.getInstance(getActivity());
		orderIdText = (TextView) rootView.findViewById(R.id.order_id_tv);
		AppLogger.log("RechargeableActivity.mRechargeableEntity==>" + RechargeableActivity.mRechargeableEntity.toString());
		orderIdText.setText(RechargeableActivity.mRechargeableEntity.getOut_trade_no());
		idText = (TextView) rootView.findViewById(R.id.id_tv);
		// Concatenating with "" makes a String, so the CharSequence overload of setText is used
		// rather than setText(int), which reads a resource id.
		idText.setText(userInfo.getUserId() + "");
		nickText = (TextView) rootView.findViewById(R.id.nick_tv);
		nickText.setText("(" + userInfo.getNickName() + ")");
		// Non-normal users get an icon left of the nickname: the VIP one when isVip() is true,
		// otherwise the SVIP one.
		if (!userInfo.isNormalUser()) {
			// 显示VIP图标
			nickText.setCompoundDrawables(userInfo.isVip() ? vipIconDrawable : svipIconDrawable, null, null, null);
		} else {
			nickText.setCompoundDrawables(null, null, null, null);
		}
		orderNameText = (TextView) rootView.findViewById(R.id.order_name_tv);
		orderNameText.setText(RechargeableActivity.mRechargeableEntity.getSubject());
		priceText = (TextView) rootView.findViewById(R.id.price_tv);
		// The order's total fee is formatted into the order_price_tips template.
		priceText.setText(String.format(getString(R.string.order_price_tips),
				RechargeableActivity.mRechargeableEntity.getTotal_fee()));
		alipayText = (TextView) rootView.findViewById(R.id.alipay_tv);
		alipayText.setOnClickListener(this);
		taobaoText = (TextView) rootView.findViewById(R.id.taobao_tv);
		taobaoText.setOnClickListener(this);
		weixinText = (TextView) rootView.findViewById(R.id.weixin_tv);
		weixinText.setOnClickListener(this);
		phoneText = (TextView) rootView.findViewById(R.id.phone_tv);
		phoneText.setOnClickListener(this);
		payPager = (WrapContentHeightViewPager) rootView.findViewById(R.id.payment_type_pager);
		pageFragments = new ArrayList<Fragment>();
		AlipayFragment alipayFragment = new AlipayFragment(); //支付宝Fragment
		pageFragments.add(alipayFragment);
		channelFragment = new WeixinPayFragment(); //微信支付Fragment
		// With autoLoad off, the WeChat page loads only through the load() call in updateTabStyles
		// case 1.
		channelFragment.autoLoad = false;
		pageFragments.add(channelFragment);
		// Created before the mode check but added only in the extra-payments branch, after the
		// phone page so that it sits at index 3.
		TaobaoPayFragment taobaoPayFragment = new TaobaoPayFragment(); //淘宝支付Fragment
		// Lite mode hides the nickname, the order name with its label and divider, and the Taobao
		// and phone tabs, leaving the pager with just the Alipay and WeChat pages.
		if (WelcomeBaseActivity.liteMode) {
			// 隐藏订单名称及额外的支付方式
			nickText.setVisibility(View.GONE);
			rootView.findViewById(R.id.line_img2).setVisibility(View.GONE);
			rootView.findViewById(R.id.goodname_tv).setVisibility(View.GONE);
			orderNameText.setVisibility(View.GONE);
			rootView.findViewById(R.id.taobao_tv).setVisibility(View.GONE);
			phoneText.setVisibility(View.GONE);
		} else

			try {
				// This try block is the body of the else, so it runs only outside lite mode; if
				// the host is not a RechargeableActivity the cast throws, the trace is printed and
				// the pager keeps two pages.
				if (((RechargeableActivity) this.getActivity()).extraPayEnabled) {
					PhonePayFragment phonePayFragment = new PhonePayFragment(); //话费支付Fragment
					pageFragments.add(phonePayFragment);
					taobaoText.setVisibility(View.VISIBLE);
					phoneText.setVisibility(View.VISIBLE);
					pageFragments.add(taobaoPayFragment);
				} else {
					taobaoText.setVisibility(View.GONE);
					phoneText.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		TellanorFragmentPageAdapter pageAdapter = new TellanorFragmentPageAdapter(getChildFragmentManager(), pageFragments);
		// ViewPager raises a limit below 1 to 1, so the page beside the current one is still
		// created.
		payPager.setOffscreenPageLimit(0);
		payPager.setAdapter(pageAdapter);
		payPager.setOnPageChangeListener(this);
		// The pager already sits at item 0 after setAdapter, so setCurrentItem(0) raises no
		// onPageSelected; the direct updateTabStyles call inside selectPage is what styles the
		// first tab.
		selectPage(0);
	}

	public int getCurrentPage() {
		return this.currentPage;
	}

	/**
	 * 选中指定的页卡
	 * 
	 * @param selectId
	 */
	public void selectPage(int selectId) {
		// Re-selecting the current page does nothing, so repeated clicks on a tab neither restyle
		// it nor reload the WeChat page.
		if (this.currentPage == selectId) {
			return;
		}

		// Exceptions are printed and swallowed; because currentPage is assigned first, it already
		// holds selectId even if the pager or tab update failed.
		try {
			currentPage = selectId;
			payPager.setCurrentItem(selectId);
			updateTabStyles(selectId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns 0 until initViews has built the list, then 2 or 4 depending on lite mode and extra
	 * payments.
	 */
	public int getPageCount() {
		return pageFragments != null ? pageFragments.size() : 0;
	}

	@Override
	public void onClick(View v) {
		// Tab ids map to pager indices 0 Alipay, 1 WeChat, 2 phone and 3 Taobao; clicks on other
		// views are ignored.
		switch (v.getId()) {
		case R.id.alipay_tv:
			selectPage(0);
			break;
		case R.id.weixin_tv:
			selectPage(1);
			break;
		case R.id.phone_tv:
			selectPage(2);
			break;
		case R.id.taobao_tv:
			selectPage(3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// A swipe makes the page current and restyles the tabs; landing on position 1 also
		// triggers the WeChat load.
		currentPage = position;
		updateTabStyles(position);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both icons are loaded and given bounds before initViews attaches one to the nickname,
		// since setCompoundDrawables needs bounds to draw them.
		vipIconDrawable = getResources().getDrawable(R.drawable.vip_name_icon);
		vipIconDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.vip_name_icon_width),
				getResources().getDimensionPixelSize(R.dimen.vip_name_icon_height));
		svipIconDrawable = getResources().getDrawable(R.drawable.svip_name_icon);
		svipIconDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.vip_name_icon_width),
				getResources().getDimensionPixelSize(R.dimen.vip_name_icon_height));
		rootView = View.inflate(getActivity(), R.layout.layout_rechargeablepay, null);
		// No page is current yet, so initViews' selectPage(0) highlights the Alipay tab.
		currentPage = -1;
		initViews();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		rootView = getView();
		super.onDestroyView();
	}

}
