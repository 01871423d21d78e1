/*
 * Turns the charge-point reply into rows on BuySingleGameFragment. On ret 0 it parses
 * single_info.chargepoints into fragment.chargePoints. For each entry it inflates
 * layout_buysinglegame_item, fills it through BuySinglegameItemHolder, builds its icons by
 * cp_type, enables or greys the row by cp_status and appends it to contentLayout. Types 3, 4 and 5
 * also write their name into the fragment's time, VIP or SVIP tips label. Failures use the same
 * 998 and 997 dialog codes as the other callbacks.
 */
package cn.tellanor.client.purchase;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.tellanor.client.entity.ChargePointsEntity;
import cn.tellanor.client.utils.AppLogger;
import cn.tellanor.client.utils.ErrorDialogHelper;
import cn.tellanor.client.utils.StringCallback;
import cn.tellanor.client.view.BuySinglegameItemHolder;
import cn.tellanor.shafa56.R;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

class ChargePointsCallback implements StringCallback {

	final BuySingleGameFragment fragment;

	ChargePointsCallback(BuySingleGameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(String result) {
		AppLogger.log("RESULT==>"+result);
		try {
			// An absent, empty or literal "null" body shows the 998 dialog and leaves the fragment
			// untouched.
			if (result != null && !"".equals(result) && !"null".equals(result)) {
				JSONObject obj = new JSONObject(result);
				int ret = obj.getInt("ret");
				if (ret == 0) {

					JSONObject data = obj.getJSONObject("single_info");

					// The parsed list replaces the fragment's list; contentLayout is not cleared
					// here, rows are only added to it.
					fragment.chargePoints = JSON.parseArray(data.getString("chargepoints"),ChargePointsEntity.class);

					// index follows the server's order and is used below to give initial focus to
					// entry 0.
					for(int index = 0; index < fragment.chargePoints.size();index++){
						ChargePointsEntity chargePoint = fragment.chargePoints.get(index);
						
						View itemView = View.inflate(fragment
										.getActivity(),
								R.layout.layout_buysinglegame_item, null);

						BuySinglegameItemHolder holder = new BuySinglegameItemHolder(itemView);
						holder.getItemNameTv().setText(chargePoint.getType_name());
						holder.getItemNameTv().setSelected(true);
						
						// A gold value of -1 shows not_support. Otherwise the price is rmb divided
						// by 100f, so rmb 1990 becomes "19.9" inside order_price_tips.
						holder.getBuyPriceTv().setText(chargePoint.getGold() ==-1?fragment.context.getString(R.string.not_support): String.format(fragment.context.getString(R.string.order_price_tips),""+chargePoint.getRmb() / 100f));
						
						// cp_type picks the icons: 1 gives SVIP, a joiner and time; 2 gives VIP, a
						// joiner and time; 3 gives time; 4 gives VIP; 5 gives SVIP. Any other
						// value leaves the type container as inflated.
						switch(chargePoint.getCp_type()){
						case 1:
							//svip +  时间
							ImageView svipTv = new ImageView(fragment.context);
							svipTv.setBackgroundResource(R.drawable.singlegame_svip_icon);
							
					    	ImageView andTv = new ImageView(fragment.context);
					    	andTv.setBackgroundResource(R.drawable.singegame_and_icon);
					    	
							ImageView timeTv = new ImageView(fragment.context);
							timeTv.setBackgroundResource(R.drawable.singlegame_time_icon);

							
							// Clearing first removes whatever the item layout put in the type
							// container, so only these icons show.
							holder.getTypeLayout().removeAllViews();
							holder.getTypeLayout().addView(svipTv);
						    holder.getTypeLayout().addView(andTv);
						    holder.getTypeLayout().addView(timeTv);
						    
						    // The params are read only after addView, because a view created in
						    // code gets default layout params from its parent when added. The cast
						    // relies on the type container being a LinearLayout.
						    LinearLayout.LayoutParams svipParams = (LinearLayout.LayoutParams)svipTv.getLayoutParams();
						    svipParams.width = fragment.context.getResources().getDimensionPixelSize(R.dimen.dp56);
						    svipParams.height = fragment.context.getResources().getDimensionPixelSize(R.dimen.dp56);
						    svipTv.setLayoutParams(svipParams);
						    
						    LinearLayout.LayoutParams andParams = (LinearLayout.LayoutParams)andTv.getLayoutParams();
						    // The joining icon is sized with the text_18 dimension on both sides,
						    // while the other icons use dp56.
						    andParams.width = fragment.context.getResources().getDimensionPixelSize(R.dimen.text_18);
						    andParams.height = fragment.context.getResources().getDimensionPixelSize(R.dimen.text_18);
						    andTv.setLayoutParams(andParams);
						    
						    LinearLayout.LayoutParams timeParams = (LinearLayout.LayoutParams)svipTv.getLayoutParams();
						    timeParams.width = fragment.context.getResources().getDimensionPixelSize(R.dimen.dp56);
						    timeParams.height = fragment.context.getResources().getDimensionPixelSize(R.dimen.dp56);
						    timeTv.setLayoutParams(timeParams);
						    
							break;
						case 2: 
							//vip +  时间
							ImageView otherVipTv = new ImageView(fragment.context);
							otherVipTv.setBackgroundResource(R.drawable.singlegame_vip_icon);
							
					    	ImageView otherAndTv = new ImageView(fragment.context);
					    	otherAndTv.setBackgroundResource(R.drawable.singegame_and_icon);
					    	
							ImageView otherTimeTv = new ImageView(fragment.context);
							otherTimeTv.setBackgroundResource(R.drawable.singlegame_time_icon);

							
							holder.getTypeLayout().removeAllViews();
							holder.getTypeLayout().addView(otherVipTv);
							holder.getTypeLayout().addView(otherAndTv);
							holder.getTypeLayout().addView(otherTimeTv);
						    
						    LinearLayout.LayoutParams otherVipParams = (LinearLayout.LayoutParams)otherVipTv.getLayoutParams();
						    otherVipParams.width = fragment.context.getResources().getDimensionPixelSize(R.dimen.dp56);
						    otherVipParams.height = fragment.context.getResources().getDimensionPixelSize(R.dimen.dp56);
						    otherVipTv.setLayoutParams(otherVipParams);
						    
						    LinearLayout.LayoutParams otherAndParams = (LinearLayout.LayoutParams)otherAndTv.getLayoutParams();
						    otherAndParams.width = fragment.context.getResources().getDimensionPixelSize(R.dimen.text_18);
						    otherAndParams.height = fragment.context.getResources().getDimensionPixelSize(R.dimen.text_18);
						    otherAndTv.setLayoutParams(otherAndParams);
						    
						    LinearLayout.LayoutParams otherTimeParams = (LinearLayout.LayoutParams)otherVipTv.getLayoutParams();
						    otherTimeParams.width = fragment.context.getResources().getDimensionPixelSize(R.dimen.dp56);
						    otherTimeParams.height = fragment.context.getResources().getDimensionPixelSize(R.dimen.dp56);
						    otherTimeTv.setLayoutParams(otherTimeParams);
							
							break;
						case 3:
							//加时
							fragment.gameTimeTips.setText(Html.fromHtml(chargePoint.getName()));
							
							ImageView timeTv1 = new ImageView(fragment.context);
							timeTv1.setBackgroundResource(R.drawable.singlegame_time_icon);
							
							holder.getTypeLayout().removeAllViews();
							holder.getTypeLayout().addView(timeTv1);
							
						    LinearLayout.LayoutParams timeParams1 = (LinearLayout.LayoutParams)timeTv1.getLayoutParams();
						    timeParams1.width = fragment.context.getResources().getDimensionPixelSize(R.dimen.dp56);
						    timeParams1.height = fragment.context.getResources().getDimensionPixelSize(R.dimen.dp56);
						    timeTv1.setLayoutParams(timeParams1);
						    
							break;
						// Types 4 and 5 work like type 3: each overwrites the fragment's VIP or
						// SVIP tips label with the entry's HTML name, then adds a single icon.
						case 4:
							//vip
							
							fragment.gameVipTips.setText(Html.fromHtml(chargePoint.getName()));
							
							ImageView vipTv1 = new ImageView(fragment.context);
							vipTv1.setBackgroundResource(R.drawable.singlegame_vip_icon);
							
							holder.getTypeLayout().removeAllViews();
							holder.getTypeLayout().addView(vipTv1);
						    
						    LinearLayout.LayoutParams vipTv1Params = (LinearLayout.LayoutParams)vipTv1.getLayoutParams();
						    vipTv1Params.width = fragment.context.getResources().getDimensionPixelSize(R.dimen.dp56);
						    vipTv1Params.height = fragment.context.getResources().getDimensionPixelSize(R.dimen.dp56);
						    vipTv1.setLayoutParams(vipTv1Params);
							break;
						case 5:
							//svip
							fragment.gameSvipTips.setText(Html.fromHtml(chargePoint.getName()));
							
							ImageView svipTv1 = new ImageView(fragment.context);
							svipTv1.setBackgroundResource(R.drawable.singlegame_svip_icon);
							
							holder.getTypeLayout().removeAllViews();
							holder.getTypeLayout().addView(svipTv1);
						    
						    LinearLayout.LayoutParams svipTv1Params = (LinearLayout.LayoutParams)svipTv1.getLayoutParams();
						    svipTv1Params.width = fragment.context.getResources().getDimensionPixelSize(R.dimen.dp56);
						    svipTv1Params.height = fragment.context.getResources().getDimensionPixelSize(R.dimen.dp56);
						    svipTv1.setLayoutParams(svipTv1Params);
							break;
						}
						
						// A cp_status of 0 makes the row clickable, focusable and enabled. Any
						// other value disables the row, swaps in the greyed background and
						// attaches no click listener.
						if(chargePoint.getCp_status() == 0){
						      //设置可点击
					        holder.getRechargeableItemRoot().setClickable(true);
					        holder.getRechargeableItemRoot().setFocusable(true);
					        holder.getRechargeableItemRoot().setEnabled(true);
					         
					        // Only an enabled entry 0 takes focus, so if the first entry is
					        // disabled no row is focused here. focusView keeps the row so
					        // onCreateView can restore focus on a reused view.
					        if(index == 0){
					            holder.getRechargeableItemRoot().requestFocus();
					            fragment.focusView = holder.getRechargeableItemRoot();
					        }
			                // Each listener gets its own holder and entry, so a click acts on that
			                // row's charge point.
			                holder.getRechargeableItemRoot().setOnClickListener(new RechargeItemClickListener(this,holder,chargePoint));
						}else{
						      //设置背景不可点击
						      holder.getRechargeableItemRoot().setClickable(false);
						      holder.getRechargeableItemRoot().setFocusable(false);
						      holder.getRechargeableItemRoot().setEnabled(false);
						      holder.getRechargeableItemRoot().setBackgroundResource(R.drawable.rechargeable_item_disenable_bk);
						}
						
						fragment.contentLayout.addView(itemView);
					}
					
				} else {
					// A nonzero ret shows the server's msg, with ret as the code.
					new ErrorDialogHelper(fragment.getActivity(),ret,obj.getString("msg"));
				}
			} else {
				new ErrorDialogHelper(fragment.getActivity(),998);
			}
		} catch (JSONException e) {
			// A missing ret, single_info or chargepoints key, or malformed JSON, raises the
			// org.json exception caught here and shows the 997 dialog.
			new ErrorDialogHelper(fragment.getActivity(),997);
			e.printStackTrace();
		}
	}
}
