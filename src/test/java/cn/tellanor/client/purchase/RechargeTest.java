/*
 * Covers RechargeableActivity's recharge flow against the test backend. The tests cover the list
 * of charge points, paying through PayDialog, the payment page and its tabs, the XiaomiPayFragment
 * path, and lite mode. pref writes the channel, extra-pay, channel-pay and lite-mode switches
 * before open builds the activity and waits for six charge rows. page returns whatever fragment
 * sits in fragment_host, and waitPage polls until that fragment has the wanted type. Orders become
 * paid only through backend.markPaid, so tests press a paid button once for the not-paid toast and
 * again after marking.
 */
package cn.tellanor.client.purchase;

import static cn.tellanor.client.TestBackend.texts;
import static cn.tellanor.client.TestBackend.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellanor.backend.Backend;
import cn.tellanor.client.TestBackend;
import cn.tellanor.client.activities.ConversionCenterActivity;
import cn.tellanor.client.activities.RechargeableActivity;
import cn.tellanor.client.activities.RegisterActivity;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.shafa56.R;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    private Backend backend;
    private UserInfoManager user;
    private RechargeableActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.login(backend, "", 0);
        user = UserInfoManager.getInstance(RuntimeEnvironment.getApplication());
        // These static fields survive between tests, so they are cleared here; otherwise one
        // test's app info or login would carry into the next.
        XiaomiPayFragment.appInfo = null;
        XiaomiPayFragment.loggedIn = false;
    }

    @After
    public void tearDown() {
        backend.stop();
        com.xiaomi.gamecenter.sdk.e.setPayResult(-18003);
    }

    private void pref(String key, Object value) {
        android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
                .getSharedPreferences("set_xml_20150730", 0).edit();
        (value instanceof Boolean ? e.putBoolean(key, (Boolean) value) : e.putString(key, (String) value)).commit();
    }

    private ViewGroup open(boolean extraPay) throws Exception {
        pref("extra_pay", extraPay);
        activity = Robolectric.setupActivity(RechargeableActivity.class);
        final ViewGroup rows = (ViewGroup) activity.findViewById(R.id.content_layout);
        // The list is filled from the backend, so the test waits until all six charge rows exist.
        waitFor(() -> rows.getChildCount() == 6);
        return rows;
    }

    private Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_host);
    }

    private void waitPage(Class<?> type) throws Exception {
        waitFor(() -> type.isInstance(page()));
    }

    private String text(int id) {
        return ((TextView) page().getView().findViewById(id)).getText().toString();
    }

    private void waitToast(int id) throws Exception {
        waitFor(() -> activity.getString(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    // Job 1: charge points as rows, focus target (detached requestFocus fails in touch mode), tips, conversion link, VIP/SVIP validity line.
    @Test
    public void listsChargePoints() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        user.setVipValidTime(now + 86400);
        user.setSvipValidTime(now + 86400);
        user.setSvipExpired(false);
        ViewGroup rows = open(false);
        String all = texts(rows);
        assertTrue(all, all.startsWith("30.0元\n超级会员+30小时\n") && all.contains("暂不支持\n加时100小时"));
        // Row 0 carries three type badges and row 3 only one, while row 2, the unsupported item,
        // is disabled.
        assertEquals(3, ((ViewGroup) rows.getChildAt(0).findViewById(R.id.item_type_layout)).getChildCount());
        assertEquals(1, ((ViewGroup) rows.getChildAt(3).findViewById(R.id.item_type_layout)).getChildCount());
        assertFalse(rows.getChildAt(2).isEnabled());
        // The focus target must be the first row itself.
        assertSame(rows.getChildAt(0), ((BuySingleGameFragment) page()).focusView);
        assertEquals("加时：30小时游戏时间", text(R.id.gametime_tips));
        assertEquals("超级会员：31天畅玩全部游戏", text(R.id.gamesvip_tips));
        assertTrue(text(R.id.vip_tips_tv).startsWith("超级会员有效期至："));
        activity.findViewById(R.id.conversion_center_tv).performClick();
        assertEquals(ConversionCenterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 2: PayDialog order, unpaid toast, paid → success page with fresh balance, bind dialog → RegisterActivity.
    @Test
    public void paysThroughDialog() throws Exception {
        open(false).getChildAt(0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof cn.tellanor.client.pay.PayDialog);
        android.app.Dialog pay = ShadowDialog.getLatestDialog();
        // Captures the order number from the dialog text so that exactly this order can be marked
        // paid.
        Matcher m = Pattern.compile("订单号：(\\d+)\n商品：超级会员\\+30小时\n金额：30\\.0元").matcher(texts(pay.getWindow().getDecorView()));
        assertTrue(m.find());
        pay.findViewById(R.id.dialog_ok).performClick();
        waitToast(R.string.pay_not_paid);
        // Once the order is paid, the second OK closes the dialog and shows the success page with
        // the 300 gold credited.
        backend.markPaid(m.group(1));
        pay.findViewById(R.id.dialog_ok).performClick();
        waitPage(RechargeSuccessFragment.class);
        assertFalse(pay.isShowing());
        assertEquals("获得金币：300金币|金币余额：300", text(R.id.recharge_success_tips2_tv) + "|" + text(R.id.recharge_success_tips3_tv));
        assertTrue(text(R.id.recharge_success_tips1_tv).contains(user.getUserId()));
        RechargeSuccessFragment success = (RechargeSuccessFragment) page();
        // The success page also opens a bind dialog. Its OK starts RegisterActivity with Bind set
        // to true and finishes this activity.
        assertTrue(success.bindDialog.isShowing());
        success.bindDialog.findViewById(R.id.dialog_ok).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("Bind", false) && activity.isFinishing());
    }

    // Job 3: coocaa channel → order → payment page with labels and tabs (extra_pay adds phone bill and Taobao; a tab click after a swipe), 已支付 → success.
    @Test
    public void coocaaPaymentPage() throws Exception {
        pref("channel", "coocaa_tv");
        user.setVipValidTime(System.currentTimeMillis() / 1000 + 86400);
        // With the coocaa_tv channel, a click routes to RechargePaymentFragment instead of
        // PayDialog; row 3 is the 6.0 yuan, 30-hour item.
        open(true).getChildAt(3).performClick();
        waitPage(RechargePaymentFragment.class);
        RechargePaymentFragment f = (RechargePaymentFragment) page();
        String no = RechargeableActivity.mRechargeableEntity.getOut_trade_no();
        assertTrue(texts(f.getView()).startsWith("订单号：\n" + no + "\n用户ID：\n"));
        assertEquals(user.getUserId() + "|(" + user.getNickName() + ")|加时30小时|6.0元", text(R.id.id_tv) + "|"
                + text(R.id.nick_tv) + "|" + text(R.id.order_name_tv) + "|" + text(R.id.price_tv));
        assertNotNull(((TextView) f.getView().findViewById(R.id.nick_tv)).getCompoundDrawables()[0]);
        // With extra_pay there are four payment pages. Child fragment 1 is WeixinPayFragment,
        // whose pay text stays empty until its tab is clicked.
        assertEquals(4, f.getPageCount());
        TextView weixin = (TextView) f.getView().findViewById(R.id.weixin_tv);
        WeixinPayFragment wx = (WeixinPayFragment) f.getChildFragmentManager().getFragments().get(1);
        assertEquals("", wx.payText.getText().toString());
        weixin.performClick();
        assertTrue(wx.payText.getText().toString().contains("6.0元"));
        int blue = activity.getResources().getColor(R.color.rechargeable_blue_color);
        assertEquals(blue, weixin.getCurrentTextColor());
        ((android.support.v4.view.ViewPager) f.getView().findViewById(R.id.payment_type_pager)).setCurrentItem(2);
        assertEquals(blue, ((TextView) f.getView().findViewById(R.id.phone_tv)).getCurrentTextColor());
        assertNotEquals(blue, weixin.getCurrentTextColor());
        weixin.performClick(); // back from the swiped-to page
        assertEquals(blue, weixin.getCurrentTextColor());
        f.getView().findViewById(R.id.taobao_tv).performClick();
        // The fragment is found by type; the cast succeeds because the TaobaoPayFragment found is
        // an AlipayFragment.
        AlipayFragment taobao = (AlipayFragment) f.getChildFragmentManager().getFragments().stream()
                .filter(p -> p instanceof TaobaoPayFragment).findFirst().get();
        assertTrue(taobao.payText.getText().toString().startsWith("请使用淘宝支付\n订单号：" + no));
        View paid = taobao.getView().findViewById(R.id.pay_page_paid_btn);
        paid.performClick();
        waitToast(R.string.pay_not_paid);
        backend.markPaid(no);
        paid.performClick();
        waitPage(RechargeSuccessFragment.class);
        // Worked: the 6.0 yuan item credits 60 gold on a zero balance, so both figures read 60.
        assertEquals("获得金币：60金币|金币余额：60", text(R.id.recharge_success_tips2_tv) + "|" + text(R.id.recharge_success_tips3_tv));
    }

    // Job 4: channel pay → Xiaomi page: app info once, login, order, buy answers, -102 login dialog retry.
    @Test
    public void xiaomiPay() throws Exception {
        // channel_pay routes the row click to XiaomiPayFragment. The price is shown in 米币, and
        // login happens before buying.
        pref("channel_pay", true);
        open(false).getChildAt(3).performClick();
        waitPage(XiaomiPayFragment.class);
        XiaomiPayFragment f = (XiaomiPayFragment) page();
        waitFor(() -> "6.0米币".equals(f.priceTv.getText().toString()) && XiaomiPayFragment.loggedIn);
        assertEquals(f.orderId, f.orderIdLabel.getText().toString());
        View buy = f.getView().findViewById(R.id.buy_btn);
        buy.performClick();
        waitToast(R.string.buy_fail_lab);
        com.xiaomi.gamecenter.sdk.e.setPayResult(0);
        buy.performClick();
        waitToast(R.string.buy_success);
        f.a(-102, null);
        waitToast(R.string.xiaomi_login_fail_lab);
        // appInfo is null at this point, so confirming the login dialog below must fetch it again;
        // that new object is the one checked at the end.
        assertNull(XiaomiPayFragment.appInfo);
        com.xiaomi.gamecenter.sdk.e.setPayResult(-102);
        buy.performClick();
        waitFor(() -> f.loginDialog.isShowing());
        f.loginDialog.findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> XiaomiPayFragment.appInfo != null);
        MiAppInfo info = XiaomiPayFragment.appInfo;
        // Going back and opening a second item, the 15.0 row, creates a new fragment. It must
        // reuse the same static appInfo object rather than fetch another.
        activity.onBackPressed();
        waitPage(BuySingleGameFragment.class);
        ((ViewGroup) activity.findViewById(R.id.content_layout)).getChildAt(4).performClick();
        waitPage(XiaomiPayFragment.class);
        XiaomiPayFragment g = (XiaomiPayFragment) page();
        waitFor(() -> "15.0米币".equals(g.priceTv.getText().toString()));
        assertSame(info, XiaomiPayFragment.appInfo);
    }

    // VIP-only validity line; lite mode keeps only Alipay/WeChat and hides the nickname even with extra pay.
    @Test
    public void vipLineAndLiteMode() throws Exception {
        pref("channel", "coocaa");
        pref("lite_mode", true);
        user.setVipValidTime(1899979200L);
        // Only the VIP validity time is set, so the line uses the plain VIP label rather than the
        // super-VIP one.
        open(true).getChildAt(0).performClick();
        assertEquals("会员有效期至：2030-03-17", text(R.id.vip_tips_tv));
        waitPage(RechargePaymentFragment.class);
        // Lite mode leaves two payment pages and hides the nickname, phone bill and Taobao views
        // even though extra_pay is on.
        assertEquals(2, ((RechargePaymentFragment) page()).getPageCount());
        for (int id : new int[] {R.id.nick_tv, R.id.phone_tv, R.id.taobao_tv}) {
            assertFalse(page().getView().findViewById(id).isShown());
        }
    }
}
