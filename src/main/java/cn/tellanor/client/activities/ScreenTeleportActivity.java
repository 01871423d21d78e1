package cn.tellanor.client.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.tellanor.client.utils.CommonDialog;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.shafa56.R;

import com.tellanor.clientcore.GsConnect;
import com.tellanor.clientcore.GsConnect.Description;

/**
 * Started from outside with the extras gameid and serverid: moves the running game session to this
 * screen. The session's input device is asked for on a worker thread, then ScreenTeleportRunnable
 * decides whether a tip comes first.
 */
public class ScreenTeleportActivity extends Activity implements DialogOwner, Runnable, DialogInterface.OnDismissListener {
    int gameId;
    int serverId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameId = getIntent().getIntExtra("gameid", Integer.parseInt(StartGameActivity.a(this)));
        serverId = getIntent().getIntExtra("serverid", UserInfoManager.getInstance(this).getRegionId());
        new Thread(this).start();
    }

    @Override
    public void run() {
        Description description = GsConnect.query(this);
        // The session streams from the game server it was last started on.
        GlobalInfo globalInfo = new GlobalInfo();
        globalInfo.s_RegionID = serverId;
        globalInfo.ip = GsConnect.lastIp;
        globalInfo.port = GsConnect.lastPort;
        runOnUiThread(new ScreenTeleportRunnable(this, description, globalInfo, gameId, serverId));
    }

    void startTeleport(GlobalInfo globalInfo, Description description, int gameId, int serverId) {
        boolean started = globalInfo.ip != null && GsConnect.start(globalInfo.ip, globalInfo.port, gameId);
        CommonDialog dialog = new CommonDialog(this, 1);
        if (started) {
            dialog.setMessage(getString(R.string.teleport_started, serverId), new DialogDismissClickListener(this, dialog),
                    getString(R.string.ok));
        } else {
            dialog.setMessage(getString(R.string.teleport_failed), new DialogDismissClickListenerB(this, dialog),
                    getString(R.string.ok));
        }
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The screen only carries the result dialog.
        finish();
    }
}
