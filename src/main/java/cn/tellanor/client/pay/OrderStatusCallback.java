package cn.tellanor.client.pay;

import android.widget.Toast;

import cn.tellanor.client.purchase.RechargeGoldInfo;
import cn.tellanor.client.utils.ErrorDialogHelper;
import cn.tellanor.client.utils.StringCallback;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.shafa56.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paid: records the gold bought and the new balance, closes the dialog and tells the listener. Not
 * paid: a toast, and the dialog stays so the user can pay and ask again.
 */
class OrderStatusCallback implements StringCallback {

    final PayDialog dialog;

    OrderStatusCallback(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(String result) {
        if (result != null && !"null".equals(result) && !"".equals(result)) {
            try {
                JSONObject jObject = new JSONObject(result);
                int ret = jObject.getInt("ret");
                if (ret == 0) {
                    if (jObject.getInt("paid") == 1) {
                        RechargeGoldInfo.selectedGold = dialog.chargePoint.getGold();
                        // The balance credited for the order, shown on the success page.
                        UserInfoManager.getInstance(dialog.context).setAccountInfo(jObject.getJSONObject("account"));
                        dialog.dismiss();
                        dialog.listener.onPayResult();
                    } else {
                        ToastHelper.makeText(dialog.context, R.string.pay_not_paid, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    new ErrorDialogHelper(dialog.context, ret, jObject.getString("msg"));
                }
            } catch (JSONException e) {
                new ErrorDialogHelper(dialog.context, 997);
                e.printStackTrace();
            }
        } else {
            new ErrorDialogHelper(dialog.context, 998);
        }
    }
}
