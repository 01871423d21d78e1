/*
 * Builds a vertical price cell from an inflated layout and keeps two flags, selected and focused,
 * whose combination alone decides the highlight. Both setters store their flag and then call the
 * same background update, so they may be called in any order and the colour always matches the
 * latest pair.
 */
package cn.tellanor.client.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellanor.shafa56.R;

/**
 * One VIP price cell: duration, gold, an optional savings tip and a selected mark. The selected
 * cell is highlighted while the price grid has focus.
 */
public class RechargeCardPriceView extends LinearLayout {
    private TextView rmbTv;
    private TextView goldTv;
    private TextView tipsTv;
    private TextView selectFlagTv;
    private boolean selectFlag = false;
    private boolean focuseState = false;

    public RechargeCardPriceView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.layout_recharge_card_price, this);
        rmbTv = (TextView) findViewById(R.id.card_rmb_tv);
        goldTv = (TextView) findViewById(R.id.card_gold_tv);
        tipsTv = (TextView) findViewById(R.id.card_tips_tv);
        selectFlagTv = (TextView) findViewById(R.id.card_select_flag);
    }

    public void SetRmbTv(String text) {
        rmbTv.setText(text);
    }

    public void setGoldTv(String gold) {
        // The gold text is inserted into the format string resource as given; String.format uses
        // the default locale.
        goldTv.setText(String.format(getContext().getString(R.string.card_gold_lab), gold));
    }

    /** null 隐藏提示; the hidden tip keeps its room, so every cell is as tall as one with a tip (the grid takes the first cell's height). */
    public void setTips(String tips) {
        tipsTv.setText(tips);
        tipsTv.setVisibility(tips == null ? View.INVISIBLE : View.VISIBLE);
    }

    public void setSelectFlag(boolean selected) {
        this.selectFlag = selected;
        // INVISIBLE keeps the mark's room, so selecting or deselecting a cell does not shift its
        // other text.
        selectFlagTv.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        updateBackground();
    }

    public void setFocuseState(boolean focused) {
        this.focuseState = focused;
        updateBackground();
    }

    /**
     * The highlight needs both flags: a selected cell in an unfocused grid stays transparent, and
     * so does an unselected cell in a focused grid.
     */
    private void updateBackground() {
        setBackgroundColor(selectFlag && focuseState ? getResources().getColor(R.color.rechargeable_blue_color)
                : Color.TRANSPARENT);
    }
}
