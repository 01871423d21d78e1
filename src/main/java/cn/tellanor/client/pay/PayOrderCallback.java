/*
 * Turns the get_order_data reply into an OrderEntity. After the ret check it walks three nested
 * objects with org.json, hands the innermost object's text to fastjson, and passes the bean to
 * PayDialog.showOrder, which is what makes the dialog appear.
 */
package cn.tellanor.client.pay;

import cn.tellanor.client.entity.OrderEntity;
import cn.tellanor.client.utils.ErrorDialogHelper;
import cn.tellanor.client.utils.StringCallback;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the new order (pay_data.pay_config.coocaa) and shows it in the dialog.
 */
class PayOrderCallback implements StringCallback {

    final PayDialog dialog;

    PayOrderCallback(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(String result) {
        // Any failure, from an empty body to a missing nested key, ends in an error dialog, and
        // the pay dialog is not shown.
        if (result != null && !"null".equals(result) && !"".equals(result)) {
            try {
                JSONObject jObject = new JSONObject(result);
                int ret = jObject.getInt("ret");
                if (ret == 0) {
                    dialog.showOrder(JSON.parseObject(jObject.getJSONObject("pay_data").getJSONObject("pay_config")
                            .getJSONObject("coocaa").toString(), OrderEntity.class));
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
