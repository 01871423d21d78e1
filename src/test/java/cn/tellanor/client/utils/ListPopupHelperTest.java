/*
 * Exercises ListPopupHelper's three popups (a plain list, a charge-point list and a region list)
 * with remote-control keys. For each popup kind and each of six keys, the test builds the popup
 * and anchors it to the activity's content view. It then checks that the popup appears only after
 * the anchor draws, sits right below the anchor and marks the selected row. The key acts only on
 * release: A clicks row 1, and every other key closes the popup.
 */
package cn.tellanor.client.utils;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.tellanor.client.TestBackend;
import cn.tellanor.client.activities.ConversionCenterActivity;
import cn.tellanor.client.entity.ChargePointsEntity;
import cn.tellanor.shafa56.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ListPopupHelperTest {
    /**
     * Background colour of a row in its current state; the cast expects a ColorDrawable.
     */
    private static int color(View row) {
        return ((ColorDrawable) row.getBackground().getCurrent()).getColor();
    }

    @Test // each kind shows opaque under the drawn anchor, its selected row apart; A clicks it, B/left/right/X/Y dismiss on key-up
    public void popupsShowClickAndDismiss() {
        // Touch mode is off, as with a remote, so Android draws the selected list row as selected.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false); // remote keys
        Activity activity = Robolectric.setupActivity(ConversionCenterActivity.class);
        View anchor = activity.findViewById(android.R.id.content);
        ListPopupHelper helper = new ListPopupHelper(activity);
        // One charge point, 月卡 at rmb 1500, listed twice; the popup is expected to show "15.0元",
        // that is 1500 / 100.
        ChargePointsEntity cp = new ChargePointsEntity();
        cp.setType_name("月卡");
        cp.setRmb(1500);
        ArrayAdapter<String> rows = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"});
        List<Integer> clicked = new ArrayList<>();
        // Records the clicked position, so the click made by the A key can be checked.
        AdapterView.OnItemClickListener listener = (parent, view, pos, id) -> clicked.add(pos);
        for (int kind = 0; kind < 3; kind++) {
            for (int key : new int[] {KEYCODE_BUTTON_A, KEYCODE_BUTTON_B, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_RIGHT, KEYCODE_BUTTON_X, KEYCODE_BUTTON_Y}) {
                if (kind == 0) {
                    helper.showListPopup(listener, rows);
                } else if (kind == 1) {
                    helper.showChargePointsPopup(Arrays.asList(cp, cp), listener);
                } else {
                    helper.showRegionPopup(listener, rows);
                }
                PopupWindow popup = helper.getPopupWindow();
                helper.showAnchored(anchor);
                // Not shown yet: the popup waits for the anchor's next draw.
                assertFalse(popup.isShowing());
                anchor.getViewTreeObserver().dispatchOnDraw();
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(popup.isShowing());
                assertTrue(ShadowLog.getLogsForTag("ViewTreeObserver").isEmpty()); // no listener removed mid-draw
                View root = popup.getContentView().getRootView();
                int[] at = new int[2];
                anchor.getLocationOnScreen(at);
                // The popup window's y must equal the anchor's bottom on screen, its top plus its
                // height.
                assertEquals(at[1] + anchor.getHeight(), ((WindowManager.LayoutParams) root.getLayoutParams()).y);
                assertTrue(kind != 1 || TestBackend.texts(root).contains("月卡\n15.0元"));
                ListView list = (ListView) root.findViewById(R.id.popwindows_listview);
                // Selects the second row; the idle that follows lets the list update before
                // colours are read.
                list.setSelection(1);
                shadowOf(Looper.getMainLooper()).idle();
                // Charge-point rows must differ in colour between the unselected and the selected
                // row; the other kinds only need a content background.
                assertTrue(kind == 1 ? color(list.getChildAt(0)) != color(list.getChildAt(1))
                        : popup.getContentView().getBackground() != null);
                // Key-down alone must leave the popup open, since the action comes on key-up.
                root.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, key));
                assertTrue(popup.isShowing());
                root.dispatchKeyEvent(new KeyEvent(ACTION_UP, key));
                // A clicks the selected row, position 1; here the popup is closed by hand, while
                // every other key must close it by itself.
                if (key == KEYCODE_BUTTON_A) {
                    assertEquals(Arrays.asList(1), clicked);
                    clicked.clear();
                    helper.dismiss();
                }
                assertFalse(popup.isShowing());
            }
        }
    }
}
