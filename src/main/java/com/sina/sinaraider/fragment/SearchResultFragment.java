/*
 * Shows the results page of a search: a horizontal strip of matching games, a prompt to request a
 * missing game, an optional tag bar, and a pager whose pages are child search fragments. Search
 * settings come from the parent fragment, cast to SearchParams in onCreate, so this fragment must
 * be nested inside one. initData builds the pages and starts the first load before any view
 * exists. initViews then wires the pager and SearchPageChangeListener, which calls loadResults and
 * updates mode. Games arrive through showResults, and AddGameFragment reports back through
 * onGameAdded.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.AskActivity;
import com.sina.sinaraider.activity.RaiderMashUpDetailActivity;
import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.custom.horizontalvariablelistview.HListView;
import com.sina.sinaraider.custom.viewpagerindicator.TabUnderlinePageIndicator;
import com.sina.sinaraider.returnmodel.SearchGameItemModel;
import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.usercredit.QaManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultFragment extends BaseFragment implements
		View.OnClickListener, AddGameFragment.AddGameCallback {
	private TextView tagText;
	private TextView addGameText;

	private ViewGroup tagLayout;
	private ViewGroup addQuestionLayout;
	private ViewGroup addGameLayout;

	protected HListView gameList;
	protected GameListAdapter gameAdapter;

	private DisplayImageOptions imageOptions;

	/**
	 * Read for keyword, category, tag and search type; package-private, like searchType and mode,
	 * so SearchPageChangeListener can read and update them.
	 */
	SearchParams searchParams;
	int searchType;
	/**
	 * 1 sends searches to the strategy page and 2 to the question page in loadResults; any other
	 * value loads nothing.
	 */
	int mode;
	private int defaultTab;

	private TabUnderlinePageIndicator tabIndicator;
	private ViewPager viewPager;
	private ResultPagerAdapter pagerAdapter;

	/**
	 * Pages in tab order; tabTitles holds their titles at the same indices.
	 */
	private List<BaseSearchFragment> fragments = new ArrayList<BaseSearchFragment>();
	private List<String> tabTitles = new ArrayList<String>();
	private SearchQuestionFragment categoryFragment;
	private SearchStrategyFragment strategyFragment;

	private String TAG = "SearchResultFragment";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public SearchParams getSearchParams() {
		return searchParams;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchParams = (SearchParams) getParentFragment();
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				  Bundle savedInstanceState) {
		// When needInflateRootView() is false, the existing rootView is returned as it is, so initViews does not run
		// again.
		if (!needInflateRootView())
			return rootView;
		rootView = inflater.inflate(R.layout.search_result_fragment, container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	private void initImageOptions() {
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_170_170)
				.showImageOnFail(R.drawable.default_170_170).cacheInMemory(true)
				.cacheOnDisc(false)
				.build();
	}

	/**
	 * Only type 2 with mode 2 yields tab 1; every other pair yields 0. For example mode 2 with
	 * type 2 opens the second page, while mode 1 with type 2, or any mode with type 3, opens the
	 * first.
	 */
	private int computeTab(int mode, int type) {
		int tab = 0;
		if (type == 2) {
			switch (mode) {
				case 2: {
					tab = 1;
					break;
				}
			}
		}
		return tab;
	}

	/**
	 * Runs from onCreate, so fragments and tabTitles are filled before the pager adapter in
	 * initViews reads them, and loadResults may run before either child fragment has its views.
	 */
	private void initData() {
		searchType = searchParams.getSearchType();
		mode = searchParams.getMode();
		defaultTab = computeTab(mode, searchType);
		// Pages are built only while the list is empty, so a repeated call keeps the existing
		// children instead of adding duplicates. Only search type 2 adds pages; for other types
		// the list stays empty.
		if (fragments.size() <= 0) {
			if (searchType == 2) {
				strategyFragment = new SearchStrategyFragment();
				categoryFragment = new SearchQuestionFragment();
				fragments.add(strategyFragment);
				fragments.add(categoryFragment);
			}
			tabTitles.clear();
			for (int i = 0; i < fragments.size(); i++) {
				tabTitles.add(fragments.get(i).getSearchType());
			}
		}
		// Only spaces are stripped before the check, so a null keyword or one made only of spaces
		// skips the first load.
		if (searchParams.getKeyword() != null
				&& !searchParams.getKeyword().replace(" ", "").equals("")) {
			loadResults(mode, searchParams.getKeyword(), searchParams.getSearchCategory(), false);
		}
	}

	/**
	 * When loadingLayout is true, both the strip and the prompt are hidden and games is ignored.
	 * Otherwise a non-empty list fills the strip and a null or empty list shows the add-game
	 * prompt. In both cases QaManager's search restriction keeps that part hidden.
	 */
	public void showResults(List<SearchGameItemModel> games, boolean loadingLayout) {
		if (loadingLayout) {
			gameList.setVisibility(View.GONE);
			addGameLayout.setVisibility(View.GONE);
			return;
		}
		if (games != null && games.size() > 0) {
			if (gameAdapter == null) {
				gameAdapter = new GameListAdapter(getActivity());
			}
			gameAdapter.setData(games);
			gameAdapter.notifyDataSetChanged();
			if (QaManager.getInstance().isSearchRestricted()) {
				gameList.setVisibility(View.GONE);
			} else {
				gameList.setVisibility(View.VISIBLE);
			}
			// 如果 添加游戏 按钮在显示，隐藏它
			addGameLayout.setVisibility(View.GONE);
		} else {
			gameList.setVisibility(View.GONE);
			showAddGameText();
			if (QaManager.getInstance().isSearchRestricted()) {
				addGameLayout.setVisibility(View.GONE);
			} else {
				addGameLayout.setVisibility(View.VISIBLE);
			}
			// The listener is attached again each time the prompt is shown, because onGameAdded
			// removes it once a request is sent.
			addGameLayout.setOnClickListener(this);
		}
	}

	/**
	 * A keyword longer than ten characters becomes its first ten plus an ellipsis. A 12-character
	 * keyword therefore comes out as 13 characters. A keyword of ten or fewer characters is
	 * returned unchanged.
	 */
	private String shortenKeyword(String keyword) {
		String shortKeyword = keyword;
		int max = 10;
		if (keyword.length() > max) {
			shortKeyword = keyword.substring(0, max) + "...";
		}
		return shortKeyword;
	}

	private void showAddGameText() {
		String content = "没有找到游戏 “" + shortenKeyword(searchParams.getKeyword()) + "” ？告诉小编";
		SpannableStringBuilder ssb = new SpannableStringBuilder(content);
		// The closing phrase is matched literally and every match is colored, so the same phrase
		// inside the keyword would be highlighted too.
		Pattern quoteReg = Pattern.compile("告诉小编");
		Matcher mtc = quoteReg.matcher(content);
		while (mtc.find()) {
			int start = mtc.start();
			int end = mtc.end();
				ssb.setSpan(new ForegroundColorSpan(getActivity().getResources()
						.getColor(R.color.search_bar_bg_color)), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		addGameText.setText(ssb);
	}

	/**
	 * Same layout as showAddGameText, but with the confirmation phrase in the invalid color, shown
	 * after a game request has been sent.
	 */
	private void showInvalidResultText() {
		String content2 = "没有找到游戏 “" + shortenKeyword(searchParams.getKeyword()) + "” ？已告诉小编";
		SpannableStringBuilder ssb2 = new SpannableStringBuilder(content2);
		Pattern quoteReg2 = Pattern.compile("已告诉小编");
		Matcher mtc2 = quoteReg2.matcher(content2);
		while (mtc2.find()) {
			int start = mtc2.start();
			int end = mtc2.end();
			ssb2.setSpan(new ForegroundColorSpan(getActivity().getResources()
					.getColor(R.color.search_bar_bg_color_invalid)), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		addGameText.setText(ssb2);
	}

	/**
	 * The dialog goes into the child fragment manager under the tag addGame, with this fragment as
	 * its callback. It gets the full and shortened keyword only when the keyword is non-null;
	 * otherwise it gets no arguments.
	 */
	private void showAddGameDialog(String keyword, String shortKeyword) {
		AddGameFragment dialog = new AddGameFragment();
		dialog.setCallback(this);
		if (keyword != null) {
			Bundle param = new Bundle();
			param.putString("keyword", keyword);
			param.putString("shortKeyword", shortKeyword);
			dialog.setArguments(param);
		}
		dialog.show(getChildFragmentManager(), "addGame");
	}

	private void initViews() {
		gameList = (HListView) rootView.findViewById(R.id.game_list);
		gameAdapter = new GameListAdapter(getActivity());
		gameList.setAdapter(gameAdapter);
		tagLayout = (ViewGroup) rootView.findViewById(R.id.layout_tag);

		addGameLayout = (ViewGroup) rootView.findViewById(R.id.add_game_layout);
		addGameText = (TextView) rootView.findViewById(R.id.add_game_text);

		addGameLayout.setOnClickListener(this);
		addGameLayout.setVisibility(View.GONE);

		tagText = (TextView) rootView.findViewById(R.id.tv_tag);
		// With no tag, the bar is hidden. With a tag, its text is set even while the search
		// restriction keeps the bar hidden.
		if (searchParams.getSearchTag() == null) {
			tagLayout.setVisibility(View.GONE);
		} else {
			if (QaManager.getInstance().isSearchRestricted()) {
				tagLayout.setVisibility(View.GONE);
			} else {
				tagLayout.setVisibility(View.VISIBLE);
			}
			tagText.setText(searchParams.getSearchTag());
		}

		viewPager = (ViewPager) rootView.findViewById(R.id.search_pager);
		pagerAdapter = new ResultPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabIndicator = (TabUnderlinePageIndicator) rootView.findViewById(R.id.search_indicator);
		tabIndicator.setTabCount(3);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setOnPageChangeListener(new SearchPageChangeListener(this));

		addQuestionLayout = (ViewGroup) rootView.findViewById(R.id.layout_add_question);
		addQuestionLayout.setOnClickListener(this);

		// The index from computeTab is applied after the adapter and indicator are set, so the
		// pager already has its pages.
		viewPager.setCurrentItem(defaultTab);
		initImageOptions();
	}

	/**
	 * Mode 1 goes to the strategy page, mode 2 to the question page, and any other mode does
	 * nothing. The null checks cover search types for which initData created no pages;
	 * forceRefresh is passed through unchanged.
	 */
	public void loadResults(int mode, String keyword, String searchCategory, boolean forceRefresh) {
		switch (mode) {
			case 1: {
				if (strategyFragment != null) {
					strategyFragment.loadStrategies(keyword, searchCategory, forceRefresh);
				}
				break;
			}
			case 2: {
				if (categoryFragment != null) {
					categoryFragment.onSearchChanged(keyword, searchCategory, forceRefresh);
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_add_question:
				openAskActivity();
				break;
			case R.id.add_game_layout:
				showAddGameDialog(searchParams.getKeyword(), shortenKeyword(searchParams.getKeyword()));
				break;
		}
	}

	public void openAskActivity() {
		AskActivity.launch(getActivity(), searchParams.getSearchCategory(), searchParams.getSearchTag(), null, null);
	}

	/**
	 * The prompt switches to the confirmation text and stops taking clicks until showResults shows
	 * it again.
	 */
	@Override
	public void onGameAdded() {
		showInvalidResultText();
		addGameLayout.setOnClickListener(null);
	}

	class GameListAdapter extends BaseAdapter {
		List<SearchGameItemModel> items = new ArrayList<SearchGameItemModel>();

		public GameListAdapter(Context context) {

		}

		/**
		 * Copies the elements into the adapter's own list, so later changes to the caller's list
		 * do not reach it. The caller must call notifyDataSetChanged afterwards, as showResults
		 * does.
		 */
		public void setData(List<SearchGameItemModel> itemList) {
			items.clear();
			items.addAll(itemList);
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		protected int getLayoutRes() {
			return R.layout.search_game_h_list_item;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			final SearchGameItemModel game = items.get(position);
			GameViewHolder holder;
			if (convertView == null) {
				holder = new GameViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						getLayoutRes(), parent, false);
				holder.container = convertView.findViewById(R.id.recommend_layout);
				holder.image = (ImageView) convertView.findViewById(R.id.recommend_game_image);
				holder.name = (TextView) convertView.findViewById(R.id.recommend_game_name);
				holder.gap = convertView.findViewById(R.id.gap_view);
				convertView.setTag(holder);
			} else {
				holder = (GameViewHolder) convertView.getTag();
			}

			// 只在最后一项显示间隔视图
			if ((items != null && items.size() > 0)
					&& (position == items.size() - 1)) {
				holder.gap.setVisibility(View.VISIBLE);
			} else {
				holder.gap.setVisibility(View.GONE);
			}

			if (holder.name != null) {
				holder.name.setText(game.getAbstitle());
			}

			if (holder.image != null) {
				// The placeholder is set before the asynchronous load, so a recycled row does not
				// keep the previous game's picture meanwhile.
				holder.image.setImageResource(R.drawable.default_170_170);
				String imageUrl = game.getAbsImage();
				ImageLoader.getInstance().displayImage(imageUrl, holder.image,
						imageOptions, new FadeInImageListener());
			}
			// A new listener is bound on every call, so a recycled row opens the game now at its
			// position.
			convertView.setOnClickListener(new GameItemClickListener(
					SearchResultFragment.this, game));

			return convertView;
		}

		class GameViewHolder {
			View container;
			ImageView image;
			TextView name;
			View gap;
		}
	}

	class ResultPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
		FragmentManager fragmentManager;

		public ResultPagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentManager = fm;
		}

		@Override
		public Fragment getItem(int i) {
			return (fragments == null || fragments.size() == 0) ? null : fragments.get(i);
		}

		@Override
		public int getCount() {
			return fragments == null ? 0
					: fragments.size();
		}

		@Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so on notifyDataSetChanged every page is treated
            // as gone and the pager rebuilds all of them.
            return -2;
        }

		@Override
		public CharSequence getPageTitle(int position) {
			// A position beyond tabTitles gets an empty title instead of an exception.
			return tabTitles.size() > position ? tabTitles.get(position) : "";
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
	}

	/**
	 * Fade in images the first time they are displayed.
	 */
	private static class FadeInImageListener extends SimpleImageLoadingListener {

		/**
		 * Shared by all listener instances and threads; each URI that has faded in is recorded
		 * here, so a later display of it anywhere skips the animation.
		 */
		static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
			// A null bitmap is skipped; only the first completed load of each URI runs the 500 ms
			// fade.
			if (loadedBitmap != null) {
				ImageView imageView = (ImageView) view;
				boolean firstTime = !loadedUrls.contains(imageUri);
				if (firstTime) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
			}
		}
	}

	static class GameItemClickListener implements View.OnClickListener {
		final SearchResultFragment owner;
		final SearchGameItemModel model;

		GameItemClickListener(SearchResultFragment aFragment,
				SearchGameItemModel aModel) {
			owner = aFragment;
			model = aModel;
		}

		@Override
		public void onClick(View v) {
			// Opens the detail screen with the game's id and title, then records a
			// search-game-click event with the current keyword and the game title. A null model
			// does nothing.
			if (model != null) {
				Intent intent = new Intent(owner.getActivity(),
						RaiderMashUpDetailActivity.class);
				intent.putExtra("gameId", model.getAbsId());
				intent.putExtra("gameTitle", model.getAbstitle());
				owner.getActivity().startActivity(intent);
			
				Map<String, String> valueMap = new HashMap<String, String>();
				valueMap.put(AnalyticsKeys.SEARCH_KEYWORD, owner
						.getSearchParams().getKeyword());
				valueMap.put(AnalyticsKeys.GAME_TITLE, model
						.getAbstitle());
				AnalyticsAgent.onEvent(owner.getActivity(),
						AnalyticsKeys.EVENT_CATEGORY_SEARCH, AnalyticsKeys.EVENT_SEARCH_GAME_CLICK, valueMap);
			}
		}
	}
}
