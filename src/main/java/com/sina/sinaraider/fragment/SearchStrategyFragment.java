/*
 * Shows the strategy results for the current keyword in a pull-to-refresh list and keeps their
 * counts in step with global events. The parent SearchResultFragment calls loadStrategies, which
 * stores keyword and category and asks SearchProcess for a page; StrategySearchCallback receives
 * the reply. Pull gestures go to StrategyRefreshListener, and touch scrolls hide the keyboard
 * through HideKeyboardScrollListener. PairListener and TripleListener events from
 * RunningEnvironment change the read or praise count of a listed item in place.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.SearchProcess;
import com.sina.sinaraider.returnmodel.SearchGameItemModel;
import com.sina.sinaraider.returnmodel.SearchResultModel;
import com.sina.sinaraider.returnmodel.SearchStrategyItemModel;
import com.sina.sinaraider.usercredit.PairListener;
import com.sina.sinaraider.usercredit.TripleListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchStrategyFragment extends BaseSearchFragment
	implements View.OnClickListener, PairListener, TripleListener {
	SearchActivity searchActivity;
	SearchResultFragment parent;

	private TextView noResultText;
	private TextView addQuestionText;

	PullEventListener<ListView> scrollHelper;
	PullToRefreshListView refreshList;

	// loading, fail layout
	private FrameLayout failLayout;
	EmptyStateView failLayoutHelper;

	/**
	 * Null means nothing is loaded yet to loadStrategies and to the retry button.
	 */
	SearchResultModel searchResult;
	SearchGameItemModel selectedModel;
	private DisplayImageOptions imageOptions;

	StrategyAdapter adapter;

	/**
	 * Backing list for StrategyAdapter; onPairUpdated and onTripleUpdated change its items in
	 * place.
	 */
	List<SearchStrategyItemModel> strategyList = new ArrayList<SearchStrategyItemModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both casts require this fragment to live in a SearchActivity under a
		// SearchResultFragment.
		searchActivity = (SearchActivity) getActivity();
		parent = (SearchResultFragment) getParentFragment();
		// Both listeners are removed again in onDestroy(), in reverse order. Each registration here needs
		// its matching removal there.
		RunningEnvironment.getInstance().addUIListener(PairListener.class, this);
		RunningEnvironment.getInstance().addUIListener(TripleListener.class, this);
		initImageOptionsAndViews();
	}

	@Override
	public void onDestroy() {
		RunningEnvironment.getInstance().removeUIListener(TripleListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(PairListener.class, this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				  Bundle savedInstanceState) {
		if (!needInflateRootView())
			return rootView;
		rootView = inflater.inflate(R.layout.search_strategy_result_fragment, container, false);
		initViews();
		return rootView;
	}

	private void initViews() {
		contentLayout = (ViewGroup) rootView.findViewById(R.id.layout_result);
		emptyLayout = (ViewGroup) rootView.findViewById(R.id.layout_no_result);
		noResultText = (TextView) rootView.findViewById(R.id.tv_no_game_found);
		addQuestionText = (TextView) rootView.findViewById(R.id.tv_add_question);
		addQuestionText.setOnClickListener(this);

		refreshList = (PullToRefreshListView) rootView.findViewById(R.id.list);

		adapter = new StrategyAdapter();
		refreshList.setAdapter(adapter);
		refreshList.setOnRefreshListener(new StrategyRefreshListener(this));

		// Set on the inner ListView from getRefreshableView, so keyboard hiding follows the list's
		// own scroll states.
		refreshList.getRefreshableView().setOnScrollListener(new HideKeyboardScrollListener(this));

		scrollHelper = new PullEventListener<ListView>(
				refreshList.getLoadingLayoutProxy());

		refreshList.setOnPullEventListener(scrollHelper);

		failLayout = (FrameLayout) rootView.findViewById(R.id.search_result_fail_layout);
		// init fail helper
		failLayoutHelper = new EmptyStateView(getActivity());
		failLayoutHelper.attach(failLayout, this);
		failLayoutHelper.setState(0);

		// With a null or space-only keyword, the helper goes to state 2 and the result layouts are
		// hidden.
		if (keyword == null
				|| keyword.replace(" ", "").equals("")) {
			failLayoutHelper.setState(2);
			hideLayouts();
		}
	}

	@Override
	public String getSearchType() {
		return "攻略";
	}

	/**
	 * Requests only when no result is held, when forceRefresh is set, or when the keyword differs
	 * from the stored one. Loading "abc" twice after a result sends one request, and "abd" then
	 * sends another. A change of category alone does not reload.
	 */
	public void loadStrategies(String keyword, String searchCategory, boolean forceRefresh) {
		if (searchResult == null) {
			setSearchParams(keyword, searchCategory);
			reload();
		} else if (forceRefresh) {
			setSearchParams(keyword, searchCategory);
			reload();
		} else if (keyword.equals(this.keyword) == false) {
			setSearchParams(keyword, searchCategory);
			reload();
		}
	}

	final void reload() {
		requestStrategies();
	}

	/**
	 * Sends the stored page, pageSize, lastAbsId, keyword and category as they are at the moment
	 * of the call.
	 */
	public void requestStrategies() {
		SearchProcess.getInstance().searchType4(page, pageSize, keyword, lastAbsId,
				searchCategory, new StrategySearchCallback(this));
	}

	// 结果页的提示区域
	final void showNoResultMessage() {
		if (noResultText != null) {
			String content = "呀~没有找到与 " + "“" + keyword + "”" + " 相关的内容\n去提问，让大家齐心协力帮你解决";
			SpannableStringBuilder ssb = new SpannableStringBuilder(content);
			// Pattern.quote makes the keyword literal, so a keyword such as a+b matches as typed
			// and only the quoted keyword is colored.
			Pattern quoteReg = Pattern.compile(Pattern.quote("“" + keyword + "”"));
			Matcher mtc = quoteReg.matcher(content);
			while (mtc.find()) {
				int start = mtc.start();
				int end = mtc.end();
				ssb.setSpan(new ForegroundColorSpan(getActivity().getResources()
						.getColor(R.color.search_bar_bg_color)), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			noResultText.setText(ssb);
		}
	}

	private void initImageOptionsAndViews() {
		initImageOptions();
	}

	private void initImageOptions() {
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_170_170)
				.showImageOnFail(R.drawable.default_170_170).cacheInMemory(true)
				.cacheOnDisc(false)
				.build();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Retry only re-requests while no result is held, and first puts the helper back into
			// state 0.
			case R.id.custom_load_fail_button: {
				if (searchResult == null) {
					failLayoutHelper.setState(0);
					reload();
				}
				break;
			}
			case R.id.tv_add_question: {
				parent.openAskActivity();
				break;
			}
		}
	}

	class StrategyAdapter extends BaseAdapter {
		final SearchStrategyFragment fragment = SearchStrategyFragment.this;

		@Override
		public int getCount() {
			return strategyList.size();
		}

		@Override
		public Object getItem(int position) {
			return strategyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			final SearchStrategyItemModel model = strategyList.get(position);
			final StrategyViewHolder holder;
			if (convertView == null) {
				holder = new StrategyViewHolder();
				// Inflated with a null parent, so the inflater does not apply layout parameters
				// from the row's root element.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.search_strategy_list_adapter, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_game_name);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.scanCountText = (TextView) convertView
						.findViewById(R.id.scan_Count);
				holder.praiseCountText = (TextView) convertView
						.findViewById(R.id.praise_Count);
				convertView.setTag(holder);
			} else {
				holder = (StrategyViewHolder) convertView.getTag();
			}
			holder.titleText.setText(model.getAbstitle());
			holder.nameText.setText(model.getGameTitle());
			// Counts are turned into strings, because passing an int to setText would be read as a
			// resource id.
			holder.scanCountText.setText("" + model.getScanCount());
			holder.praiseCountText.setText("" + model.getPraiseCount());
			convertView.setOnClickListener(new StrategyItemClickListener(this, model));
			return convertView;
		}
	}

	class StrategyViewHolder {
		TextView nameText;
		TextView titleText;
		TextView scanCountText;
		TextView praiseCountText;
	}

	@Override
	public void onTripleUpdated(String tag, String id, int thirdParam) {
		// Finds the first item whose id equals id ignoring case and whose praise count is
		// non-negative. It adds thirdParam and clamps at zero: 3 with -5 gives 0, and 3 with 2
		// gives 5. tag is used only in logging, and the adapter is notified only when an item
		// changed.
		String dbg = null;
		boolean changed = false;
		LogUtils.d("RC", "onRaiderShouYongChanged[" + dbg + "]:gameId=" + tag
				+ ", raiderId=" + id + ", factor=" + thirdParam);
		for (SearchStrategyItemModel item : strategyList) {
			if (item.getAbsId().equalsIgnoreCase(id) == false) {
				continue;
			}
			int count = item.getPraiseCount();
			if (count < 0) {
				continue;
			}
			count += thirdParam;
			if (count <= 0) {
				count = 0;
			}
			item.setPraiseCount(count);
			changed = true;
			break;
		}
		if (changed) {
			LogUtils.d("RC", "notifyDataSetChanged[" + dbg + "]:gameId=" + tag
					+ ", raiderId=" + id + ", factor=" + thirdParam);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPairUpdated(String tag, String id) {
		// Same search as onTripleUpdated, but the first match's scan count rises by one, so 7
		// becomes 8.
		String dbg = null;
		boolean changed = false;
		LogUtils.d("RC", "onRaiderRead[" + dbg + "]:gameId=" + tag + ", raiderId="
				+ id);
		for (SearchStrategyItemModel item : strategyList) {
			if (item.getAbsId().equalsIgnoreCase(id) == false) {
				continue;
			}
			int count = item.getScanCount();
			if (count < 0) {
				continue;
			}
			item.setScanCount(++count);
			changed = true;
			break;
		}
		if (changed) {
			LogUtils.d("RC", "notifyDataSetChanged[" + dbg + "]:gameId=" + tag + ", raiderId="
					+ id);
			adapter.notifyDataSetChanged();
		}
	}
}
