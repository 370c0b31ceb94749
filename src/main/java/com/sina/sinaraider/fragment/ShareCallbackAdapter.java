/*
 * Passes each selected share platform to AnswerDetailFragment.recordSharePlatform; all other share
 * callbacks keep ShareListenerAdapter's behavior.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.ShareListenerAdapter;

class ShareCallbackAdapter extends ShareListenerAdapter{

	final AnswerDetailFragment owner;
	
	ShareCallbackAdapter(AnswerDetailFragment fragment){
		owner = fragment;
	}
	
	@Override
	public void onPlatformSelected(PlatformType type) {
		owner.recordSharePlatform(type);
	}

}
