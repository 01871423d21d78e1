/*
 * Looks up a charge-point row's root, name, price and type views once, when the holder is built,
 * so whoever keeps the holder with the row can reuse these views without searching the view tree
 * again.
 */
package cn.tellanor.client.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellanor.shafa56.R;

/**
 * Views of one charge-point row inflated from layout_buysinglegame_item.
 */
public class BuySinglegameItemHolder {
    private RelativeLayout rechargeableItemRoot;
    private TextView itemNameTv;
    private TextView buyPriceTv;
    private LinearLayout typeLayout;

    /**
     * The casts assume each id names a widget of that type; a different widget under an id throws
     * ClassCastException here, and an id missing from the layout leaves its field null.
     */
    public BuySinglegameItemHolder(View itemView) {
        rechargeableItemRoot = (RelativeLayout) itemView.findViewById(R.id.rechargeable_item_root);
        itemNameTv = (TextView) itemView.findViewById(R.id.item_name_tv);
        buyPriceTv = (TextView) itemView.findViewById(R.id.buy_price_tv);
        typeLayout = (LinearLayout) itemView.findViewById(R.id.item_type_layout);
    }

    public RelativeLayout getRechargeableItemRoot() {
        return rechargeableItemRoot;
    }

    public TextView getItemNameTv() {
        return itemNameTv;
    }

    public TextView getBuyPriceTv() {
        return buyPriceTv;
    }

    public LinearLayout getTypeLayout() {
        return typeLayout;
    }
}
