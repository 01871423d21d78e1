// Stand-in for the game-center SDK's app info (obfuscated setters): it only keeps the values.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {

    private String appId;
    private String appKey;

    public void a(String appId) {
        this.appId = appId;
    }

    public void b(String appKey) {
        this.appKey = appKey;
    }
}
