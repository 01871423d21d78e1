/*
 * Handles the lineup/join reply for StartGameActivity by writing straight into that activity's
 * views, timer and region fields. An empty or unparsable reply, or a nonzero ret, ends in an error
 * dialog. Otherwise the region is stored: position 0 connects through GsConnect, and any other
 * position updates the queue text and arms a one-shot timeout the first time.
 */
package cn.tellanor.client.activities;

import android.view.View;

import cn.tellanor.client.utils.AppLogger;
import cn.tellanor.client.utils.ErrorDialogHelper;
import cn.tellanor.client.utils.StringCallback;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.shafa56.R;

import com.tellanor.clientcore.GsConnect;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Timer;

/**
 * Reply of lineup/join: position 0 starts the game on the server given, otherwise the place in the
 * queue is shown and the queue timeout starts.
 */
class LineupJoinCallback implements StringCallback {
    /**
     * The owning screen; its regionId, timer, regionInfo and views are read and written on each
     * reply.
     */
    final StartGameActivity activity;

    LineupJoinCallback(StartGameActivity startGameActivity) {
        this.activity = startGameActivity;
    }

    @Override
    public void onResult(String response) {
        AppLogger.log("排队返回值====" + response);
        // The user may have cancelled while the request ran.
        if (this.activity.isFinishing()) {
            return;
        }
        // All three forms of empty reply map to error 998, which is kept apart from 997 for
        // malformed JSON.
        if (response == null || "null".equals(response) || "".equals(response)) {
            new ErrorDialogHelper(this.activity, 998);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // ret and position are required keys: a missing one throws JSONException and ends in
            // the 997 branch.
            int ret = json.getInt("ret");
            if (ret != 0) {
                new ErrorDialogHelper(this.activity, ret, json.getString("msg"));
                return;
            }
            int position = json.getInt("position");
            // With no region chosen (0) the backend picks one; it becomes the user's region, so
            // leaving the lineup names it.
            this.activity.regionId = json.optInt("regionid", this.activity.regionId);
            UserInfoManager.getInstance(this.activity).setRegionId(this.activity.regionId);
            if (position == 0) {
                GlobalInfo info = new GlobalInfo();
                info.s_RegionID = this.activity.regionId;
                info.ip = json.getString("ip");
                info.port = json.getInt("port");
                // The queue timeout is stopped before connecting, so it cannot fire after the game
                // has started.
                if (this.activity.timer != null) {
                    this.activity.timer.cancel();
                }
                this.activity.regionInfo = info;
                // The game id from StartGameActivity.getGameId is parsed as an int; the title and
                // text that follow report whether GsConnect.start returned true, with the region
                // id filled into the text.
                boolean started = GsConnect.start(info.ip, info.port, Integer.parseInt(StartGameActivity.getGameId(this.activity)));
                this.activity.titleView.setText(started ? R.string.startgame_started_title : R.string.startgame_failed_title);
                this.activity.contentView.setText(this.activity.getString(started ? R.string.startgame_started
                        : R.string.startgame_failed, info.s_RegionID));
                this.activity.confirmButton.setText(R.string.ok);
                this.activity.cancelButton.setVisibility(View.GONE);
                this.activity.confirmButton.requestFocus();
            } else {
                this.activity.titleView.setText(R.string.startgame_queue_title);
                // For example, position 5 fills 5 into the startgame_queued text; the buttons are
                // left as they are.
                this.activity.contentView.setText(this.activity.getString(R.string.startgame_queued, position));
                // The timeout counts from the first queued reply; a refresh does not restart it.
                if (this.activity.timer == null) {
                    this.activity.timer = new Timer();
                    // StartGameTimeoutTask receives this callback, and the delay comes from the
                    // start_game_timeout_ms integer resource.
                    this.activity.timer.schedule(new StartGameTimeoutTask(this),
                            this.activity.getResources().getInteger(R.integer.start_game_timeout_ms));
                }
            }
        } catch (JSONException e) {
            new ErrorDialogHelper(this.activity, 997);
            e.printStackTrace();
        }
    }
}
