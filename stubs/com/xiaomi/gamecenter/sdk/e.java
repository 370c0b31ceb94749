/* Stand-in for an outside game-centre sign-in SDK, under the short names the app calls:
 * e.a(Context, MiAppInfo) initializes, e.a() is the instance, e.a().a(Activity, g) logs in.
 * No outside service: login hands back a local account (ids derived from the app id) with code 0. */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class e {
    public static final int CODE_SUCCESS = 0;

    private static final e instance = new e();
    private static volatile MiAppInfo appInfo;

    private e() {
    }

    public static void a(Context context, MiAppInfo info) {
        appInfo = info;
    }

    public static e a() {
        return instance;
    }

    public void a(Activity activity, g callback) {
        if (callback == null) {
            return;
        }
        MiAppInfo info = appInfo;
        String appId = info == null || info.getAppId() == null ? "local" : info.getAppId();
        long uid = 100000L + ((("mi-local-" + appId).hashCode()) & 0x7fffffffL);
        callback.a(CODE_SUCCESS, new MiAccountInfo(uid, "session-" + uid, "MI user " + uid));
    }
}
