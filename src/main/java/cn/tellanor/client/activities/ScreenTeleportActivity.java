/*
 * Runs in three steps. onCreate requests server/list through ActivityDialogHolder, and
 * onServerList copies the matching server's address into globalInfo and starts a thread on this
 * activity. run queries GsConnect's description off the UI thread and posts ScreenTeleportRunnable
 * back. startTeleport then starts the session and shows a one-button result dialog; closing that
 * dialog or cancelling the tip finishes the activity, so the screen lives only as long as its
 * dialogs.
 */
package cn.tellanor.client.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.tellanor.client.entity.ServerEntity;
import cn.tellanor.client.utils.AccountUtils;
import cn.tellanor.client.utils.ActivityDialogHolder;
import cn.tellanor.client.utils.CommonDialog;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.StringCallback;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.shafa56.R;

import com.alibaba.fastjson.JSON;
import com.tellanor.clientcore.GsConnect;
import com.tellanor.clientcore.GsConnect.Description;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started from outside with the extras gameid and serverid: moves the running game session to this
 * screen. The address of server serverid comes from server/list; then the session's input device is
 * asked for on a worker thread, and ScreenTeleportRunnable decides whether a tip comes first.
 */
public class ScreenTeleportActivity extends Activity implements DialogOwner, Runnable, DialogInterface.OnDismissListener,
        DialogInterface.OnCancelListener {
    /**
     * gameId and serverId fall back to the stored game id and the user's region when the extras
     * are absent.
     */
    int gameId;
    int serverId;
    /** The server the session runs on; ip stays null when server/list does not name serverid. */
    final GlobalInfo globalInfo = new GlobalInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fallback is evaluated even when gameid is present, because Java evaluates arguments
        // before the call, so StartGameActivity.getGameId has to return a numeric string here.
        gameId = getIntent().getIntExtra("gameid", Integer.parseInt(StartGameActivity.getGameId(this)));
        serverId = getIntent().getIntExtra("serverid", UserInfoManager.getInstance(this).getRegionId());
        globalInfo.s_RegionID = serverId;
        new ActivityDialogHolder(this, ConStantUrl.getInstance(this).getServerUrl(),
                AccountUtils.newParams(this, "server", "list"), false, new StringCallback() {
            @Override
            public void onResult(String result) {
                onServerList(result);
            }
        }).execute();
    }

    void onServerList(String result) {
        // A null reply or an unlisted server still moves on: the thread starts with ip null, and
        // startTeleport then reports failure.
        if (result != null) {
            try {
                for (ServerEntity server : JSON.parseArray(new JSONObject(result).getJSONArray("servers").toString(), ServerEntity.class)) {
                    if (server.getId() == serverId) {
                        globalInfo.ip = server.getIp();
                        globalInfo.port = server.getPort();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // GsConnect.query runs on this new thread, and run posts its result back with
        // runOnUiThread.
        new Thread(this).start();
    }

    @Override
    public void run() {
        Description description = GsConnect.query(this);
        runOnUiThread(new ScreenTeleportRunnable(this, description, globalInfo, gameId, serverId));
    }

    void startTeleport(GlobalInfo globalInfo, Description description, int gameId, int serverId) {
        // With ip null the && short-circuits, so GsConnect.start is never called and the failure
        // message is shown.
        boolean started = globalInfo.ip != null && GsConnect.start(globalInfo.ip, globalInfo.port, gameId);
        CommonDialog dialog = new CommonDialog(this, 1);
        if (started) {
            dialog.setMessage(getString(R.string.teleport_started, serverId), new DialogDismissClickListener(this, dialog),
                    getString(R.string.ok));
        } else {
            dialog.setMessage(getString(R.string.teleport_failed), new DialogDismissClickListener(this, dialog),
                    getString(R.string.ok));
        }
        // However the dialog closes, this dismiss listener finishes the activity.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The screen only carries the result dialog.
        finish();
    }

    /** The input-device tip was cancelled: nothing is teleported. */
    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }
}
