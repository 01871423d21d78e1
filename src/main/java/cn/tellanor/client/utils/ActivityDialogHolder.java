/*
 * Sends one form-encoded POST on a new background thread and hands the reply to a StringCallback
 * on the main thread. execute shows an optional spinner, turns the params into the body and starts
 * the thread. post does the blocking HTTP work and returns the body, or null on failure. deliver
 * runs back on the main looper, closes the spinner, and then either starts the token-expired flow
 * or calls the callback. loadingDialog is set by execute and read by deliver.
 */
package cn.tellanor.client.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.tellanor.shafa56.R;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One form POST to the backend. The reply body (null on an IO error) goes to the callback on the
 * main thread; a reply saying the login token has expired shows the re-login dialog instead.
 */
public class ActivityDialogHolder {

    /** ret of a reply whose login token the backend does not know. */
    static final int RET_TOKEN_EXCEED = 1001;

    /**
     * A connect or read that goes past these limits throws an IOException, and post turns that
     * into a null result.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 20000;

    /**
     * Any Context works; only an Activity that is not finishing gets the loading dialog.
     */
    Context activity;
    /** The token-expired dialog, set by TokenExceedRunnable. */
    CommonDialog dialog;

    private final String url;
    private final AjaxParams params;
    private final boolean showDialog;
    private final StringCallback callback;
    private ProgressDialog loadingDialog;

    public ActivityDialogHolder(Context activity, String url, AjaxParams params, boolean showDialog,
            StringCallback callback) {
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.showDialog = showDialog;
        this.callback = callback;
    }

    /** Call on the main thread. */
    public void execute() {
        // A ProgressDialog needs an Activity window, so application contexts and finishing
        // activities are skipped instead of shown.
        if (showDialog && activity instanceof Activity && !((Activity) activity).isFinishing()) {
            loadingDialog = ProgressDialog.show(activity, null, activity.getString(R.string.request_loading_tips), true);
        }
        // The body is built on the calling thread before the worker starts, so the worker only
        // ever touches a finished string.
        final String body = params.toString();
        new Thread() {
            @Override
            public void run() {
                final String result = post(body);
                // A Handler on the main looper moves deliver onto the UI thread, where the dialogs
                // and the callback's UI work have to run.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result);
                    }
                });
            }
        }.start();
    }

    private String post(String body) {
        AppLogger.log("请求: " + url + " " + body);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Declares the body as URL-encoded form data in UTF-8; the bytes below are written in
            // UTF-8 to match.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // getInputStream throws for HTTP error statuses (400 and up), so those replies also
            // end as null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            // Reads in 4 KB chunks until end of stream and decodes the whole body at once, so a
            // multi-byte character split across two chunks stays intact.
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            String result = buffer.toString("UTF-8");
            AppLogger.log("返回: " + result);
            return result;
        } catch (IOException e) {
            AppLogger.log("请求失败: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void deliver(String result) {
        // The spinner is closed first, so neither the re-login dialog nor the callback's UI sits
        // under it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // A 1001 ret replaces the callback entirely, so the caller never receives that reply.
        if (result != null && retOf(result) == RET_TOKEN_EXCEED) {
            new TokenExceedRunnable(this).run();
            return;
        }
        callback.onResult(result);
    }

    /**
     * A missing ret, a non-numeric ret or a non-JSON body all give 0, which never equals 1001.
     */
    private static int retOf(String result) {
        try {
            return new JSONObject(result).optInt("ret", 0);
        } catch (JSONException e) {
            // Not JSON: the callback reports it.
            return 0;
        }
    }
}
