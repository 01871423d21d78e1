/*
 * Receives the server reply to a verification-code resend and, on success, restarts the owning
 * RegisterFragment's countdown from its full value. An empty or unparsable reply and a nonzero
 * "ret" each open an error dialog instead.
 */
package cn.tellanor.client.purchase;

import cn.tellanor.client.utils.ErrorDialogHelper;
import cn.tellanor.client.utils.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseHandler implements StringCallback {

    final RegisterFragment owner;

    RegisterResponseHandler(RegisterFragment owner) {
        this.owner = owner;

    }

    @Override
    public void onResult(String result) {

        // A null reply, the literal text "null" and an empty string all count as no reply and show
        // error 998.
        if (result == null || "null".equals(result) || "".equals(result)) {
            new ErrorDialogHelper(owner.getActivity(), 998);
        } else {
            try {
                JSONObject json = new JSONObject(result);
                int ret = json.getInt("ret");
                // A nonzero ret shows that code with the server's msg; a missing msg throws
                // JSONException and ends in error 997 instead.
                if (ret != 0) {

                    new ErrorDialogHelper(owner.getActivity(), ret, json.getString("msg"));
                } else {
                    // Resets the seconds before starting so each successful resend counts down the
                    // full 180 seconds.
                    owner.countdownSeconds = owner.countdownTotal;
                    owner.startCountdown();
                }
            } catch (JSONException e) {
                // Any parse failure, including a missing "ret" field, shows error 997.
                new ErrorDialogHelper(owner.getActivity(), 997);
                e.printStackTrace();
            }
        }
    }
}
