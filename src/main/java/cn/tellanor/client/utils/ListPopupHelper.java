/*
 * Builds a PopupWindow around a ListView and places it centered just below an anchor view. One of
 * the three build methods must run first. Each one inflates a layout, wires the adapter, the click
 * listener and a key listener, measures the content, and stores the new window and its width in
 * shared fields. showAnchored or showAtLocation then displays that window; the build methods do
 * not show it themselves. The key listeners read context and popupWindow directly.
 */
package cn.tellanor.client.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.tellanor.client.adapters.ListPopWindowAdapter;
import cn.tellanor.client.entity.ChargePointsEntity;
import cn.tellanor.shafa56.R;

import java.util.List;

@SuppressLint("NewApi")
public class ListPopupHelper
{
    /**
     * Used here for inflation and resources, and by the key listeners when they map key events.
     */
    Context context;
    /**
     * Replaced by every build call and null until the first one, so dismiss and both show methods
     * need a build first.
     */
    PopupWindow popupWindow;
    private View contentView;
    private int contentHeight;
    /**
     * Natural width from measure(0, 0), used only to center the window horizontally on its anchor.
     */
    private int contentWidth;

    public ListPopupHelper(Context context)
    {
        this.context = context;
    }

    public PopupWindow getPopupWindow()
    {
        return popupWindow;
    }

    final void showAtLocation(View view)
    {
        try
        {
            int location[] = new int[2];
            view.getLocationOnScreen(location);
            // Centers the window under the anchor and places it directly below. For example, an
            // anchor at screen x 100 and top 300, 200 wide and 40 high, with contentWidth 120,
            // gives x = 100 + 100 - 60 = 140 and y = 340.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, (location[0] + view.getWidth() / 2) - contentWidth / 2, location[1] + view.getHeight());
            // A focus change on a window that is already shown takes effect only after update(),
            // and that lets the list receive key events.
            popupWindow.setFocusable(true);
            popupWindow.update();
        }
        catch (Exception exception)
        {
            // Any failure to show is only logged, and the caller is not told.
            exception.printStackTrace();
        }
    }

    public void showAnchored(View view)
    {
        // From API 16 the window waits for the anchor's next draw, when its screen position has
        // been laid out. Older platforms place it at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            try
            {
                view.getViewTreeObserver().addOnDrawListener(new AnchorDrawListener(this, view));
            }
            catch (NoClassDefFoundError noClassDefFoundError)
            {
                noClassDefFoundError.printStackTrace();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            return;
        }
        else
        {
            showAtLocation(view);
            return;
        }
    }

    public void showListPopup(AdapterView.OnItemClickListener onItemClickListener, BaseAdapter adapter)
    {
        contentView = View.inflate(context, R.layout.layout_listpopwindow, null);
        // Only this variant overrides the root background and paints the list white.
        contentView.findViewById(R.id.listroot_layout).setBackgroundResource(R.drawable.singlegame_pop_bk);
        ListView listView = (ListView) contentView.findViewById(R.id.popwindows_listview);
        listView.setBackgroundColor(context.getResources().getColor(R.color.White));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        ListViewHelper.apply(listView);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both specs are 0, which means UNSPECIFIED, so the measured size is the content's own
        // wrap size.
        contentView.measure(0, 0);
        contentWidth = contentView.getMeasuredWidth();
        contentHeight = contentView.getMeasuredHeight();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        listView.setOnKeyListener(new ListPopKeyListener(this, listView));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * Built the same way as showListPopup, except that the adapter is made from the given entities
     * and the layout keeps its own backgrounds.
     */
    public void showChargePointsPopup(List<ChargePointsEntity> list, AdapterView.OnItemClickListener onItemClickListener)
    {
        final ListView listView;

        contentView = View.inflate(context, R.layout.layout_listpopwindow, null);
        listView = (ListView) contentView.findViewById(R.id.popwindows_listview);
        listView.setAdapter(new ListPopWindowAdapter(context, list));
        listView.setOnItemClickListener(onItemClickListener);
        ListViewHelper.apply(listView);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.measure(0, 0);
        contentWidth = contentView.getMeasuredWidth();
        contentHeight = contentView.getMeasuredHeight();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        listView.setOnKeyListener(new ChargePointsPopKeyListener(this, listView));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void dismiss()
    {
        popupWindow.dismiss();
    }

    /**
     * Uses the region layout, skips ListViewHelper and attaches the region key listener. In other
     * respects it is built like the other variants.
     */
    public void showRegionPopup(AdapterView.OnItemClickListener onItemClickListener, BaseAdapter adapter)
    {
        contentView = View.inflate(context, R.layout.layout_observer_region_pop, null);
        ListView listView = (ListView) contentView.findViewById(R.id.popwindows_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.measure(0, 0);
        contentWidth = contentView.getMeasuredWidth();
        contentHeight = contentView.getMeasuredHeight();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        listView.setOnKeyListener(new RegionPopKeyListener(this, listView));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

}
