/*
 * Click handler that forwards to the server screen's retest(), whichever view was clicked.
 */
package cn.tellanor.client.activities;

import android.view.View;

class SelectServerRetestListener implements View.OnClickListener {
    final SelectServerActivity activity;

    SelectServerRetestListener(SelectServerActivity selectServerActivity) {
        this.activity = selectServerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.retest();
    }
}
