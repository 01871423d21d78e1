package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.CommonDialog;

/**
 * Same behaviour as DialogDismissClickListener: any click just dismisses the dialog passed in.
 */
class DialogDismissClickListenerB implements View.OnClickListener {
    final DialogOwner owner;
    final CommonDialog dialog;

    DialogDismissClickListenerB(DialogOwner owner, CommonDialog commonDialog) {
        this.owner = owner;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
