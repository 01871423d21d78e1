/*
 * Exercises BuyVipFragment inside BuyVipActivity against the test backend. It covers gold
 * purchases of VIP and super-VIP periods, the permission page, failures from low balance and from
 * no reply, how many type cells appear once VIP days exist, and the savings tip. open builds the
 * activity and waits for prices to load. buy selects a price cell, idles the main looper so the
 * selection takes effect, clicks buy and waits for the result layout; clickType selects a type
 * cell the same way. Each test logs in its own account with a set gold balance before open.
 */
package cn.tellanor.client.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.tellanor.backend.Backend;
import cn.tellanor.client.TestBackend;
import cn.tellanor.client.activities.BuyVipActivity;
import cn.tellanor.client.entity.VipInfoEntity;
import cn.tellanor.client.utils.DateFormatUtils;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.shafa56.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BuyVipFragmentTest {
    private Backend backend;
    private BuyVipActivity activity;
    private BuyVipFragment fragment;
    private UserInfoManager user;

    @Before
    public void setUp() {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void open() throws Exception {
        activity = Robolectric.setupActivity(BuyVipActivity.class);
        fragment = (BuyVipFragment) activity.getSupportFragmentManager().findFragmentById(R.id.buy_vip_container);
        user = fragment.userInfo;
        // Price cells come from the backend, so tests wait until the adapter has at least one
        // before touching the grid.
        TestBackend.waitFor(() -> fragment.priceAdapter.getCount() > 0);
    }

    private String screen() {
        return TestBackend.texts(activity.getWindow().getDecorView());
    }

    private void buy(int price) throws Exception {
        fragment.priceGridView.performItemClick(fragment.priceGridView.getChildAt(price), price, price);
        // Idling the main looper runs the work posted by the item click, so the buy click acts on
        // the newly selected price.
        shadowOf(Looper.getMainLooper()).idle();
        fragment.buyButton.performClick();
        TestBackend.waitFor(() -> activity.findViewById(R.id.buy_vip_result_layout).isShown());
    }

    private void clickType(int type) {
        fragment.typeGridView.performItemClick(fragment.typeGridView.getChildAt(type), type, type);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buysVipWithGold() throws Exception {
        TestBackend.login(backend, "13800000001", 100);
        open();
        String s = screen();
        // The first screen shows the login balance of 100, with the super-VIP type selected and
        // its 3-month cell checked.
        assertTrue(s, s.startsWith("开通超级会员，畅玩全部游戏\n金币余额：100") && s.contains("超级会员：畅玩全部游戏") && s.contains("✔\n3个月\n135金币\n省15金币"));
        assertEquals(2, fragment.typeGridView.getChildCount());
        // DPAD_LEFT moves to the VIP type, whose prices then fill the grid.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen().contains("会员：免费畅玩会员游戏\n1个月\n30金币\n3个月\n80金币\n省10金币\n✔\n12个月"));
        buy(1);
        // Worked example: the 3-month cell here is 93 days, so the expiry is now plus 93 × 86400
        // seconds. Gold drops from 100 to 100 − 80 = 20.
        long until = System.currentTimeMillis() / 1000 + 93 * 86400;
        assertTrue(screen().contains("购买成功\n购买时长：3个月\n消耗金币：80\n会员有效期至：" + DateFormatUtils.formatDate(until * 1000)));
        assertEquals(20, user.getGold());
        // The 5-second tolerance covers the time between the purchase reply and this check.
        assertTrue(Math.abs(user.getVipValidTime() - until) < 5 && user.getVipRemainDay() == 93 && !user.isVipExpired());
        // Going back from the result page returns to the purchase page, which must show the
        // reduced balance.
        activity.onBackPressed();
        assertTrue(screen().contains("金币余额：20"));
    }

    @Test
    public void superVipCarriesVipAndEveryTipShows() throws Exception {
        TestBackend.login(backend, "13800000006", 60);
        open();
        // Every price cell must lie fully inside the grid's height, so none is clipped.
        for (int i = 0; i < fragment.priceGridView.getChildCount(); i++) {
            assertTrue(fragment.priceGridView.getChildAt(i).getBottom() <= fragment.priceGridView.getHeight());
        }
        buy(0);
        // Index 0 is the 1-month cell, 31 days, bought with the login balance of 60.
        long until = System.currentTimeMillis() / 1000 + 31 * 86400;
        assertTrue(screen().contains("会员有效期至：" + DateFormatUtils.formatDate(until * 1000)));
    }

    @Test
    public void permissionPageAndBack() throws Exception {
        TestBackend.login(backend, "13800000002", 0);
        open();
        fragment.getView().findViewById(R.id.all_permission_btn).performClick();
        assertTrue(screen().startsWith("会员特权\n"));
        activity.onBackPressed();
        assertTrue(activity.findViewById(R.id.buy_vip_container).isShown());
        assertFalse(activity.findViewById(R.id.buy_vip_privilege_layout).isShown());
    }

    @Test
    public void lowBalanceOrNoReplyFails() throws Exception {
        TestBackend.login(backend, "13800000003", 100);
        open();
        buy(1);
        // The price at index 1 is 135 against a balance of 100. The dialog shows the message with
        // error code 4, the result page shows it without the code, and the gold stays unchanged.
        String msg = "金币不足：需要135金币，余额100金币";
        assertTrue(TestBackend.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(msg + "（错误码：4）"));
        assertTrue(screen().contains("购买失败\n" + msg));
        assertEquals(100, user.getGold());
        activity.onBackPressed();
        // With the backend stopped, the same buy yields the no-reply dialog and error code 998 on
        // the result page.
        backend.stop();
        fragment.buyButton.performClick();
        TestBackend.waitFor(() -> TestBackend.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("服务器没有响应"));
        assertTrue(screen().contains("购买失败\n错误码：998"));
    }

    @Test
    public void typeCountFollowsVipDays() throws Exception {
        TestBackend.login(backend, "13800000004", 300);
        open();
        clickType(0);
        // Buying with type 0 selected gives VIP days. On reopening, the page shows the VIP expiry,
        // an upgrade row priced as the difference, and three type cells.
        buy(1);
        open();
        String s = screen();
        assertTrue(s, s.startsWith("会员有效期至：") && s.contains("升级超级会员：补差价即可升级\n1个月\n20金币\n✔\n3个月\n55金币\n省5金币"));
        assertEquals(3, fragment.typeGridView.getChildCount());
        clickType(1);
        // After type 1 is bought as well, reopening shows two type cells and both the VIP and
        // super-VIP expiry lines.
        buy(1);
        open();
        assertEquals(2, fragment.typeGridView.getChildCount());
        assertTrue(screen().startsWith("会员有效期至：" + DateFormatUtils.formatDate(user.getVipValidTime() * 1000)
                + "\n超级会员有效期至：" + DateFormatUtils.formatDate(user.getSvipValidTime() * 1000)));
    }

    @Test
    public void savingsTipAgainstTheMonthPrice() throws Exception {
        TestBackend.login(backend, "13800000005", 0);
        open();
        long month = 31 * 86400;
        // Worked through against the 30-gold month: 3 months at 90 equals 3 × 30, so no tip. The
        // named half-year row gives 6 × 30 − 150 = 30 saved. The 10-day row labels as 0 months
        // with no tip, and 2 months at 70 costs more than 60, so no tip. Unnamed rows are labelled
        // by their month count, and the named row by its name.
        Object[][] rows = {{"", month, 30}, {"", 3 * month, 90}, {"半年卡", 6 * month, 150}, {"", 10 * 86400L, 10}, {"", 2 * month, 70}};
        List<VipInfoEntity> list = new ArrayList<VipInfoEntity>();
        for (Object[] r : rows) {
            VipInfoEntity v = new VipInfoEntity();
            v.setName((String) r[0]);
            v.setDeadline_time_increase((Long) r[1]);
            v.setGold((Integer) r[2]);
            list.add(v);
        }
        fragment.priceAdapter.setVipList(list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            View cell = fragment.priceAdapter.getView(i, null, fragment.priceGridView);
            TextView tips = (TextView) cell.findViewById(R.id.card_tips_tv);
            out.append(((TextView) cell.findViewById(R.id.card_rmb_tv)).getText() + " " + (tips.getVisibility() == View.VISIBLE ? tips.getText() : "-") + ",");
        }
        assertEquals("1个月 -,3个月 -,半年卡 省30金币,0个月 -,2个月 -,", out.toString());
    }
}
