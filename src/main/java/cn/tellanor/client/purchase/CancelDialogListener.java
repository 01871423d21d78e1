/*
 * Closes the recharge-success bind dialog when its cancel button is clicked, leaving the success
 * screen open.
 */
package cn.tellanor.client.purchase;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {

    final RechargeSuccessFragment fragment;

    CancelDialogListener(RechargeSuccessFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        fragment.bindDialog.dismiss();
    }
}
