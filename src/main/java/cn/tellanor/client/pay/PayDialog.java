/*
 * Two-step payment dialog. show(chargePoint, listener) stores both and posts
 * payment/get_order_data, and PayOrderCallback parses the reply and calls showOrder, which fills
 * and shows the dialog. The Paid button calls checkOrderStatus, whose OrderStatusCallback reports
 * back to this dialog as listener. onPayResult then closes the dialog and forwards to the caller's
 * listener.
 */
package cn.tellanor.client.pay;

import android.content.Context;

import cn.tellanor.client.entity.ChargePointsEntity;
import cn.tellanor.client.entity.OrderEntity;
import cn.tellanor.client.utils.AccountUtils;
import cn.tellanor.client.utils.ActivityDialogHolder;
import cn.tellanor.client.utils.CommonDialog;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.shafa56.R;

import net.tsz.afinal.http.AjaxParams;

/**
 * Creates an order for a charge point and shows its number, subject and price. "Paid" asks the
 * server for the order status; cancel just closes the dialog.
 */
public class PayDialog extends CommonDialog implements PayResultListener {

    final Context context;
    ChargePointsEntity chargePoint;
    PayResultListener listener;
    OrderEntity order;

    public PayDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Requests a new order; the dialog shows once the order arrives.
     */
    public void show(ChargePointsEntity chargePoint, PayResultListener listener) {
        this.chargePoint = chargePoint;
        this.listener = listener;
        UserInfoManager userInfo = UserInfoManager.getInstance(context);
        AjaxParams params = new AjaxParams();
        // Besides the charge point id, the request carries the login token, device id and user id
        // from UserInfoManager, and the channel twice, as pid and pay_channel.
        params.put("chargepoint_id", "" + chargePoint.getChargepoint_id());
        params.put("logintoken", userInfo.getLoginToken());
        params.put("deviceid", userInfo.getDeviceId());
        params.put("a", "get_order_data");
        params.put("m", "payment");
        params.put("pid", AccountUtils.getChannel(context));
        params.put("pay_channel", AccountUtils.getChannel(context));
        params.put("account_id", userInfo.getUserId());
        // rmb divided by 100f as a float string: an rmb of 600 is sent as "6.0", and 1 as "0.01".
        params.put("price", "" + chargePoint.getRmb() / 100f);
        new ActivityDialogHolder(context, ConStantUrl.getInstance(context).getServerUrl(), params, true,
                new PayOrderCallback(this)).execute();
    }

    void showOrder(OrderEntity order) {
        this.order = order;
        // total_fee goes into the price text as the server sent it, not recomputed from the charge
        // point.
        String price = String.format(context.getString(R.string.order_price_tips), order.getTotal_fee());
        setup(context.getString(R.string.pay_dialog_title),
                String.format(context.getString(R.string.pay_order_tips), order.getOut_trade_no(), order.getSubject(), price),
                new PaidClickListener(this), context.getString(R.string.pay_paid_btn), null,
                context.getString(R.string.cancel));
        show();
    }

    /**
     * Asks whether the shown order has been paid.
     */
    void checkOrderStatus() {
        // The Paid button is wired in showOrder, so on that path order is already set; the gold
        // passed is the charge point's.
        OrderStatusCallback.check(context, order, chargePoint.getGold(), this);
    }

    /**
     * Paid: closes the dialog and tells the listener.
     */
    @Override
    public void onPayResult() {
        dismiss();
        listener.onPayResult();
    }
}
