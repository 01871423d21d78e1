/*
 * Plain holder that callers fill before passing ip and port to GsConnect.start.
 */
package cn.tellanor.client.activities;

/**
 * The game server a session runs on: its region id and address.
 */
public class GlobalInfo {
    public int s_RegionID;
    public String ip;
    public int port;
}
