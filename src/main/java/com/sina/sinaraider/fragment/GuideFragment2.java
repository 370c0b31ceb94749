/*
 * A full-screen dialog fragment that lays a guide over the screen and points at a target view.
 * Subclasses fill rootLayout in setupContent, which initViews calls while the view is created.
 * Callers either call show directly or call showDelayed, which posts a GuideDismissTask that
 * rechecks state after 600 ms and then goes through showFragment. guideShown becomes true after a
 * successful show and is cleared by dismissGuide, which both the click handler and
 * GuideKeyListener use. The compute methods turn targetView's screen location into margins below
 * the status bar, and the align methods apply them to a RelativeLayout child.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sina.sinaraider.R;
import com.sina.sinaraider.helper.DensityUtils;
import com.sina.sinaraider.usercredit.QaManager;

public abstract class GuideFragment2 extends DialogFragment implements View.OnClickListener {

	protected View targetView;
	protected RelativeLayout rootLayout;
	protected ImageView imageView;
	protected int clickCount = 0;
	protected int maxClickCount = 1;
	protected boolean guideShown = false;
	protected Fragment anchorFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// style 1: no title, full screen except the status bar
		setStyle(1, R.style.Dialog_Fullscreen_Except_Status_Bar);
		if (getArguments() != null) {

		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fully transparent window background, so only the inflated guide layout is visible over
		// the screen.
		this.getDialog().getWindow()
				.setBackgroundDrawable(new ColorDrawable(0x00000000));
		View view = inflater.inflate(R.layout.user_guide_preview_fragment,
				container, false);
		view.setOnClickListener(this);
		initViews(view);
		// Outside touches do not cancel the dialog; it closes only through the click count in
		// onClick or the back key.
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setOnKeyListener(new GuideKeyListener(this));
		return view;
	}

	public boolean isGuideShown() {
		return this.guideShown;
	}

	/**
	 * Does nothing when QaManager's passGuide returns true or manager is null; guideShown is set
	 * only after super.show has been called.
	 */
	@Override
	public void show(FragmentManager manager, String tag) {
		if (QaManager.getInstance().passGuide()) {
			return;
		}
		if (manager == null) {
			return;
		}
		super.show(manager, tag);
		this.guideShown = true;
	}

	/**
	 * Records the fragment as anchorFragment and shows the guide, unless the manager is null or
	 * the fragment is null or hidden.
	 */
	void showFragment(FragmentManager fragmentMgr,Fragment fragment, String tag) {
		if (fragmentMgr == null) {
			return;
		}
		if (fragment == null || fragment.isHidden()) {
			return;
		}
		this.anchorFragment = fragment;
		this.show(fragmentMgr, tag);
	}

	public void showDelayed(final FragmentManager fragmentMgr,final Fragment fragment, final String tag,final Activity parent) {
	
		if (fragmentMgr == null) {
			return;
		}
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one, normally the main thread.
		Handler guideHandler = new Handler();
		guideHandler.postDelayed(new GuideDismissTask(this, parent, fragment,
				fragmentMgr, tag), 600);
	}

	/**
	 * Called from initViews after rootLayout is found and imageView is created, so subclasses can
	 * use both here.
	 */
	public abstract void setupContent();

	private void initViews(View view) {
		rootLayout = (RelativeLayout) view.findViewById(R.id.main);
		rootLayout.setOnClickListener(this);
		imageView = new ImageView(this.getActivity());
		setupContent();
	}

	public void setTargetView(View target) {
		targetView = target;
	}

	/**
	 * Example: a target at screen (300, 500), a status bar of 50 px and margins that convert to 20
	 * and 30 px give left 280 and top 420. With targetView null both entries stay 0.
	 */
	protected int[] computeLeftPosition(int leftMargin, int topMargin) {
		int[] location = new int[2];
		int[] result = new int[2];
		int statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
		if (targetView != null) {
			targetView.getLocationOnScreen(location);
			result[0] = location[0] - DensityUtils.dpToPx(this.getActivity(), leftMargin);
			result[1] = location[1] - statusBarHeight
					- DensityUtils.dpToPx(this.getActivity(), topMargin);
		}
		return result;
	}

	/**
	 * The x entry is the gap from the target's right edge to the display's right edge, less
	 * leftMargin. Example: display width 1080, target x 800 and width 100, and a margin of 20 px
	 * give 160.
	 */
	protected int[] computeRightPosition(int leftMargin, int topMargin) {
		int[] location = new int[2];
		int[] result = new int[2];
		int statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
		if (targetView != null) {
			targetView.getLocationOnScreen(location);
			int anchorWidth = targetView.getWidth();
			result[0] = ((WindowManager) this.getActivity().getSystemService(
					Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()
					- location[0]
					- anchorWidth
					- DensityUtils.dpToPx(this.getActivity(), leftMargin);
			result[1] = location[1] - statusBarHeight
					- DensityUtils.dpToPx(this.getActivity(), topMargin);
		}
		return result;
	}
	
	/**
	 * Computes the same values as computeRightPosition.
	 */
	protected int[] computeCenterPosition(int leftMargin,int topMargin) {
		int[] location = new int[2];
		int[] result = new int[2];
		int statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
		if (targetView != null) {
			targetView.getLocationOnScreen(location);
			int anchorWidth = targetView.getWidth();
			result[0] = ((WindowManager) this.getActivity().getSystemService(
					Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()
					- location[0]
					- anchorWidth
					- DensityUtils.dpToPx(this.getActivity(), leftMargin);
			result[1] = location[1] - statusBarHeight
					- DensityUtils.dpToPx(this.getActivity(), topMargin);
		}
		return result;
	}

	/**
	 * target must already carry RelativeLayout.LayoutParams, otherwise the cast throws
	 * ClassCastException.
	 */
	protected void alignTopLeft(View target, int leftMargin, int topMargin) {
		int[] result = computeLeftPosition(leftMargin, topMargin);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) target.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.setMargins(result[0], result[1], 0, 0);
		target.setLayoutParams(params);
	}

	protected void alignTopRight(View target, int leftMargin, int topMargin) {
		int[] result = computeRightPosition(leftMargin, topMargin);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) target.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// With ALIGN_PARENT_RIGHT, the horizontal value becomes the right margin.
		params.setMargins(0, result[1], result[0], 0);
		target.setLayoutParams(params);
	}
	
	protected void alignTopCenter(View target, int leftMargin, int topMargin) {
		int[] result = computeCenterPosition(leftMargin, topMargin);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) target.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.setMargins(result[0], result[1], 0, 0);
		target.setLayoutParams(params);
	}

	public void setMaxClickCount(int count) {
		this.maxClickCount = count;
	}

	/**
	 * A click is counted until clickCount reaches maxClickCount, and the next click dismisses.
	 * With the default of 1, the first click raises the count to 1 and the second click dismisses.
	 */
	@Override
	public void onClick(View v) {
		if (clickCount >= maxClickCount) {
			dismissGuide();
		} else {
			clickCount++;
		}
	}

	/**
	 * Clearing guideShown first lets a later GuideDismissTask show the guide again.
	 */
	protected void dismissGuide() {
		guideShown = false;
		dismiss();
	}

}
