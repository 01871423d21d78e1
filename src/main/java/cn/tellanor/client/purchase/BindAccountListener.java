/*
 * Handles the bind button of the recharge-success dialog by switching from the current activity to
 * RegisterActivity with the "Bind" extra set to true.
 */
package cn.tellanor.client.purchase;

import android.content.Intent;
import android.view.View;

import cn.tellanor.client.activities.RegisterActivity;

class BindAccountListener implements View.OnClickListener {

    final RechargeSuccessFragment fragment;

    BindAccountListener(RechargeSuccessFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish() so its window is not left attached to a
        // finishing activity.
        fragment.bindDialog.dismiss();
        Intent intent = new Intent(fragment.getActivity(), RegisterActivity.class);
        intent.putExtra("Bind", true);
        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }
}
