/*
 * Key navigation for the test result dialog, whose LinearLayout holds one ServerResultInfoLayout
 * row per entry in resultServers. The activity's resultSelectedIndex is the shared cursor. Key-up
 * events mapped through KeyMapper move it one row up or down, clearing the old row's selected
 * state and marking the new one, or confirm it by closing the dialog and selecting that server.
 * Other keys return false.
 */
package cn.tellanor.client.activities;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import cn.tellanor.client.utils.CommonDialog;
import cn.tellanor.client.utils.KeyMapper;
import cn.tellanor.client.view.ServerResultInfoLayout;

class ServerListKeyListener implements DialogInterface.OnKeyListener {
    final SelectServerActivity activity;
    final LinearLayout layout;
    final CommonDialog dialog;

    ServerListKeyListener(SelectServerActivity selectServerActivity, LinearLayout linearLayout, CommonDialog commonDialog) {
        this.activity = selectServerActivity;
        this.layout = linearLayout;
        this.dialog = commonDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only key-up events are handled. Key-down falls through and returns false.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Keys go through KeyMapper first, so the cases are mapped values, not raw key
            // codes.
            switch (KeyMapper.keyCodes.get(KeyMapper.map(event, this.activity))) {
                case 4:
                    // Move the selection one entry up
                    ((ServerResultInfoLayout) this.layout.getChildAt(this.activity.resultSelectedIndex)).getmRootLayout().setSelected(false);
                    // Clamped at 0: on the top row the index stays put, so the same row is
                    // deselected and then selected again.
                    if (this.activity.resultSelectedIndex > 0) {
                        this.activity.resultSelectedIndex--;
                    }
                    ((ServerResultInfoLayout) this.layout.getChildAt(this.activity.resultSelectedIndex)).getmRootLayout().setSelected(true);
                    return true;
                case 8:
                    // Move the selection one entry down
                    ((ServerResultInfoLayout) this.layout.getChildAt(this.activity.resultSelectedIndex)).getmRootLayout().setSelected(false);
                    // Clamped at size - 1: with 3 servers an index of 2 stays 2. The layout's
                    // children must line up one to one with resultServers for getChildAt to find
                    // the row.
                    if (this.activity.resultSelectedIndex < this.activity.resultServers.size() - 1) {
                        this.activity.resultSelectedIndex++;
                    }
                    ((ServerResultInfoLayout) this.layout.getChildAt(this.activity.resultSelectedIndex)).getmRootLayout().setSelected(true);
                    return true;
                case 4096:
                    // Dismisses first, then selects the server under the cursor and refreshes the
                    // adapter so the list shows the new choice.
                    this.dialog.dismiss();
                    this.activity.onItemSelected(this.activity.resultServers.get(this.activity.resultSelectedIndex));
                    this.activity.serverAdapter.notifyDataSetChanged();
                    return true;
                default:
                    break;
            }
        }
        return false;
    }
}
