/* Stand-in for an outside game-centre sign-in SDK: the login callback, under the short name the
 * app calls. code 0 is success. */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface g {
    void a(int code, MiAccountInfo accountInfo);
}
