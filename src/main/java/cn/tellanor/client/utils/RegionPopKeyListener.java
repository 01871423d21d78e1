package cn.tellanor.client.utils;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Key handling for the popup built by showRegionPopup.
 */
class RegionPopKeyListener implements View.OnKeyListener
{

    final ListPopupHelper popup;
    final ListView listView;

    RegionPopKeyListener(ListPopupHelper popup, ListView listView)
    {
        this.popup = popup;
        this.listView = listView;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        boolean result = true;
        // Mapped key 8192 falls through into the next group. Both dismiss on ACTION_UP and
        // return false, so the event is not consumed.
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
                // Forwarded to the list as DPAD_CENTER with the original action, which
                // triggers the selected row. The event is consumed.
                listView.dispatchKeyEvent(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_DPAD_CENTER));
                break;
            default:
                result = false;
                break;
        }
        return result;
    }
}
