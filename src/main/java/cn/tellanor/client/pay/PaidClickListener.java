/*
 * Hands every click to PayDialog.checkOrderStatus, so each press sends a new status request for
 * the same order.
 */
package cn.tellanor.client.pay;

import android.view.View;

/**
 * "Paid" button of PayDialog: checks the order status; the dialog stays open meanwhile.
 */
class PaidClickListener implements View.OnClickListener {

    final PayDialog dialog;

    PaidClickListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.checkOrderStatus();
    }
}
