package cn.tellanor.client.utils;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Key handling for the list popup built by showListPopup.
 */
class ListPopKeyListener implements View.OnKeyListener
{

    final ListPopupHelper popup;
    final ListView listView;

    ListPopKeyListener(ListPopupHelper popup, ListView listView)
    {
        this.popup = popup;
        this.listView = listView;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        boolean result = true;
        // Mapped key 8192 dismisses on ACTION_UP and then falls through to the next group.
        // That group dismisses on ACTION_UP as well and leaves the event unconsumed.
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
                // Re-sent to the list as DPAD_CENTER with the same action, so the current row
                // is clicked. The event is consumed.
                listView.dispatchKeyEvent(new KeyEvent(event.getAction(), KeyEvent.KEYCODE_DPAD_CENTER));
                break;
            default:
                result = false;
                break;
        }
        return result;
    }
}
