// Stand-in for the game-center SDK's pay listener (obfuscated name h): a plain interface.
package com.xiaomi.gamecenter.sdk;

public interface h {
    /** Pay result: 0 when paid, -18003 when not. */
    void a(int code);
}
