/*
 * Shows three pages on one screen by switching the visibility of three layouts: the purchase
 * fragment, the privileges layout and the result layout. The fragment writes the purchase figures
 * and outcome into the public fields and then calls showPage(2), which formats them into the
 * result text. Returning to page 0 asks the fragment to refresh its balance. BACK walks back to
 * page 0 before it leaves the screen.
 */
package cn.tellanor.client.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.tellanor.client.entity.VipInfoEntity;
import cn.tellanor.client.purchase.BuyVipFragment;
import cn.tellanor.client.utils.AccountUtils;
import cn.tellanor.client.utils.DateFormatUtils;
import cn.tellanor.shafa56.R;

import java.util.List;

/**
 * Buy VIP with gold. Page 0 is BuyVipFragment, page 1 the VIP privileges, page 2 the result of the
 * last purchase; BACK on pages 1 and 2 returns to page 0.
 */
public class BuyVipActivity extends WelcomeBaseActivity {
    /**
     * Filled by BuyVipFragment before the purchase and by BuyVipResponseCallback after it.
     */
    public long deadlineTimeIncrease;
    /**
     * Together with the fields below, these are read only when page 2 is shown, so they must be
     * set before showPage(2) runs.
     */
    public int costGold;
    public long vipValidTime;
    public int resultCode;
    public String resultMsg;
    /**
     * Read by BuyVipFragment when it builds its views; nothing fills it, so the fragment asks
     * money/vip_info itself.
     */
    public List<VipInfoEntity> vipInfoList;
    /**
     * The page last passed to showPage, which onBackPressed reads; it starts at 0, so BACK leaves
     * the screen until another page is shown.
     */
    private int page = 0;
    private BuyVipFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_vip);
        // After a recreation the fragment manager has already restored the fragment into the
        // container, so it is looked up first and added only when absent; this keeps a second copy
        // from stacking on the first.
        fragment = (BuyVipFragment) getSupportFragmentManager().findFragmentById(R.id.buy_vip_container);
        if (fragment == null) {
            fragment = new BuyVipFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.buy_vip_container, fragment).commit();
        }
    }

    public void showPage(int page) {
        this.page = page;
        // Exactly one of the three layouts is visible for page 0, 1 or 2; any other value hides
        // all three.
        findViewById(R.id.buy_vip_container).setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.buy_vip_privilege_layout).setVisibility(page == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.buy_vip_result_layout).setVisibility(page == 2 ? View.VISIBLE : View.GONE);
        if (page == 0) {
            // fragment is set in onCreate, so showPage(0) needs onCreate to have run first.
            fragment.updateBalance();
        } else if (page == 2) {
            TextView titleText = (TextView) findViewById(R.id.buy_vip_result_title);
            TextView resultText = (TextView) findViewById(R.id.buy_vip_result_tv);
            // Code 0 is success and builds three lines; for example, costGold 100 and vipValidTime
            // 1000000 seconds show 100 gold and a date formatted from 1000000000 ms.
            if (resultCode == 0) {
                titleText.setText(R.string.buy_success);
                // vipValidTime is in seconds, as the server sends it.
                resultText.setText(getString(R.string.buyvip_result_duration, AccountUtils.formatDuration(deadlineTimeIncrease))
                        + "\n" + getString(R.string.buyvip_result_gold, costGold)
                        + "\n" + getString(R.string.buyvip_result_valid, DateFormatUtils.formatDate(vipValidTime * 1000l)));
            } else {
                titleText.setText(R.string.buy_fail_lab);
                // On failure the server's message is shown; without one, the numeric code is
                // filled into the buyvip_result_code text.
                resultText.setText(resultMsg != null ? resultMsg : getString(R.string.buyvip_result_code, resultCode));
            }
            // The message belongs to this result only.
            resultMsg = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Pages 1 and 2 are overlays on the same screen, so BACK returns to page 0, which also
        // refreshes the balance, instead of closing.
        if (page != 0) {
            showPage(0);
        } else {
            super.onBackPressed();
        }
    }
}
