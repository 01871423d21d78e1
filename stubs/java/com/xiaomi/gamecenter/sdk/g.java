// Stand-in for the game-center SDK's login listener (obfuscated name g): a plain interface.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface g {
    /** Login result: 0 when logged in, with the account. */
    void a(int code, MiAccountInfo info);
}
