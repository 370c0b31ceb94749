/*
 * Builds a tabbed pager from the classification model passed in the intent. Each
 * sub-classification becomes one page, and a classification without any becomes a single page made
 * from its own id and title. onCreate fills the page list, onCreateView inflates the layout and
 * wires the title bar, pager and indicator, and PageAdapter builds a video list or a content list
 * for each page. The two db4o predicates at the end select records for a content fragment's cache.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.db4o.query.Predicate;
import com.sina.sinaraider.R;
import com.sina.sinaraider.custom.viewpagerindicator.TabUnderlinePageIndicator;
import com.sina.sinaraider.helper.TitleBarHelper;
import com.sina.sinaraider.returnmodel.RaiderClassifyContentModel;
import com.sina.sinaraider.returnmodel.RaiderClassifyModel;
import com.sina.sinaraider.returnmodel.RaiderSubClassifyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略分类：标题为分类名；分类有子分类时每个子分类一页（视频子分类为视频列表），
 * 没有子分类时只有该分类的攻略列表一页。
 * intent的extras：classfy_model、classfy_gameid、qa_gametitle（可能没有）、classfy_title
 */
public class RaiderClassfyListFragment extends BaseFragment implements View.OnClickListener {

	/** 子分类的类型：视频 */
	public static final int SUB_TYPE_VIDEO = 1;

	private RaiderClassifyModel classifyModel;
	private String gameId;
	private String gameTitle;
	private String classTitle;
	/**
	 * Filled in onCreate and read by PageAdapter. Without a classification model in the intent it
	 * stays empty, so the pager has no pages.
	 */
	private final List<RaiderSubClassifyModel> pages = new ArrayList<RaiderSubClassifyModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		classifyModel = (RaiderClassifyModel) intent.getSerializableExtra("classfy_model");
		gameId = intent.getStringExtra("classfy_gameid");
		gameTitle = intent.getStringExtra("qa_gametitle");
		classTitle = intent.getStringExtra("classfy_title");
		if (classifyModel != null) {
			// getItem() is passed straight to addAll, so it must not return null.
			pages.addAll(classifyModel.getItem());
			if (pages.isEmpty()) {
				// 没有子分类：整个分类作为一页
				RaiderSubClassifyModel whole = new RaiderSubClassifyModel();
				// The whole classification becomes a single page, using its own id and title.
				whole.setAbsId(classifyModel.getAbsId());
				whole.setAbstitle(classifyModel.getAbstitle());
				pages.add(whole);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews runs only together with inflation, so the pager and listeners are set up only
		// for a freshly inflated root view.
		if (needInflateRootView()) {
			rootView = inflater.inflate(R.layout.raider_classfy_list_fragment, container, false);
			initViews();
		}
		return rootView;
	}

	private void initViews() {
		// A missing title is shown as an empty string.
		TitleBarHelper.setTitleText(rootView, classTitle == null ? "" : classTitle);
		TitleBarHelper.setTitleReturnClickListener(rootView, this);
		ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.classfy_viewpager);
		viewPager.setAdapter(new PageAdapter());
		TabUnderlinePageIndicator indicator = (TabUnderlinePageIndicator) rootView.findViewById(R.id.classfy_indicator);
		// The indicator is only useful with two or more pages. With one page, or with none, it is
		// hidden.
		if (pages.size() > 1) {
			indicator.setTabCount(pages.size());
			indicator.setViewPager(viewPager);
		} else {
			indicator.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_turn_return) {
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
		}
	}

	class PageAdapter extends FragmentPagerAdapter {

		PageAdapter() {
			// The child fragment manager makes the page fragments children of this fragment.
			super(getChildFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			RaiderSubClassifyModel page = pages.get(position);
			// Only SUB_TYPE_VIDEO pages get the video list; every other type shows the content
			// list with the page title.
			if (page.getType() == SUB_TYPE_VIDEO) {
				return new RaiderVideoListFragment(page.getAbsId(), gameId, gameTitle);
			}
			return new RaiderClassifyContentFragment(page.getAbsId(), page.getAbstitle(), gameId, gameTitle);
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The tab text is the sub-classification's title.
			return pages.get(position).getAbstitle();
		}
	}

	/**
	 * Matches every stored record that has an absId. Null records and records without an absId are
	 * skipped.
	 */
	static class ContentWithIdPredicate extends Predicate<RaiderClassifyContentModel> {
		final RaiderClassifyContentFragment fragment;

		ContentWithIdPredicate(RaiderClassifyContentFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean match(RaiderClassifyContentModel entity) {
			return entity != null && entity.getAbsId() != null;
		}
	}

	static class SameContentPredicate extends Predicate<RaiderClassifyContentModel> {
		final RaiderClassifyContentFragment fragment;
		final String id;

		SameContentPredicate(RaiderClassifyContentFragment fragment, String id) {
			this.fragment = fragment;
			this.id = id;
		}

		/**
		 * Matches the record whose absId equals the id given here. Empty absIds never match, and a
		 * null id matches nothing.
		 */
		@Override
		public boolean match(RaiderClassifyContentModel entity) {
			return entity != null && !TextUtils.isEmpty(entity.getAbsId()) && entity.getAbsId().equals(this.id);
		}
	}
}
