/*
 * Click handler that asks the server screen to show the R.string.server_sort_tip text; unlike
 * ServerTestDelayTipListener, it closes no dialog.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.shafa56.R;

class ServerSortTipListener implements View.OnClickListener {
    final SelectServerActivity activity;

    ServerSortTipListener(SelectServerActivity selectServerActivity) {
        this.activity = selectServerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showSortTip(R.string.server_sort_tip);
    }
}
