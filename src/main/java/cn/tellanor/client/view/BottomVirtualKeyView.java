/*
 * Inflates a horizontal row with two tip views into itself and lets callers show or hide each tip
 * on its own; both views are looked up once, in the constructor.
 */
package cn.tellanor.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.tellanor.shafa56.R;

/**
 * Bottom bar with the LB and RB key tips.
 */
public class BottomVirtualKeyView extends LinearLayout {
    private View lbTipsTv;
    private View rbTipsTv;

    public BottomVirtualKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        View.inflate(context, R.layout.layout_bottom_virtual_key, this);
        lbTipsTv = findViewById(R.id.lb_tips_tv);
        rbTipsTv = findViewById(R.id.rb_tips_tv);
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so a hidden tip gives up its width in the row.
     */
    public void setLBVisibility(boolean visible) {
        lbTipsTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRBVisibility(boolean visible) {
        rbTipsTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
