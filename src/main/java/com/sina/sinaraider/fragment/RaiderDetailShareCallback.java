/*
 * Forwards each successful share, with the platform used, to the detail fragment's
 * recordShareStat; other share outcomes keep the ShareResultListener behaviour.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.ShareResultListener;

class RaiderDetailShareCallback extends ShareResultListener {
	
	RaiderDetailShareCallback(RaiderDetailFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onShareSuccess(PlatformType type) {
		fragment.recordShareStat(type);
	}
	
	final RaiderDetailFragment fragment;
}
