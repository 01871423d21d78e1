/*
 * Start screen that queues the user for a game slot in their region. onCreate reads the region id
 * from UserInfoManager and at once calls joinLineup, whose LineupJoinCallback reports back to this
 * activity. regionInfo stays null while queued, and that decides what confirm and BACK do. Cancel,
 * and BACK while queued, leave the lineup for that region before closing, and onDestroy stops the
 * timer.
 */
package cn.tellanor.client.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.tellanor.client.utils.LineupManager;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.shafa56.R;

import java.util.Timer;

/**
 * Dialog-like start screen: joins the lineup of the user's region and starts the game when a slot
 * is free. While queued, confirm asks for the place again and cancel leaves the queue.
 */
public class StartGameActivity extends WelcomeBaseActivity implements View.OnClickListener {
    TextView titleView;
    TextView contentView;
    Button confirmButton;
    Button cancelButton;
    /**
     * The server the game was started on; null until a slot is given.
     */
    GlobalInfo regionInfo;
    int regionId;
    Timer timer;

    /**
     * The id of this client's game.
     */
    public static String getGameId(Context context) {
        return context.getString(R.string.game_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_game);
        titleView = (TextView) findViewById(R.id.start_game_title_tv);
        contentView = (TextView) findViewById(R.id.start_game_content_tv);
        confirmButton = (Button) findViewById(R.id.start_game_confirm_btn);
        cancelButton = (Button) findViewById(R.id.start_game_cancel_btn);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cancelButton.requestFocus();
        // Read once here; joinLineup and exitLineup both reuse this id, so a region change later
        // in the screen's life is not picked up.
        regionId = UserInfoManager.getInstance(this).getRegionId();
        joinLineup();
    }

    void joinLineup() {
        LineupManager.getInstance().joinLineup(this, regionId, new LineupJoinCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_game_confirm_btn) {
            if (regionInfo != null) {
                finish();
            } else {
                joinLineup();
            }
        } else {
            // Every click that is not confirm lands here, and the lineup is left for the single
            // stored region before the screen closes.
            LineupManager.getInstance().exitLineup(new int[]{regionId});
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // BACK acts as the cancel button until the game has started.
        if (regionInfo == null) {
            cancelButton.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            // Cancels every task still scheduled on the timer, so a queue timeout cannot reach a
            // destroyed screen.
            timer.cancel();
        }
        super.onDestroy();
    }
}
