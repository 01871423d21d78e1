/*
 * Mutable bean holding a server's identity, address and test results. ServerListAdapter compares
 * id with the user's region id to mark the selected row. The test fields are plain values set by
 * whoever runs the tests, and this class checks no range.
 */
package cn.tellanor.client.entity;

/**
 * One server region from server/list, plus the results of the delay and speed tests.
 */
public class ServerEntity {
    private int id;
    private String name;
    private String ip;
    private int port;
    private int delay; // 平均延时（毫秒）
    private int max_ping; // 最大延时（毫秒）
    private int band_kbps; // 带宽（kbit/s）
    /**
     * Kept apart from band_kbps: setting one leaves the other unchanged.
     */
    private long bandwidth; // 带宽（字节/秒）
    private int test_progress; // 测试进度 0..100

    public ServerEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getMax_ping() {
        return max_ping;
    }

    public void setMax_ping(int max_ping) {
        this.max_ping = max_ping;
    }

    public int getBandKbps() {
        return band_kbps;
    }

    public void setBandKbps(int bandKbps) {
        this.band_kbps = bandKbps;
    }

    public long getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(long bandwidth) {
        this.bandwidth = bandwidth;
    }

    public int getTestProgress() {
        return test_progress;
    }

    public void setTestProgress(int testProgress) {
        this.test_progress = testProgress;
    }
}
