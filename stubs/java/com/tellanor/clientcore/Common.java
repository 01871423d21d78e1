// Stand-in for the native streaming core's shared types (com.tellanor.clientcore.Common):
// only the input-device kinds.
package com.tellanor.clientcore;

public class Common {

    public enum Input_Device {
        REMOTE_CONTROL, GAMEPAD, XBOX360CONTROLLER
    }
}
