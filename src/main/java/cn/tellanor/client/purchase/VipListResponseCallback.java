/*
 * Parses the VIP plan list into the fragment's normal, upgrade and super lists, then reconfigures
 * both grids. The tier count comes from whether any upgrade plans exist, and the last tier and its
 * last plan are preselected. A delayed focus message is posted before the selections are set. The
 * callback uses priceAdapter, both grids and detailTv, so it relies on onCreateView having built
 * them.
 */
package cn.tellanor.client.purchase;

import cn.tellanor.client.entity.VipInfoEntity;
import cn.tellanor.client.utils.ErrorDialogHelper;
import cn.tellanor.client.utils.ListViewHelper;
import cn.tellanor.client.utils.StringCallback;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VipListResponseCallback implements StringCallback {

	final BuyVipFragment	fragment;

	VipListResponseCallback(BuyVipFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(String result) {
		if (result != null && !"".equals(result) && !"null".equals(result)) {
			try {
				JSONObject jObject = new JSONObject(result);
				int ret = jObject.getInt("ret");
				if (ret == 0) {
					// All three arrays under vip_info are required; a missing one leads to error
					// 997.
					JSONArray vipInfoArray = jObject.getJSONObject("vip_info").getJSONArray("vip_chargepoint_arr");
					JSONArray updatevipInfoArray = jObject.getJSONObject("vip_info").getJSONArray(
							"update_vip_chargepoint_arr");
					JSONArray supervipInfoArray = jObject.getJSONObject("vip_info").getJSONArray("svip_chargepoint_arr");
					fragment.normalVipList = JSON.parseArray(vipInfoArray.toString(), VipInfoEntity.class);
					fragment.updateVipList = JSON.parseArray(updatevipInfoArray.toString(), VipInfoEntity.class);
					fragment.superVipList = JSON.parseArray(supervipInfoArray.toString(), VipInfoEntity.class);
					// No upgrade plans gives 2 tiers (normal and super); otherwise there are 3.
					if (fragment.updateVipList == null || fragment.updateVipList.size() == 0) {
						fragment.columnCount = 2;
					} else {
						fragment.columnCount = 3;
					}
					// The last tier is preselected: 3 columns select type 2, and 2 columns select
					// type 1.
					fragment.selectedType = fragment.columnCount - 1;
          if(fragment.typeAdapter != null)
          fragment.typeAdapter.notifyDataSetChanged();
					// The price grid shows the normal list with 2 columns and the upgrade list
					// with 3.
					fragment.priceAdapter.setVipList(fragment.columnCount == 2 ? fragment.normalVipList
							: fragment.updateVipList);
					// The last plan is preselected, so 4 plans give index 3. The grid gets one
					// column per plan, laying all plans out in one row.
					fragment.selectedIndex = fragment.priceAdapter.getVipList().size() - 1;
					fragment.priceGridView.setNumColumns(fragment.priceAdapter.getVipList().size());
					// detailArray is indexed by tier; an index outside the array is only printed.
					try {
						fragment.detailTv.setText(fragment.detailArray[fragment.selectedType]);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					ListViewHelper.updateGridWidth(fragment.priceGridView, fragment.priceAdapter.getVipList()
							.size());
					fragment.handler.sendEmptyMessageDelayed(1, 15);
					// The selection ends on the last tier after the column layout is applied.
					// Changing the selection can fire VipTypeItemSelectedListener, which reloads
					// the price list for that tier.
					fragment.typeGridView.setSelection(fragment.userInfo.isVipExpired() ? 0
							: fragment.columnCount - 1);
					fragment.typeGridView.setNumColumns(fragment.columnCount);
					ListViewHelper.updateColumnWidth(fragment.typeGridView, fragment.columnCount);
					fragment.typeGridView.setSelection(fragment.columnCount - 1);
					fragment.priceGridView.setSelection(fragment.priceAdapter.getVipList().size() - 1);
				} else {
					// A nonzero ret shows the server message; empty or unparsable replies use 998
					// and 997.
					new ErrorDialogHelper(fragment.getActivity(), ret, jObject.getString("msg"));
				}
			} catch (JSONException e) {
				new ErrorDialogHelper(fragment.getActivity(), 997);
				e.printStackTrace();
			}
		} else {
			new ErrorDialogHelper(fragment.getActivity(), 998);
		}
	}
}
