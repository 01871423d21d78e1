/*
 * Click handler that forwards to the server screen's startTest(), whichever view was clicked.
 */
package cn.tellanor.client.activities;

import android.view.View;

class SelectServerStartTestListener implements View.OnClickListener {
    final SelectServerActivity activity;

    SelectServerStartTestListener(SelectServerActivity selectServerActivity) {
        this.activity = selectServerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startTest();
    }
}
