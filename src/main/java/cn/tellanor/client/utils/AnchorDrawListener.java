package cn.tellanor.client.utils;

import android.view.View;
import android.view.ViewTreeObserver;

class AnchorDrawListener implements ViewTreeObserver.OnDrawListener
{

    final ListPopupHelper popup;
    final View anchor;

    AnchorDrawListener(ListPopupHelper listpopuphelper, View view)
    {
        popup = listpopuphelper;
        anchor = view;
    }

    /**
     * Removes itself before showing, so the popup opens only on the first draw after the anchor is
     * laid out.
     */
    public void onDraw()
    {
        anchor.getViewTreeObserver().removeOnDrawListener(this);
        popup.showAtLocation(anchor);
    }
}
