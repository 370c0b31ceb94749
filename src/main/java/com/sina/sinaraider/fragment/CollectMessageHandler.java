/*
 * Runs on a Handler and maps three message codes onto the collect fragment: reload with a state
 * change, start a refresh after a delete with a toast, or reload, toast and empty the adapter
 * after a clear.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

import com.sina.sinaraider.R;

class CollectMessageHandler implements Handler.Callback{

	final MyCollectAnswerFragment fragment;
	CollectMessageHandler(MyCollectAnswerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 34252:
			// Nothing is done for this code until the fragment's state view exists.
			if(fragment.stateView != null){
				fragment.stateView.setState(2);
				fragment.reloadData();
			}
			break;
		case 34253:{
			// an item was deleted
			if(fragment.refreshView != null)
				fragment.refreshView.setRefreshing();
			fragment.toaster.make(R.string.collect_delete_sucess,0).show();
			break;
		}
		case 34254:{
			// the whole collection was cleared
			fragment.reloadData();
			fragment.toaster.make(R.string.collect_clear_sucess,0).show();
			fragment.adapter.clear();
			break;
		}
		default:
			break;
		}
		// Returning false marks the message as not consumed here, so the Handler's own
		// handleMessage still runs after this callback.
		return false;
	}
}
