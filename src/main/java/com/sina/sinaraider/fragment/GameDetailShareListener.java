/*
 * Forwards each share platform the user picks to the detail fragment, which records it in
 * analytics.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.ShareListenerAdapter;

class GameDetailShareListener extends ShareListenerAdapter {
    final GameDetailFragment owner;

    GameDetailShareListener(GameDetailFragment owner){this.owner = owner;}

    @Override
    public void onPlatformSelected(PlatformType platform) {
        owner.trackSharePlatform(platform);
    }
}
