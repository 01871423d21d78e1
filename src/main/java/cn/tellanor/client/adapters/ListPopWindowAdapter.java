/*
 * ListView adapter over a list of charge points that the caller passes in. Each row is inflated
 * once and then recycled, and only its two text views are rewritten for each position.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellanor.client.entity.ChargePointsEntity;
import cn.tellanor.shafa56.R;

import java.util.List;

/**
 * Rows of the charge-point popup: name and price.
 */
public class ListPopWindowAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChargePointsEntity> mData;

    public ListPopWindowAdapter(Context context, List<ChargePointsEntity> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused: every visible field is set below on each call, so no value carries over
        // from a previous position.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_listpop_item, null);
        }
        // For an rmb of 600 the price text gets "6.0" from 600 / 100f; a gold of -1 replaces the
        // whole price with the not-supported string.
        ChargePointsEntity chargePoint = mData.get(position);
        ((TextView) convertView.findViewById(R.id.pop_item_name_tv)).setText(chargePoint.getType_name());
        // 价格以分为单位，-1 金币表示不支持
        ((TextView) convertView.findViewById(R.id.pop_item_price_tv)).setText(chargePoint.getGold() == -1
                ? mContext.getString(R.string.not_support)
                : String.format(mContext.getString(R.string.order_price_tips), "" + chargePoint.getRmb() / 100f));
        return convertView;
    }
}
