/*
 * Shows an order for one charge point and hands its purchase to the gamecenter SDK. onCreateView
 * fills the account labels, prepares the login dialog, calls requestAppInfo and sends
 * get_order_data; OrderCallback writes the reply into orderId, price and the labels. The buy
 * button's onClick packs productName, price and orderId into a MiBuyInfo and posts it to
 * payHandler. The overrides a(int) and a(int, MiAccountInfo) forward their codes to
 * PayResultHandler and LoginResultHandler. appInfo and loggedIn are static and shared by every
 * instance.
 */
package cn.tellanor.client.purchase;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellanor.client.utils.AccountUtils;
import cn.tellanor.client.utils.ActivityDialogHolder;
import cn.tellanor.client.utils.CommonDialog;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.shafa56.R;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import net.tsz.afinal.http.AjaxParams;

@SuppressLint("ValidFragment") public class XiaomiPayFragment extends Fragment implements View.OnClickListener, com.xiaomi.gamecenter.sdk.g, com.xiaomi.gamecenter.sdk.h {
	TextView orderIdLabel;
	private TextView userIdTv;
	private TextView usernameTv;
	TextView priceTv;
	private UserInfoManager userInfo;
	String orderId;
	
	/**
	 * Static: AppInfoCallback fills it and LoginResultHandler clears it on -102 or -18006; while
	 * it is non-null, requestAppInfo sends nothing.
	 */
	static MiAppInfo appInfo = null;
	static boolean loggedIn = false;
	String price;
	CommonDialog loginDialog;

	private String chargePointId;
	private String extraInfo;

	private String productName;
	
	public XiaomiPayFragment() {
		
	}
	
	/**
	 * price must be an integer string of hundredths, because onCreateView parses it with
	 * Integer.parseInt. With the no-arg constructor price stays null, and that parse throws
	 * NumberFormatException.
	 */
	public XiaomiPayFragment(String chargePointId,String extraInfo,String price,String productName){
		this.chargePointId = chargePointId;
		this.extraInfo = extraInfo;
		this.price = price;
		this.productName = productName;
	}
	
	/**
	 * Both handlers are created with the fragment and bind to the looper of the thread that
	 * constructs it, so codes posted through a() are handled on that thread.
	 */
	private Handler payHandler = new PayResultHandler(this);

	private Handler loginHandler = new LoginResultHandler(this);
	
	/**
	 * 构建米币购买信息
	 */
	private MiBuyInfo buildBuyInfo(String productCode, int quantity, String cpOrderId) {
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.a(cpOrderId);  
		miBuyInfo.c(productCode);
		miBuyInfo.b(quantity);
		return miBuyInfo;
	}
	
	
	/**
	 * Sends get_xmapp_info only while appInfo is null, so repeated onCreateView calls or Retry
	 * clicks reuse the static value. userInfo must already be set, which onCreateView does before
	 * calling this.
	 */
	final void requestAppInfo(){
		
		if(appInfo == null){
			//获取支持小米支付信息
			AjaxParams params = new AjaxParams();
			params.put("a","get_xmapp_info");
			params.put("m", "XiaomiPay");
			params.put("logintoken", userInfo.getLoginToken());
			params.put("deviceid", userInfo.getDeviceId());
			params.put("pid", AccountUtils.getChannel(getActivity()));
			ActivityDialogHolder holder = new ActivityDialogHolder(getActivity(), ConStantUrl.getInstance(getActivity()).getServerUrl(),params,true, new AppInfoCallback(this));
			holder.execute();
		}
	}
	
	@Override
	public void a(int result) {
		// The result code becomes msg.what, so PayResultHandler's switch decides the toast.
		payHandler.sendEmptyMessage(result);
	}

	@Override
	public void a(int what, MiAccountInfo accountInfo) {
		// Only the code is forwarded; accountInfo is not used.
		loginHandler.sendEmptyMessage(what);
	}

	@Override
	public void onClick(View v) {

		try {
			// The product code is productName with spaces and plus signs removed, so "VIP + 30"
			// becomes "VIP30".
			String code = productName.replaceAll(" ", "").replaceAll("\\+", "");
			// Once OrderCallback has run, price holds its decimal string, and the cast truncates
			// it, so "6.5" gives a quantity of 6.
			int amount = (int) Float.parseFloat(price);

			MiBuyInfo miBuyInfo = buildBuyInfo(code, amount, orderId);
			payHandler.sendMessage(payHandler.obtainMessage(10000, miBuyInfo));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View fragmentView = View.inflate(getActivity(), R.layout.layout_xiaomipay_fragment, null);
		userInfo = UserInfoManager.getInstance(getActivity());
		orderIdLabel = (TextView)fragmentView.findViewById(R.id.order_id_lab);
		usernameTv = (TextView)fragmentView.findViewById(R.id.username_tv);
		usernameTv.setText(userInfo.getAccount());
		userIdTv = (TextView)fragmentView.findViewById(R.id.userid_tv);
		userIdTv.setText(String.format(getString(R.string.user_id_lable), userInfo.getUserId()));
		priceTv = (TextView)fragmentView.findViewById(R.id.price_tv);
		
		// The dialog is built once per instance; its Retry and Cancel listeners act on this
		// fragment.
		if(loginDialog == null){
			loginDialog = new CommonDialog(getActivity());
			loginDialog.setup(getString(R.string.not_login_xiaomi_title), getString(R.string.not_login_xiaomi_lab), new LoginDialogRetryListener(this), getString(R.string.login_str1), new LoginDialogCancelListener(this), getString(R.string.cancel));
		}
		
		requestAppInfo();
		
		fragmentView.findViewById(R.id.buy_btn).setOnClickListener(this);
		/**
		 * 请求服务端创建订单信息
		 */
		AjaxParams params = new AjaxParams();
		params.put("chargepoint_id", chargePointId);
		params.put("logintoken", UserInfoManager.getInstance(getActivity()).getLoginToken());
		params.put("deviceid", UserInfoManager.getInstance(getActivity()).getDeviceId());
		params.put("a","get_order_data");
		params.put("m", "XiaomiPay");
		params.put("account_id", UserInfoManager.getInstance(getActivity()).getUserId());
		// The hundredths value is sent as a decimal string, so a price of "650" sends "6.5".
		params.put("price", (Integer.parseInt(price) / 100f)+"");
		
		ActivityDialogHolder orderHolder = new ActivityDialogHolder(getActivity(), ConStantUrl.getInstance(getActivity()).getServerUrl(),params, true, new OrderCallback(this));
		orderHolder.execute();
		
		
		return fragmentView;
	}

}
