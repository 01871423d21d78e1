/*
 * Checks an order's payment with one server request and turns the reply into a UI outcome. The
 * static check builds the payment/order_status request for the order number and runs it through
 * ActivityDialogHolder. The reply comes back to onResult of a new instance that carries the
 * context, the gold to record and the listener. PayDialog and AlipayFragment both use it, each
 * passing itself as the listener.
 */
package cn.tellanor.client.pay;

import android.content.Context;
import android.widget.Toast;

import cn.tellanor.client.entity.OrderEntity;
import cn.tellanor.client.purchase.RechargeGoldInfo;
import cn.tellanor.client.utils.AccountUtils;
import cn.tellanor.client.utils.ActivityDialogHolder;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.ErrorDialogHelper;
import cn.tellanor.client.utils.StringCallback;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.shafa56.R;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paid: records the gold bought and the new balance and tells the listener. Not paid: a toast, and
 * the dialog or payment page stays so the user can pay and ask again.
 */
public class OrderStatusCallback implements StringCallback {

    final Context context;
    final int gold;
    final PayResultListener listener;

    OrderStatusCallback(Context context, int gold, PayResultListener listener) {
        this.context = context;
        this.gold = gold;
        this.listener = listener;
    }

    /**
     * Asks whether the order has been paid; gold is what its charge point credits.
     */
    public static void check(Context context, OrderEntity order, int gold, PayResultListener listener) {
        AjaxParams params = AccountUtils.newParams(context, "payment", "order_status");
        params.put("out_trade_no", order.getOut_trade_no());
        new ActivityDialogHolder(context, ConStantUrl.getInstance(context).getServerUrl(), params, true,
                new OrderStatusCallback(context, gold, listener)).execute();
    }

    @Override
    public void onResult(String result) {
        // Null, "null" and an empty body count as no reply and open the error dialog with code
        // 998; a body that is not valid JSON, or lacks ret, paid, msg or account, opens it with
        // 997.
        if (result != null && !"null".equals(result) && !"".equals(result)) {
            try {
                JSONObject jObject = new JSONObject(result);
                int ret = jObject.getInt("ret");
                if (ret == 0) {
                    if (jObject.getInt("paid") == 1) {
                        // Set before the listener runs, so the result screen can read the gold
                        // just bought; the listener is called only when paid is exactly 1.
                        RechargeGoldInfo.selectedGold = gold;
                        // The balance credited for the order, shown on the success page.
                        UserInfoManager.getInstance(context).setAccountInfo(jObject.getJSONObject("account"));
                        listener.onPayResult();
                    } else {
                        ToastHelper.makeText(context, R.string.pay_not_paid, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any non-zero ret shows the server's own msg and leaves the dialog or page as
                    // it is.
                    new ErrorDialogHelper(context, ret, jObject.getString("msg"));
                }
            } catch (JSONException e) {
                new ErrorDialogHelper(context, 997);
                e.printStackTrace();
            }
        } else {
            new ErrorDialogHelper(context, 998);
        }
    }
}
