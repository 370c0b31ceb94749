/* Stand-in for the maker's video player SDK: initialization only, written from the app's calls. */
package com.sina.sinavideo.coreplayer.splayer;

import android.content.Context;

public class SPlayer {
    private SPlayer() {
    }

    public static void initialize(Context context) {
    }
}
