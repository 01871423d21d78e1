/*
 * Loads server/list into servers and shows it through ServerListAdapter in the order sortMode
 * selects. Two tests share one run mechanism: beginTest increments testRun, resets the count and
 * opens a stoppable dialog. The delay test starts one ServerConnectThread per server, and the
 * speed test queues every server on a single-thread executor. ServerTestCallback counts finished
 * servers and calls showTestResult, which re-sorts the list and offers the best three in a dialog,
 * while stopTest ends the run when its dialog closes. Picking a server stores it as the user's
 * region, and entering it also opens StartGameActivity.
 */
package cn.tellanor.client.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.tellanor.client.adapters.ServerListAdapter;
import cn.tellanor.client.entity.ServerEntity;
import cn.tellanor.client.utils.AccountUtils;
import cn.tellanor.client.utils.ActivityDialogHolder;
import cn.tellanor.client.utils.AppLogger;
import cn.tellanor.client.utils.CommonDialog;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.ErrorDialogHelper;
import cn.tellanor.client.utils.ServerTester;
import cn.tellanor.client.utils.StringCallback;
import cn.tellanor.client.utils.UserInfoManager;
import cn.tellanor.client.view.ServerResultInfoLayout;
import cn.tellanor.shafa56.R;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server (region) list. A server can be entered or made the user's region; the delay test
 * (sort button) and the speed test sort the list and offer the best three servers.
 */
public class SelectServerActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Its selected position decides whether sortServers shows the reselect button.
     */
    ServerListAdapter serverAdapter;
    /** The current run's tester: each run gets its own, and stopping a run stops its tester. */
    ServerTester serverTester;
    /** Counts the runs; ServerTestCallback counts a server only for the current one. */
    int testRun;
    /** The speed test's worker; stopping the run drops the servers still queued on it. */
    ExecutorService speedWorker;
    UserInfoManager userInfo;
    ProgressBar progressBar;
    ImageView bestServerView;
    View reselectButton;
    /** The servers in the order server/list sent them. */
    List<ServerEntity> servers = new ArrayList<ServerEntity>();
    /** Servers whose test has ended, counted by ServerTestCallback. */
    int testedCount;
    /**
     * Volatile, so a write on one thread is seen on others without locking; testRunning also tells
     * showSortTip to start the delay test instead of showing its tip.
     */
    volatile boolean testRunning;
    volatile boolean testCancelled;
    CommonDialog testDialog;
    CommonDialog resultDialog;
    /** The best three of the last test, as shown in the result dialog. */
    List<ServerEntity> resultServers = new ArrayList<ServerEntity>();
    /**
     * Index into resultServers of the highlighted row, reset to 0 each time the result dialog is
     * built.
     */
    int resultSelectedIndex;
    /** Order of the list, and so the kind of the last test. */
    SortMode sortMode = SortMode.NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_server);
        userInfo = UserInfoManager.getInstance(this);
        ListView listView = (ListView) findViewById(R.id.server_list_lv);
        serverAdapter = new ServerListAdapter(this, servers);
        listView.setAdapter(serverAdapter);
        listView.setOnItemClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.server_test_pb);
        bestServerView = (ImageView) findViewById(R.id.server_best_iv);
        findViewById(R.id.server_sort_btn).setOnClickListener(new ServerSortTipListener(this));
        findViewById(R.id.server_test_btn).setOnClickListener(new SelectServerStartTestListener(this));
        reselectButton = findViewById(R.id.server_reselect_btn);
        reselectButton.setOnClickListener(new SelectServerReselectClickListener(this));
        loadServers();
    }

    void loadServers() {
        new ActivityDialogHolder(this, ConStantUrl.getInstance(this).getServerUrl(),
                AccountUtils.newParams(this, "server", "list"), true, new StringCallback() {
            @Override
            public void onResult(String result) {
                onServerList(result);
            }
        }).execute();
    }

    void onServerList(String result) {
        if (result == null || "".equals(result) || "null".equals(result)) {
            new ErrorDialogHelper(this, 998);
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            int ret = json.getInt("ret");
            if (ret != 0) {
                new ErrorDialogHelper(this, ret, json.optString("msg"));
                return;
            }
            // A new list replaces servers, and the order resets to the one server/list sent before
            // the list is shown.
            servers = JSON.parseArray(json.getJSONArray("servers").toString(), ServerEntity.class);
            sortMode = SortMode.NONE;
            sortServers();
        } catch (JSONException e) {
            new ErrorDialogHelper(this, 997);
            e.printStackTrace();
        }
    }

    /** Puts the servers into the list in the order of sortMode and returns that order. */
    List<ServerEntity> sortServers() {
        // Sorting works on a copy, so servers keeps the server/list order and NONE can always
        // restore it.
        List<ServerEntity> list = new ArrayList<ServerEntity>(servers);
        // SortModeSwitchMap.cases maps a SortMode ordinal to a case number: case 2 sorts with the
        // delay comparator, case 3 with the bandwidth comparator, and anything else keeps the
        // order.
        switch (SortModeSwitchMap.cases[sortMode.ordinal()]) {
            case 2:
                Collections.sort(list, new ServerDelayComparator(this));
                // runOnUiThread runs the refresh at once when called on the UI thread and queues
                // it otherwise.
                runOnUiThread(new ServerListRefreshRunnable(this, list));
                break;
            case 3:
                Collections.sort(list, new ServerBandwidthComparator(this));
                runOnUiThread(new ServerListRefreshRunnable(this, list));
                break;
            default:
                runOnUiThread(new ServerListRefreshRunnable(this, list));
                break;
        }
        // The reselect button shows only while the adapter reports a selected position of 0 or
        // more.
        reselectButton.setVisibility(serverAdapter.getmSelectPostion() >= 0 ? View.VISIBLE : View.GONE);
        return list;
    }

    /**
     * -1: back to the server order. While testRunning (set by ServerTestDelayTipListener): the
     * delay test with res as its tip. Otherwise the tip dialog offering the delay order.
     */
    void showSortTip(int res) {
        // For example, -1 sets NONE, so sortServers shows the server/list order unchanged.
        if (res == -1) {
            sortMode = SortMode.NONE;
            sortServers();
            return;
        }
        // retest also sets testRunning before calling here, so a repeated delay test skips the tip
        // dialog.
        if (testRunning) {
            // With no servers, beginTest clears testRunning and returns false, so no dialog or
            // thread starts.
            if (!beginTest(res)) {
                return;
            }
            sortMode = SortMode.DELAY;
            // delayTesting and speedTesting are static flags on ServerTester, shared by every
            // instance rather than held by this run's tester.
            ServerTester.delayTesting = true;
            for (ServerEntity entity : servers) {
                // One thread per server, so all servers are tested at once and finish in any
                // order.
                new ServerConnectThread(this, entity).start();
            }
            return;
        }
        CommonDialog dialog = new CommonDialog(this);
        dialog.setup(getString(R.string.server_sort_title), getString(res), new ServerTestDelayTipListener(this, dialog),
                getString(R.string.server_sort_delay), new ServerSortResetListener(this, dialog), getString(R.string.server_sort_default));
        dialog.show();
    }

    /** The speed test: one worker thread tests the servers in turn. */
    void startTest() {
        if (!beginTest(R.string.server_test_speed_tip)) {
            return;
        }
        sortMode = SortMode.BANDWIDTH;
        ServerTester.speedTesting = true;
        // A new executor per run; its single worker tests the servers one after another in list
        // order.
        speedWorker = Executors.newSingleThreadExecutor();
        for (ServerEntity entity : servers) {
            speedWorker.execute(new ServerSpeedTestRunnable(this, entity));
        }
        // shutdown lets the queued servers finish but accepts no more work; stopTest's shutdownNow
        // drops those still queued and interrupts the one running.
        speedWorker.shutdown();
    }

    /** The test dialog closed (result, stop or cancel): the run's remaining work ends. */
    void stopTest() {
        serverTester.stop();
        // speedWorker still holds the last speed run's executor during a later delay run; shutting
        // it down again has no effect.
        if (speedWorker != null) {
            speedWorker.shutdownNow();
        }
        progressBar.setVisibility(View.GONE);
    }

    /** Runs the last test again. */
    void retest() {
        // The result dialog closes first, then the test matching sortMode starts again: BANDWIDTH
        // reruns the speed test, and any other mode reruns the delay test.
        resultDialog.dismiss();
        switch (SortModeSwitchMap.cases[sortMode.ordinal()]) {
            case 3:
                startTest();
                break;
            default:
                testRunning = true;
                showSortTip(R.string.server_test_delay_tip);
                break;
        }
    }

    // Marks the test running and shows testDialog and the progress bar; false if there is no server
    private boolean beginTest(int tipRes) {
        // With no servers no test thread starts, so ServerTestCallback would never reach
        // showTestResult.
        if (servers.isEmpty()) {
            testRunning = false;
            return false;
        }
        testRunning = true;
        testCancelled = false;
        // Both values change under the activity's monitor, so a thread synchronized on the
        // activity sees the new run number and the zeroed count together.
        synchronized (this) {
            testRun++;
            testedCount = 0;
        }
        serverTester = new ServerTester(new ServerTestCallback(this));
        testDialog = new CommonDialog(this, 1);
        testDialog.setMessage(getString(tipRes), new ServerTestStopListener(this, testDialog), getString(R.string.server_test_stop));
        testDialog.setOnCancelListener(new ServerTestCancelListener(this));
        testDialog.setOnDismissListener(new ServerTestDismissListener(this));
        testDialog.show();
        // The bar restarts at 0 for each run and is hidden again in stopTest or showTestResult.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        return true;
    }

    /** Called by ServerTestCallback once every server's test has ended. */
    void showTestResult() {
        progressBar.setVisibility(View.GONE);
        // A stopped or cancelled run still arrives here when its last server ends; these flags
        // make it only hide the bar.
        if (!testRunning || testCancelled) {
            return;
        }
        // Cleared before sorting, so a later second call returns at the check above and cannot
        // open a second result dialog.
        testRunning = false;
        List<ServerEntity> sorted = sortServers();
        // At most three servers are kept: with two in the list subList(0, 2) takes both, and with
        // ten it takes the first three.
        resultServers = new ArrayList<ServerEntity>(sorted.subList(0, Math.min(3, sorted.size())));
        if (testDialog != null) {
            testDialog.dismiss();
            testDialog = null;
        }
        resultDialog = new CommonDialog(this);
        LinearLayout rows = new LinearLayout(this);
        for (int i = 0; i < resultServers.size(); i++) {
            ServerResultInfoLayout row = new ServerResultInfoLayout(this, resultServers.get(i));
            // Each row's id is its index in resultServers, from 0 to at most 2.
            row.setId(i);
            row.setOnClickListener(new ServerItemSelectListener(this, resultDialog));
            rows.addView(row);
        }
        resultSelectedIndex = 0;
        ((ServerResultInfoLayout) rows.getChildAt(0)).getmRootLayout().setSelected(true);
        resultDialog.setup(getString(R.string.server_result_title), null, new SelectServerRetestListener(this),
                getString(R.string.server_retest), new ServerListDismissListener(this, resultDialog), getString(R.string.cancel));
        resultDialog.setBody(rows);
        resultDialog.setOnKeyListener(new ServerListKeyListener(this, rows, resultDialog));
        resultDialog.setOnCancelListener(new ServerResultCancelListener(this, bestServerView));
        resultDialog.setOnDismissListener(new ServerResultDismissListener(this, bestServerView));
        // The best-server mark is hidden while the dialog is open; the cancel and dismiss
        // listeners are given the view.
        bestServerView.setVisibility(View.INVISIBLE);
        resultDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ServerEntity entity = (ServerEntity) serverAdapter.getItem(position);
        CommonDialog dialog = new CommonDialog(this);
        // The dialog offers either entering the server or only making it the region; its key
        // listener gets the same entity.
        dialog.setup(entity.getName(), getString(R.string.server_entry_tip), new ServerEntryClickListener(this, dialog, entity),
                getString(R.string.server_enter), new ServerEntrySelectClickListener(this, entity, dialog), getString(R.string.server_select));
        dialog.setOnKeyListener(new ServerEntryKeyListener(this, entity, dialog));
        dialog.show();
    }

    /** Makes the server the user's region; its row shows the selected mark. */
    void onItemSelected(ServerEntity entity) {
        AppLogger.d("SelectServerActivity", "select server " + entity.getId() + " " + entity.getName());
        // The region id is stored before the redraw, so the rows are drawn against the new region.
        userInfo.setRegionId(entity.getId());
        serverAdapter.notifyDataSetChanged();
        reselectButton.setVisibility(View.VISIBLE);
    }

    void enterServer(ServerEntity entity) {
        // Entering always stores the server as the region first, so StartGameActivity opens with
        // it as the user's region.
        onItemSelected(entity);
        startActivity(new Intent(this, StartGameActivity.class));
    }
}
