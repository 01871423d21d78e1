/*
 * Home screen that maps six buttons to other activities through one click handler. onCreate starts
 * the analytics agent and wires the buttons. On a fresh launch with the skip switch on, it opens
 * the start screen at once. onResume opens it again when LineupManager.requestRelineup has been
 * set elsewhere.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.tellanor.client.utils.LineupManager;
import cn.tellanor.shafa56.R;

import com.umeng.analytics.game.UMGameAgent;

/**
 * Launcher screen: one button per main screen.
 */
public class WelcomeActivity extends WelcomeBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMGameAgent.init(this);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.welcome_start_btn).setOnClickListener(this);
        findViewById(R.id.welcome_server_btn).setOnClickListener(this);
        findViewById(R.id.welcome_vip_btn).setOnClickListener(this);
        findViewById(R.id.welcome_recharge_btn).setOnClickListener(this);
        findViewById(R.id.welcome_security_btn).setOnClickListener(this);
        findViewById(R.id.welcome_login_btn).setOnClickListener(this);
        findViewById(R.id.welcome_start_btn).requestFocus();
        // This screen stays below, so a re-lineup request still comes back to onResume here.
        if (savedInstanceState == null && skipWelcome) {
            startActivity(new Intent(this, StartGameActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set by TimeoutRelineupClickListener when the start screen closed to queue again.
        if (LineupManager.requestRelineup) {
            // Cleared before the screen starts, so later resumes do not open it again.
            LineupManager.requestRelineup = false;
            startActivity(new Intent(this, StartGameActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        Class<?> target;
        switch (v.getId()) {
        case R.id.welcome_start_btn:
            target = StartGameActivity.class;
            break;
        case R.id.welcome_server_btn:
            target = SelectServerActivity.class;
            break;
        case R.id.welcome_vip_btn:
            target = BuyVipActivity.class;
            break;
        case R.id.welcome_recharge_btn:
            target = RechargeableActivity.class;
            break;
        case R.id.welcome_security_btn:
            target = SecurityCenterActivity.class;
            break;
        // Any other id, the login button included, falls back to LoginActivity.
        default:
            target = LoginActivity.class;
            break;
        }
        startActivity(new Intent(this, target));
    }
}
