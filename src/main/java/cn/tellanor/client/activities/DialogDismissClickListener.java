/*
 * Click handler that dismisses the CommonDialog it was given, whichever view was clicked.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.CommonDialog;

class DialogDismissClickListener implements View.OnClickListener {
    final DialogOwner owner;
    final CommonDialog dialog;

    DialogDismissClickListener(DialogOwner owner, CommonDialog commonDialog) {
        this.owner = owner;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
