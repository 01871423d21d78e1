/*
 * Computes view sizes from content and writes them into the views' existing layout params.
 */
package cn.tellanor.client.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.tellanor.shafa56.R;

/**
 * Sizes lists and grids to their content: a list as tall as all its rows, a grid as wide as its
 * columns of one item width (R.dimen.grid_item_width).
 */
public class ListViewHelper {

    /** Sets the list's height so every row shows without scrolling. */
    public static void apply(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // An adapter must already be set; an empty adapter leaves a height of just the padding.
        int count = adapter.getCount();
        int height = listView.getPaddingTop() + listView.getPaddingBottom();
        for (int i = 0; i < count; i++) {
            // Each row is inflated fresh, with no recycled view, and measured unspecified (0 is
            // MeasureSpec.UNSPECIFIED), which gives its natural size.
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        // Dividers sit only between rows: 3 rows of 50 px with a 2 px divider and no padding give
        // 150 + 4 = 154.
        if (count > 1) {
            height += listView.getDividerHeight() * (count - 1);
        }
        // getLayoutParams returns null until the view is in a layout or has params set.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);
    }

    /** Columns one item wide, and the grid exactly as wide as that many columns. */
    public static void updateColumnWidth(GridView gridView, int columns) {
        int itemWidth = gridView.getResources().getDimensionPixelSize(R.dimen.grid_item_width);
        gridView.setColumnWidth(itemWidth);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // 4 columns of 120 px with 10 px padding on each side give 500 px.
        params.width = itemWidth * columns + gridView.getPaddingLeft() + gridView.getPaddingRight();
        gridView.setLayoutParams(params);
    }

    /** A one-row grid of count items: as wide as count columns. */
    public static void updateGridWidth(GridView gridView, int count) {
        // The same computation as updateColumnWidth, with one column per item.
        updateColumnWidth(gridView, count);
    }
}
