/*
 * Shows an onboarding sequence of three inflated layouts in a ViewPager with an icon indicator,
 * and reports the end of the guide through an optional OnGuideFinishListener. onCreate builds the
 * page views and indicator icons, and onCreateView then hands the shared pageViews list to the
 * adapter, so that order matters. The guide ends in one of two ways, and both call notifyFinished.
 * One is the exit button on the third layout, through GuideExitClickListener. The other is
 * GuidePageChangeListener, when a scroll settles on the last page with no pixel offset recorded,
 * as when dragging past the end.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.overlay.ApplicationUncaughtHandler;
import com.sina.sinaraider.R;
import com.sina.sinaraider.custom.viewpagerindicator.IconPageIndicator;
import com.sina.sinaraider.custom.viewpagerindicator.IconPagerAdapter;
import com.sina.sinaraider.helper.DensityUtils;
import com.sina.sinaraider.helper.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends BaseFragment implements View.OnClickListener {
	private ViewPager pager;
	/**
	 * Index of the selected page, written by GuidePageChangeListener.onPageSelected and compared
	 * with pageViews.size() - 1 to decide when the guide ends.
	 */
	int currentPage;
	/**
	 * Filled by buildGuidePages and passed by reference to GuidePagerAdapter, so clearing or
	 * refilling it changes what the adapter serves.
	 */
	List<View> pageViews = new ArrayList<View>();
	private IconPageIndicator indicator;
	private ImageView exitButton;
	private OnGuideFinishListener listener;

	/**
	 * True only when no layouts are configured; with the three layouts set in the constructor it
	 * returns false.
	 */
	public boolean isGuideEmpty() {
		return guideLayouts == null || guideLayouts.length == 0;
	}

	private int[] guideLayouts = null;
	private GuidePagerAdapter pagerAdapter;
	private List<Integer> guideIcons = new ArrayList<Integer>();

	/**
	 * The array order is the page order, and the entry equal to guide_3 is the page that gets the
	 * exit button.
	 */
	public GuideFragment() {
		guideLayouts = new int[] { R.layout.guide_1, R.layout.guide_2,
				R.layout.guide_3 };
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the process-wide default uncaught exception handler for all threads with one
		// built from the host activity.
		Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
		// Pages are built here, before onCreateView, so the adapter created in initViews starts
		// with populated lists.
		setUpGuides();
	}
	
	/**
	 * Returns this so the call can be chained; with no listener set, notifyFinished does nothing.
	 */
	public GuideFragment setOnGuideFinishListener(OnGuideFinishListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Views are inflated and wired only when needInflateRootView allows it; otherwise the
		// existing rootView is returned unchanged.
		if (needInflateRootView()) {
			rootView = inflater.inflate(R.layout.guide_fragment, container, false);
			initViews(rootView);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void setUpGuides() {
		buildGuidePages();
	}

	private void initViews(View view) {
		pager = (ViewPager) view.findViewById(R.id.guide_viewpager);
		pagerAdapter = new GuidePagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);

		indicator = (IconPageIndicator) view.findViewById(R.id.guide_indicator);
		// If the width lookup throws, screenWidth stays 0 and is treated as a small screen below.
		int screenWidth = 0;
		try {
			screenWidth = DisplayUtils.getScreenSize(getActivity())[0];
		} catch (Exception e) {
		}
		// 小屏幕手机
		if (screenWidth < 700) {
			// On widths under 700 (including the 0 fallback), the indicator's bottom margin
			// becomes 30dp. Its layout params must be RelativeLayout params, or this cast throws
			// ClassCastException.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
			params.bottomMargin = DensityUtils.dpToPx(getActivity(), 30.0F);
			indicator.setLayoutParams(params);
		}
		// The page-change listener is registered on the indicator, not directly on the pager.
		indicator.setOnPageChangeListener(new GuidePageChangeListener(this));
		indicator.setViewPager(pager);

		GuidePageTransformer transformer = new GuidePageTransformer(0.6F, 0.3F);
		// Passing true draws pages in reverse order. The transformer is built with minimum scale
		// 0.6 and minimum alpha 0.3.
		pager.setPageTransformer(true, transformer);
		// The indicator is bound to the pager but kept invisible.
		indicator.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Uses the View-based PagerAdapter callbacks. Each position maps to one pre-inflated view in
	 * the shared list.
	 */
	private class GuidePagerAdapter extends PagerAdapter implements
			IconPagerAdapter {
		private List<View> pageViews;

		public GuidePagerAdapter(List<View> pageViews) {
			this.pageViews = pageViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// A null list is reported as zero pages.
			return pageViews != null ? pageViews.size() : 0;
		}

		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(pageViews.get(position), 0);
			// The view was added at index 0 of the pager above. Returning that same view as the
			// key lets isViewFromObject match it by identity.
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state,
				ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged discard and re-instantiate every page.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public int getIconResId(int index) {
			// The index wraps by modulo over guideIcons, which holds one icon per page. If the
			// list is empty, the modulo by zero throws ArithmeticException.
			return guideIcons.get(index % guideIcons.size());
		}

	};

	private void buildGuidePages() {
		// Both lists are cleared first so that a repeated call rebuilds the pages rather than
		// appending duplicates.
		guideIcons.clear();
		pageViews.clear();
		for (int guideLayout : guideLayouts) {
			// Inflated with a null parent, so the view stays detached until the adapter adds it to
			// the pager.
			final View pageView = LayoutInflater.from(getActivity()).inflate(
					guideLayout, null, false);
			pageViews.add(pageView);
			guideIcons.add(R.drawable.focus_guide_icon);
			if (guideLayout == R.layout.guide_3) {
				exitButton = (ImageView) pageView
						.findViewById(R.id.guide3_exit_button);
				int screenWidth = 0;
				try {
					screenWidth = DisplayUtils.getScreenSize(getActivity())[0];
				} catch (Exception e) {
				}
				// 小屏幕手机
				if (screenWidth < 700) {
					// On screens under 700 wide, or when the width is unknown, the exit button is
					// hidden, and the guide can then end only by swiping past the last page.
					exitButton.setVisibility(View.GONE);
				}
				// The click listener is attached even when the button is hidden.
				exitButton.setOnClickListener(new GuideExitClickListener(this));
			}
		}
	}
	
	/**
	 * Notify that guide is finished.
	 */
	final void notifyFinished() {
		// The listener is optional; without it, finishing has no effect.
		if (listener != null) {
			listener.onFinish();
		}
	}
	
	public interface OnGuideFinishListener {
		public void onFinish();
	}

	/**
	 * Holds a minimum scale and a minimum alpha passed in by initViews.
	 */
	class GuidePageTransformer implements ViewPager.PageTransformer {
		float minScale;
		float minAlpha;

		public GuidePageTransformer(float f, float g) {
			this.minScale = f;
			this.minAlpha = g;
		}

		@Override
		public void transformPage(View view, float position) {
		}
	}
	
}
