package cn.tellanor.client.utils;

import android.view.View;
import android.view.ViewTreeObserver;

class AnchorDrawListener implements ViewTreeObserver.OnDrawListener
{

    final ListPopupHelper popup;
    final View anchor;

    AnchorDrawListener(ListPopupHelper popup, View anchor)
    {
        this.popup = popup;
        this.anchor = anchor;
    }

    /**
     * Shows the popup on the first draw after the anchor is laid out. A draw listener may not be
     * removed while the draw is dispatched, so it removes itself in a message posted for after it.
     */
    public void onDraw()
    {
        anchor.post(new Runnable() {
            public void run()
            {
                anchor.getViewTreeObserver().removeOnDrawListener(AnchorDrawListener.this);
            }
        });
        popup.showAtLocation(anchor);
    }
}
