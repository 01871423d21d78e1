/*
 * Runs blocking network measurements on the calling thread and reports through a Listener.
 * testDelay makes up to four timed TCP connects and records their average and maximum; testSpeed
 * downloads from the server's HTTP endpoint and records the throughput. Both check the class-wide
 * flags and the per-instance stopped flag before each step, so clearing a flag or calling stop
 * ends a running test after its current connect or read. Each test sets progress to 0 at the start
 * and always ends at 100 with its result callback, even when stopped or failed.
 */
package cn.tellanor.client.utils;

import cn.tellanor.client.entity.ServerEntity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Measures a server's delay (timed TCP connects) and download speed. Both tests run on the
 * caller's thread and stop early once their static flag is cleared or the tester is stopped.
 */
public class ServerTester {

    /**
     * With delayTesting false, testDelay makes no connect and reports the unreachable delay.
     */
    public static boolean delayTesting;
    /**
     * With speedTesting false, testSpeed still opens the connection but reads nothing and reports
     * bandwidth 0.
     */
    public static boolean speedTesting;

    /** Delay given to a server that no connect reached. */
    static final int UNREACHABLE_DELAY = 9999;

    /**
     * Four connects, so each one is worth 25 progress points.
     */
    private static final int CONNECT_COUNT = 4;
    /**
     * This limit applies to each connect; one that takes longer counts as failed, not as a slow
     * sample.
     */
    private static final int CONNECT_TIMEOUT_MS = 2000;

    public interface Listener {
        void onProgress(ServerEntity entity);

        void onDelayTested(ServerEntity entity);

        void onSpeedTested(ServerEntity entity);
    }

    private final Listener listener;
    /** Set by stop(): this tester's tests end, even once the static flags are set again. */
    private volatile boolean stopped;

    public ServerTester(Listener listener) {
        this.listener = listener;
    }

    /** Ends this tester's tests early (their run was stopped). */
    public void stop() {
        stopped = true;
    }

    /** Sets delay (average ms of the connects that worked) and max_ping. */
    public void testDelay(ServerEntity entity) {
        long total = 0;
        int reached = 0;
        int max = 0;
        entity.setTestProgress(0);
        // The flags are checked before each connect, so a stop takes effect at most one connect (2
        // s) later.
        for (int i = 0; i < CONNECT_COUNT && delayTesting && !stopped; i++) {
            // A fresh socket is used for each attempt and closed in finally, whether or not the
            // connect worked.
            Socket socket = new Socket();
            // nanoTime is monotonic, so a wall-clock change cannot skew the sample.
            long start = System.nanoTime();
            try {
                socket.connect(new InetSocketAddress(entity.getIp(), entity.getPort()), CONNECT_TIMEOUT_MS);
                // Only successful connects are timed: 20, 30, failed, 40 ms gives delay 90 / 3 =
                // 30 and max_ping 40.
                int ms = (int) ((System.nanoTime() - start) / 1000000);
                total += ms;
                reached++;
                max = Math.max(max, ms);
            } catch (IOException e) {
                AppLogger.log("连接失败 " + entity.getIp() + ":" + entity.getPort() + " " + e);
            } finally {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Progress goes 25, 50, 75, 100 after each attempt, whether it worked or not.
            entity.setTestProgress((i + 1) * 100 / CONNECT_COUNT);
            listener.onProgress(entity);
        }
        // This branch is also taken when the loop was stopped before the first connect.
        if (reached == 0) {
            entity.setDelay(UNREACHABLE_DELAY);
            entity.setMax_ping(UNREACHABLE_DELAY);
        } else {
            entity.setDelay((int) (total / reached));
            entity.setMax_ping(max);
        }
        entity.setTestProgress(100);
        listener.onDelayTested(entity);
    }

    /**
     * Downloads the server's speed payload for at most maxMs / maxKb and sets bandwidth (bytes/s)
     * and band_kbps (kbit/s, rounded down to 1000s). silent: no onProgress while it runs.
     */
    public void testSpeed(ServerEntity entity, int maxMs, int maxKb, boolean silent) {
        // Long multiplication, so a large maxKb cannot overflow int. A maxKb of 0 or less makes
        // the loop never read, which gives bandwidth 0.
        long maxBytes = maxKb * 1024L;
        long bytes = 0;
        long start = System.nanoTime();
        long elapsedNs = 0;
        int progress = 0;
        entity.setTestProgress(0);
        HttpURLConnection connection = null;
        try {
            // Plain HTTP to the server's own ip and port, asking for maxKb.
            URL url = new URL("http://" + entity.getIp() + ":" + entity.getPort() + "/speed?kb=" + maxKb);
            connection = (HttpURLConnection) url.openConnection();
            // maxMs bounds the connect and each single read, as well as the loop's total time.
            connection.setConnectTimeout(maxMs);
            connection.setReadTimeout(maxMs);
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int n;
            // The read comes last in the condition, so no read starts once a flag is cleared or a
            // limit is reached. The limits are checked before each read, so the last chunk can
            // take bytes past maxBytes.
            while (speedTesting && !stopped && bytes < maxBytes && elapsedNs < maxMs * 1000000L
                    && (n = in.read(buffer)) != -1) {
                bytes += n;
                elapsedNs = System.nanoTime() - start;
                // Progress is whichever limit is nearer.
                int now = (int) Math.min(100, Math.max(bytes * 100 / maxBytes, elapsedNs / 10000L / maxMs));
                // The listener is told only when the whole percent changes, not on every chunk.
                if (now != progress) {
                    progress = now;
                    entity.setTestProgress(progress);
                    if (!silent) {
                        listener.onProgress(entity);
                    }
                }
            }
            in.close();
        } catch (IOException e) {
            AppLogger.log("测速失败 " + entity.getIp() + ":" + entity.getPort() + " " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // The time is measured again after cleanup, so connect and setup time count toward the
        // rate.
        elapsedNs = System.nanoTime() - start;
        // Bytes per second: 2,500,000 bytes in 2 s (2e9 ns) gives 1,250,000.
        long bandwidth = bytes > 0 && elapsedNs > 0 ? bytes * 1000000000L / elapsedNs : 0;
        entity.setBandwidth(bandwidth);
        // Bytes per second become kbit/s, which are then cut to whole thousands: 1,300,000 B/s is
        // 10,400 kbit/s and is stored as 10000.
        entity.setBandKbps((int) (bandwidth * 8 / 1000 / 1000 * 1000));
        entity.setTestProgress(100);
        listener.onSpeedTested(entity);
    }
}
