package cn.tellanor.client.utils;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Key handling for the popup built by showChargePointsPopup.
 */
class ChargePointsPopKeyListener implements View.OnKeyListener
{

    final ListPopupHelper popup;
    final ListView listView;

    ChargePointsPopKeyListener(ListPopupHelper popup, ListView listView)
    {
        this.popup = popup;
        this.listView = listView;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        boolean result = true;
        // There is no break after mapped key 8192, so it falls through. Both groups dismiss on
        // ACTION_UP and leave the event unconsumed.
        switch (KeyMapper.keyCodes.get(KeyMapper.map(event, popup.context)))
        {
            case 8192:
                if (event.getAction() == KeyEvent.ACTION_UP)
                {
                    popup.popupWindow.dismiss();
                }
            case 4:
            case 8:
            case 16384:
            case 32768:
                if (event.getAction() == KeyEvent.ACTION_UP)
                {
                    popup.popupWindow.dismiss();
                }
                result = false;
                break;
            case 4096:
                // Converted to DPAD_CENTER with the same action so the list clicks its
                // selected row. The event is consumed.
                listView.dispatchKeyEvent(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_DPAD_CENTER));
                break;
            default:
                result = false;
                break;
        }
        return result;
    }
}
