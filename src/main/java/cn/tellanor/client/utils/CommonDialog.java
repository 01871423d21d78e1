/*
 * A dialog built from one layout with a title, a message, a body frame and two buttons, all wired
 * once in the constructor. Callers then fill it through setup, setMessage, setInputDevice or
 * setBody and show it. Each setter points a button at the given listener or, when none is given,
 * at this dialog's own onClick, which only dismisses. A listener that is given must dismiss the
 * dialog itself if it should close.
 */
package cn.tellanor.client.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellanor.clientcore.Common.Input_Device;

import cn.tellanor.shafa56.R;

/**
 * The app's dialog: an optional title, a message (or a body view in its place) and an ok button,
 * plus a cancel button unless built with one button. A button without a listener dismisses.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView messageView;
    private FrameLayout bodyLayout;
    private Button okButton;
    private Button cancelButton;

    /** Ok and cancel buttons. */
    public CommonDialog(Context context) {
        this(context, 2);
    }

    /** buttons 1: ok only. */
    public CommonDialog(Context context, int buttons) {
        super(context);
        // This must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_common_dialog);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        bodyLayout = (FrameLayout) findViewById(R.id.dialog_body);
        okButton = (Button) findViewById(R.id.dialog_ok);
        cancelButton = (Button) findViewById(R.id.dialog_cancel);
        // Both buttons dismiss by default, so a dialog shown without any setter still closes.
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Any value other than 1 keeps the cancel button.
        if (buttons == 1) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    public void setup(String title, String msg, View.OnClickListener ok, String okText, View.OnClickListener cancel, String cancelText) {
        // A null title leaves the title view as the layout set it.
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        messageView.setText(msg);
        setButton(okButton, ok, okText);
        // Cancel gets a listener even when the one-button constructor hid it; it just stays
        // invisible.
        setButton(cancelButton, cancel, cancelText);
    }

    /**
     * The title and the cancel button are left untouched.
     */
    public void setMessage(String msg, View.OnClickListener ok, String okText) {
        messageView.setText(msg);
        setButton(okButton, ok, okText);
    }

    /** Names the input device in the message; ok closes the tip and goes on, cancel cancels it (as BACK does). */
    public void setInputDevice(Input_Device device, final View.OnClickListener ok) {
        String[] tips = getContext().getResources().getStringArray(R.array.input_device_tips);
        // The tips array is indexed by the enum's ordinal, so its entries must follow
        // Input_Device's declaration order and cover every value.
        messageView.setText(tips[device.ordinal()]);
        setButton(okButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before ok runs, so ok can open another dialog without
                // this one on top.
                dismiss();
                ok.onClick(v);
            }
        }, null);
        setButton(cancelButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() is used rather than dismiss() so that a cancel listener, if one is set,
                // fires just as it does on BACK.
                cancel();
            }
        }, null);
    }

    /** Shows the view where the message text was. */
    public void setBody(View body) {
        // Any earlier body is removed first, so a second call replaces the view rather than
        // stacking it.
        bodyLayout.removeAllViews();
        bodyLayout.addView(body);
    }

    /** Default action of a button without a listener. */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    private void setButton(Button button, View.OnClickListener listener, String text) {
        // A null listener means dismiss on click; a null text keeps the current label.
        button.setOnClickListener(listener != null ? listener : this);
        if (text != null) {
            button.setText(text);
        }
    }
}
