/*
 * Shows a GuideFragment2 over a fragment after a delay, but only if the guide is not already
 * showing, the activity exists and is not finishing, the fragment exists and is not hidden, and
 * ActivityChecker reports the activity as current.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sina.sinaraider.request.process.ActivityChecker;

class GuideDismissTask implements Runnable {

	final GuideFragment2 guide;
	final Activity activity;
	final Fragment fragment;
	final FragmentManager fragmentManager;
	final String tag;

	GuideDismissTask(GuideFragment2 guide, Activity activity,
			Fragment fragment, FragmentManager fragmentManager, String tag) {
		this.guide = guide;
		this.activity = activity;
		this.fragment = fragment;
		this.fragmentManager = fragmentManager;
		this.tag = tag;
	}

	@Override
	public void run() {
		if (guide.isGuideShown()) {
			return;
		}
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (fragment == null || fragment.isHidden()) {
			return;

		}
		String activityName = activity.getClass().getName();
		// The check is by the activity's fully qualified class name, so two instances of the same
		// activity class match alike.
		if (!ActivityChecker.isCurrentActivity(activityName)) {
			return;
		}
		guide.showFragment(fragmentManager, fragment, tag);
	}
}
