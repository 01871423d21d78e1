/*
 * Hosts the purchase fragments in one container, starting with BuySingleGameFragment. Fragments
 * call payOrder to move to the payment page, startPay to open an SDK payment page and
 * showPayResult to reach the success page. The order and charge point travel through static fields
 * rather than fragment arguments. Payment pages go on the back stack so BACK returns to the charge
 * points, while the success page replaces the current page without a back-stack entry.
 */
package cn.tellanor.client.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.tellanor.client.entity.ChargePointsEntity;
import cn.tellanor.client.entity.OrderEntity;
import cn.tellanor.client.purchase.BuySingleGameFragment;
import cn.tellanor.client.purchase.RechargePaymentFragment;
import cn.tellanor.client.purchase.RechargeSuccessFragment;
import cn.tellanor.client.purchase.XiaomiPayFragment;
import cn.tellanor.shafa56.R;

/**
 * Recharge screen: the charge points first, then the payment page of the chosen path, then the
 * success page.
 */
public class RechargeableActivity extends WelcomeBaseActivity {
    /**
     * The order being paid on RechargePaymentFragment.
     */
    public static OrderEntity mRechargeableEntity;
    /**
     * The charge point of mRechargeableEntity: its gold is credited when the order is paid.
     */
    public static ChargePointsEntity mRechargeableChargePoint;
    /**
     * Setting "extra_pay" (secret settings): offers the phone-bill and Taobao pages too.
     */
    public boolean extraPayEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // Read once at creation, so a changed setting takes effect only the next time the screen
        // opens.
        extraPayEnabled = getSharedPreferences("set_xml_20150730", MODE_PRIVATE).getBoolean("extra_pay", false);
        // Only on a fresh start; after a recreation the fragment manager restores the fragment
        // already in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_host, new BuySingleGameFragment()).commit();
        }
    }

    /**
     * Replies arrive asynchronously, so the state may already be saved; the back stack leads
     * from a payment page back to the charge points.
     */
    private void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.fragment_host, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    public void payOrder(OrderEntity order, ChargePointsEntity chargePoint) {
        // Both statics are set before the payment fragment is created, so they are in place when
        // that page is shown.
        mRechargeableEntity = order;
        mRechargeableChargePoint = chargePoint;
        showFragment(new RechargePaymentFragment(), true);
    }

    /**
     * 1: paid.
     */
    public void showPayResult(int result) {
        // Any result other than 1 leaves the current page as it is.
        if (result == 1) {
            showFragment(new RechargeSuccessFragment(), false);
        }
    }

    /**
     * payType 3: pay through the game-center SDK; rmb is in hundredths of a yuan.
     */
    public void startPay(int payType, String chargePointId, String xiaomiCode, int rmb, String typeName) {
        // Other pay types do nothing here; rmb is passed to XiaomiPayFragment as its decimal
        // string, so 600 becomes "600".
        if (payType == 3) {
            showFragment(new XiaomiPayFragment(chargePointId, xiaomiCode, String.valueOf(rmb), typeName), true);
        }
    }
}
