/*
 * Handles the reply to an add-game request: only a result equal to "200", compared ignoring case,
 * shows a success toast, notifies the fragment's callback and dismisses the fragment, while any
 * other result does nothing.
 */
package com.sina.sinaraider.fragment;

import android.widget.Toast;

import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;

import java.net.HttpURLConnection;

class AddResultCallback implements RequestResultCallback {

	final AddGameFragment fragment;

	AddResultCallback(AddGameFragment addGameFragment) {
		this.fragment = addGameFragment;
	}

	@Override
	public void resultCallBack(TaskModel taskModel) {
		String result = taskModel.getResult();
		if (String.valueOf(HttpURLConnection.HTTP_OK)
				.equalsIgnoreCase(result)) {
			Toast.makeText(this.fragment.getActivity(), "添加成功！", Toast.LENGTH_SHORT)
					.show();
			// The callback is optional; the dialog closes either way.
			if (this.fragment.callback != null) {
				fragment.callback.onGameAdded();
			}
			this.fragment.dismiss();
		}
	}
}
