/*
 * A process-wide singleton that sends queue join and exit requests through ActivityDialogHolder
 * without a loading dialog. joinLineup remembers its context and exitLineup reuses it, so an exit
 * is sent only after at least one join. The exit reply is only logged.
 */
package cn.tellanor.client.utils;

import android.content.Context;

import cn.tellanor.shafa56.R;

import net.tsz.afinal.http.AjaxParams;

/**
 * Joins and leaves the game-server queue of a region.
 */
public class LineupManager {

    /** Set when the user asks to queue again; the welcome screen then restarts the game. */
    public static boolean requestRelineup;

    private static LineupManager instance;

    /** The screen that joined last; exitLineup sends through it. */
    private Context context;

    public static synchronized LineupManager getInstance() {
        if (instance == null) {
            instance = new LineupManager();
        }
        return instance;
    }

    public void joinLineup(Context context, int regionId, StringCallback callback) {
        // The context is stored before sending, so exitLineup works even while this join is still
        // in flight.
        this.context = context;
        AjaxParams params = AccountUtils.newParams(context, "lineup", "join");
        params.put("regionid", regionId + "");
        params.put("gameid", context.getString(R.string.game_id));
        // false means no spinner, so the join runs quietly.
        new ActivityDialogHolder(context, ConStantUrl.getInstance(context).getServerUrl(), params, false, callback)
                .execute();
    }

    /** Leaves the queues of the given regions; nothing happens before a join. */
    public void exitLineup(int[] regionIds) {
        if (context == null) {
            return;
        }
        // The ids are joined with commas and no trailing comma, so {3, 7, 12} gives "3,7,12"; an
        // empty array sends an empty regionids.
        StringBuilder ids = new StringBuilder();
        for (int regionId : regionIds) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(regionId);
        }
        AjaxParams params = AccountUtils.newParams(context, "lineup", "exit");
        params.put("regionids", ids.toString());
        new ActivityDialogHolder(context, ConStantUrl.getInstance(context).getServerUrl(), params, false,
                new StringCallback() {
                    @Override
                    public void onResult(String val) {
                        AppLogger.log("退出排队返回值====" + val);
                    }
                }).execute();
    }
}
