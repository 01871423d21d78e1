/*
 * Fills a result row from a server entity once, at construction, and gives the row a state-list
 * background so that only its selected state changes its colour. Nothing here listens for keys or
 * clicks; whoever sets the row selected makes the drawable switch between blue and transparent.
 */
package cn.tellanor.client.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellanor.client.entity.ServerEntity;
import cn.tellanor.shafa56.R;

/**
 * One row of the server test result: name, delay and bandwidth. The row itself is its root, so
 * the id, click listener and selected state all sit on the same view.
 */
public class ServerResultInfoLayout extends LinearLayout {

    public ServerResultInfoLayout(Context context, ServerEntity entity) {
        super(context);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.layout_server_result_item, this);
        ((TextView) findViewById(R.id.server_result_name_tv)).setText(entity.getName());
        ((TextView) findViewById(R.id.server_result_delay_tv)).setText(
                String.format(context.getString(R.string.server_delay_lab), entity.getDelay()));
        ((TextView) findViewById(R.id.server_result_band_tv)).setText(
                String.format(context.getString(R.string.server_band_lab), entity.getBandKbps()));
        // 选中时显示蓝色背景（由结果对话框的按键切换）
        StateListDrawable background = new StateListDrawable();
        ColorDrawable selected = new ColorDrawable(context.getResources().getColor(R.color.rechargeable_blue_color));
        // State lists match entries from top to bottom, so the selected entry must come before the
        // empty state set, which matches every state and would otherwise always win.
        background.addState(new int[] { android.R.attr.state_selected }, selected);
        background.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        setBackgroundDrawable(background);
    }

    /**
     * Returns the row itself, because the row is its own root view.
     */
    public View getmRootLayout() {
        return this;
    }
}
