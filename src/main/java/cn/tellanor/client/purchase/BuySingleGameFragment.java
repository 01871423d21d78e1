/*
 * Shows the single-game purchase screen. onCreateView inflates the layout once, keeps its views
 * and calls loadChargePoints. ChargePointsCallback handles the reply: it adds one row per charge
 * point to contentLayout, fills the three tip labels and records the row to focus in focusView.
 * Because onDestroyView saves the view into rootView, a later onCreateView reuses it and does not
 * send the request again. On every pass the optional tips text and the VIP/SVIP expiry line are
 * refreshed.
 */
package cn.tellanor.client.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellanor.client.activities.ConversionCenterActivity;
import cn.tellanor.client.activities.StartGameActivity;
import cn.tellanor.client.entity.ChargePointsEntity;
import cn.tellanor.client.utils.AccountUtils;
import cn.tellanor.client.utils.ActivityDialogHolder;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.DateFormatUtils;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.shafa56.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class BuySingleGameFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * The package-visible fields (contentLayout, chargePoints, context, focusView and the three
	 * tips labels) are read or written by ChargePointsCallback.
	 */
	LinearLayout contentLayout;
	private TextView conversionCenterTv;
	List<ChargePointsEntity> chargePoints = new ArrayList<ChargePointsEntity>();
	private UserInfoManager userInfo;
	private TextView buySingleTipsTv;
	/**
	 * Set in onCreateView before loadChargePoints runs; ChargePointsCallback uses it to create
	 * icon views and read strings.
	 */
	Context context;
	private String tips = null;
	private  View rootView;
	RelativeLayout focusView = null;
	private TextView vipTipsTv;
	
	TextView gameTimeTips;
	TextView gameVipTips;
	TextView gameSvipTips;
	
	/**
	 * Sends m=money, a=single_gamepack_info_ex_137 with the device id, login token, channel and
	 * current game id to the server URL; ActivityDialogHolder passes the reply body to
	 * ChargePointsCallback.
	 */
	private void loadChargePoints() {

		UserInfoManager userInfo = UserInfoManager.getInstance(getActivity());

		AjaxParams params = new AjaxParams();
		params.put("m", "money");
		params.put("a", "single_gamepack_info_ex_137");
		params.put("deviceid", userInfo.getDeviceId());
		params.put("logintoken", userInfo.getLoginToken());
		params.put("pid", AccountUtils.getChannel(getActivity()));
		params.put("gameid", StartGameActivity.getGameId(getActivity()));

		ActivityDialogHolder holder = new ActivityDialogHolder(
				getActivity(), ConStantUrl.getInstance(getActivity())
						.getServerUrl(), params, true,
				new ChargePointsCallback(this));
		holder.execute();
	}
	
	/**
     * 设置提示文案
     */
    public void setTips(String tips){
        // tips is read only in onCreateView, so it must be set before the view is created; it is
        // inserted into buy_single_game_tips and rendered as HTML.
        this.tips = tips;
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.conversion_center_tv:
			startActivity(new Intent(getActivity(),ConversionCenterActivity.class));
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (context == null) {
			context = getActivity();
		}

		userInfo = UserInfoManager.getInstance(getActivity());
		
		// rootView is non-null only after onDestroyView has saved it, so the inflate, the view
		// lookups and loadChargePoints run once per instance, and a recreated view keeps its rows.
		if(rootView == null){
			rootView = View.inflate(getActivity(), R.layout.layout_buysinglegame, null);
			conversionCenterTv = (TextView)rootView.findViewById(R.id.conversion_center_tv);
			conversionCenterTv.setOnClickListener(this);
			contentLayout = (LinearLayout)rootView.findViewById(R.id.content_layout);
			
			vipTipsTv = (TextView)rootView.findViewById(R.id.vip_tips_tv);
			
			gameTimeTips = (TextView)rootView.findViewById(R.id.gametime_tips);
			gameVipTips = (TextView)rootView.findViewById(R.id.gamevip_tips);
			gameSvipTips = (TextView)rootView.findViewById(R.id.gamesvip_tips);

	        buySingleTipsTv = (TextView)rootView.findViewById(R.id.buysingle_tips_tv);
	        
			loadChargePoints();
		}

        if(tips !=null){
            buySingleTipsTv.setVisibility(View.VISIBLE);
            buySingleTipsTv.setText(Html.fromHtml(String.format(getString(R.string.buy_single_game_tips), tips)));
        }
        
        // focusView is the first row when that row is enabled, so focus returns to it when the
        // saved view is reused.
        if(focusView !=null){
        	focusView.requestFocus();
        }
        
		// The label appears only while VIP is unexpired. If SVIP is also valid, both expiry dates
		// are shown; otherwise only the VIP one. Multiplying by 1000L turns seconds into
		// milliseconds as a long, so 1700000000 becomes 1700000000000 with no int overflow.
		if(!userInfo.isVipExpired()){
			 vipTipsTv.setVisibility(View.VISIBLE);
			 if(!userInfo.isSvipExpired()){
				 vipTipsTv.setText(Html.fromHtml(String.format(getString(R.string.single_svip_valid_time_lab),
							DateFormatUtils.formatDate(userInfo.getSvipValidTime() * 1000L),
							DateFormatUtils.formatDate(userInfo.getVipValidTime() * 1000L))));
			}else{
				vipTipsTv.setText(Html.fromHtml(String.format(getString(R.string.single_vip_valid_time_lab),DateFormatUtils.formatDate(userInfo.getVipValidTime() * 1000L))));
			}
		}
		
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		// Saving getView() before super lets the next onCreateView return the same view instead of
		// rebuilding it and reloading.
		rootView = getView();
		super.onDestroyView();
	}
}
