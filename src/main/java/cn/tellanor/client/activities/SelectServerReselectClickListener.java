/*
 * On click, replays an item click at the adapter's selected position, passing a freshly built row
 * view, a null parent and id 0, so the activity handles it as a tap on that row.
 */
package cn.tellanor.client.activities;

import android.view.View;

class SelectServerReselectClickListener implements View.OnClickListener {
    final SelectServerActivity activity;

    SelectServerReselectClickListener(SelectServerActivity selectServerActivity) {
        this.activity = selectServerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onItemClick(null, this.activity.serverAdapter.getView(this.activity.serverAdapter.getmSelectPostion(), null, null), this.activity.serverAdapter.getmSelectPostion(), 0L);
    }
}
