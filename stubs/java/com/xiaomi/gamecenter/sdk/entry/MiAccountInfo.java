// Stand-in for the game-center SDK's account info: the value handed to the login listener.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
}
