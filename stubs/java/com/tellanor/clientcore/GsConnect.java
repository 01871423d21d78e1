// Stand-in for the native streaming core's game-server link (com.tellanor.clientcore.GsConnect):
// query describes the session from the connected Android input devices; start only records and
// logs that streaming was asked for (no renderer is rebuilt).
package com.tellanor.clientcore;

import android.content.Context;
import android.util.Log;
import android.view.InputDevice;

import com.tellanor.clientcore.Common.Input_Device;

public class GsConnect {

    private static final String TAG = "GsConnect";
    private static final int VENDOR_MICROSOFT = 0x045e;

    public static String lastIp;
    public static int lastPort;
    public static int lastGameId;

    public static class Description {
        public Input_Device InputDevice;
    }

    /**
     * A Microsoft gamepad gives XBOX360CONTROLLER, another gamepad or joystick GAMEPAD, anything
     * else REMOTE_CONTROL.
     */
    public static Description query(Context context) {
        Description description = new Description();
        description.InputDevice = Input_Device.REMOTE_CONTROL;
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            if (device == null) {
                continue;
            }
            int sources = device.getSources();
            if ((sources & InputDevice.SOURCE_GAMEPAD) != InputDevice.SOURCE_GAMEPAD
                    && (sources & InputDevice.SOURCE_JOYSTICK) != InputDevice.SOURCE_JOYSTICK) {
                continue;
            }
            if (device.getVendorId() == VENDOR_MICROSOFT) {
                description.InputDevice = Input_Device.XBOX360CONTROLLER;
                break;
            }
            description.InputDevice = Input_Device.GAMEPAD;
        }
        return description;
    }

    public static boolean start(String ip, int port, int gameId) {
        lastIp = ip;
        lastPort = port;
        lastGameId = gameId;
        Log.i(TAG, "streaming started: game " + gameId + " on " + ip + ":" + port);
        return true;
    }
}
