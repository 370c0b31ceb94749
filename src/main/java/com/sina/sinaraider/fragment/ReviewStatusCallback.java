/*
 * Reacts to the review-status check started in startAppLogic: when the model reports review, a
 * version-update request is scheduled on the UI thread after a delay, and a null or non-review
 * model does nothing.
 */
package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.sinaraider.returnmodel.CheckStatusModel;

class ReviewStatusCallback extends MainFragment.CheckStatusCallback {
    final MainFragment fragment;

    ReviewStatusCallback(MainFragment mainFragment)
    {
        mainFragment.super();
        this.fragment = mainFragment;
    }

    public void onSuccess(CheckStatusModel model)
    {
        if ((model != null) && (model.isReview()))
        {
            Long delayMillis = 1000l;
            if (isFirstLaunch()) {
				// Example: a first launch waits 1000 + 5000 = 6000 ms, while any other launch
				// waits 1000 ms.
				delayMillis += (5 * 1000);
			}
            LogUtils.d("DLF", ">>>delayMillis=" + delayMillis);
            // delay updating
            RunningEnvironment.getInstance().runOnUiThreadDelay(new ReviewDelayRunnable(this), delayMillis);
        }
    }

}
