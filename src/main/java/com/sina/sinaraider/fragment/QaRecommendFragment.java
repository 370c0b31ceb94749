/*
 * Shows the recommended question list in a pull-to-refresh list, with a looping focus carousel as
 * its header. requestData sends paged requests through RequestTaskHelper. RecommendRequestCallback
 * writes results to an object database and reads them back through loadCachedList, saveToCache and
 * clearCache. resultCallBack merges each page into qaList and focusList and sets the empty-state
 * view. While the fragment exists, report and detail events from RunningEnvironment reload the
 * list or update one answer's agree count.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;

import com.db4o.query.Predicate;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.R;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.autoscrollviewpager.AutoScrollViewPager;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.helper.DensityUtils;
import com.sina.sinaraider.qa.FocusPagerAdapter;
import com.sina.sinaraider.qa.QAListAdapter;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.QAListRecommendRequestModel;
import com.sina.sinaraider.returnmodel.AnswerModel;
import com.sina.sinaraider.returnmodel.QAListFocusModel;
import com.sina.sinaraider.returnmodel.QAListRecommendModel;
import com.sina.sinaraider.returnmodel.QAModel;
import com.sina.sinaraider.usercredit.DetailListener;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.ReportListener;

import java.util.ArrayList;
import java.util.List;

public class QaRecommendFragment extends BaseFragment implements OnClickListener, RequestResultCallback,
		ReportListener, DetailListener {
	/**
	 * Package-visible because QaRecommendRefreshRunnable puts it into its refreshing state.
	 */
	PullToRefreshListView refreshListView;
	private ListView listView;
	private ViewGroup headerView;
	private ArrayList<QAModel> qaList = new ArrayList<QAModel>();
	private ArrayList<QAListFocusModel> focusList = new ArrayList<QAListFocusModel>();
	private QAListAdapter listAdapter;
	/**
	 * Tab key: game_type_all for the recommend tab. It is compared against game IDs from report
	 * and detail events, and it is passed to QaManager after a network refresh.
	 */
	private String tabId;
	private FocusPagerAdapter focusAdapter;
	private AutoScrollViewPager headerViewPager;
	private PullEventListener<ListView> pullEventHelper;
	private EmptyStateView emptyStateView;
	private ViewGroup mainLayout;

	public QaRecommendFragment() {
	}

	public QaRecommendFragment(String tabId) {
		this.tabId = tabId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs in onCreate, before any view exists; with empty lists the computed page is 0 /
		// PAGE_SIZE + 1 = 1.
		loadInitialData();
		LogUtils.d("QA", "add[QaTabItem]" + tabId);
		// These registrations are undone in onDestroy(). Both places must list the same listener types.
		RunningEnvironment.getInstance().addUIListener(ReportListener.class, this);
		RunningEnvironment.getInstance().addUIListener(DetailListener.class, this);
	}

	@Override
	public void onDestroy() {
		RunningEnvironment.getInstance().removeUIListener(DetailListener.class, this);
		LogUtils.d("QA", "remove[QaTabItem]" + tabId);
		RunningEnvironment.getInstance().removeUIListener(ReportListener.class, this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the carousel in every case; onResume restarts it only when qaList has items.
		headerViewPager.stopAutoScroll();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (qaList.size() > 0) {
			headerViewPager.startAutoScroll();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);

		// Reuses the existing rootView, so initViews and the header setup run once per view.
		if (!(this.needInflateRootView())) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.qa_recommend_tabitem_fragment, container, false);
		initViews();
		return rootView;
	}

	private void loadInitialData() {
		// Skips the request when either list already holds data.
		if (qaList.size() > 0 || focusList.size() > 0) {
			return;
		}
		requestData(false);
	}

	private void initViews() {
		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.listview_qa_list);
		// Both directions are enabled through RefreshListener: pulling down reloads page 1, and
		// pulling up loads the next page.
		refreshListView.setMode(Mode.BOTH);
		refreshListView.setOnRefreshListener(new RefreshListener(this));
		pullEventHelper = new PullEventListener<ListView>(refreshListView.getLoadingLayoutProxy());
		refreshListView.setOnPullEventListener(pullEventHelper);

		listView = refreshListView.getRefreshableView();
		listAdapter = new QAListAdapter(getActivity());
		listView.setAdapter(listAdapter);

		emptyStateView = new EmptyStateView(getActivity());
		mainLayout = (ViewGroup) rootView.findViewById(R.id.main_layout);
		emptyStateView.attach(mainLayout, this);
		emptyStateView.setNoDataText(R.string.qa_no_data);
		emptyStateView.setFailImage(R.drawable.load_fail);
		// State 0 is set while the list is still empty; resultCallBack switches to state 2 once
		// items arrive.
		if (qaList.size() <= 0) {
			emptyStateView.setState(0);
		}
		initHeaderView();
	}

	private void initHeaderView() {
		headerView = (ViewGroup) LayoutInflater.from(getActivity())
				.inflate(R.layout.qa_recommend_header, null);
		headerViewPager = (AutoScrollViewPager) headerView.findViewById(R.id.qa_focus_viewpager);
		ViewGroup.LayoutParams lp = headerViewPager.getLayoutParams();
		// The first two values from DensityUtils.calculateSize become the carousel's width and
		// height.
		int[] dim = DensityUtils.calculateSize(getActivity(), 360, 118, 1, 0, 0, 0);
		lp.width = dim[0];
		lp.height = dim[1];
		headerViewPager.setLayoutParams(lp);
		focusAdapter = new FocusPagerAdapter(getActivity());
		focusAdapter.setLoopEnabled(true);
		headerViewPager.setInterval(5000L);
		headerViewPager.setScrollDurationFactor(5);
		headerViewPager.setSlideBorderMode(1);
		headerViewPager.setBorderAnimation(false);
		listView.removeHeaderView(headerView);
		listView.addHeaderView(headerView);
	}

	@Override
	public void onClick(View paramView) {
		if (paramView.getId() == R.id.custom_load_fail_button) {
			// Retries only when nothing is shown, and puts the view back to state 0 before the new
			// request.
			if (qaList.size() <= 0) {
				emptyStateView.setState(0);
				requestData(false);
			}
		}
	}

	void requestData(boolean flush) {
		// The next page follows from the items already held: with a page size of 10 and 20 items,
		// page = 20 / 10 + 1 = 3. With 25 items while pulling from the end, 25 % 10 = 5, so no
		// request is sent and the refresh is simply completed.
		int page = getQaCount() / ApiConstants.PAGE_SIZE + 1;
		if (flush) {
			page = 1;
		}
		// a partly filled last page means there is nothing more to load
		if (refreshListView != null && getQaCount() % ApiConstants.PAGE_SIZE > 0
				&& refreshListView.getCurrentMode() == Mode.PULL_FROM_END) {
			refreshListView.onRefreshComplete();
		} else {
			// Results are parsed into QAListRecommendModel and cached for ApiConstants.CACHE_TIME;
			// RecommendRequestCallback supplies the cache reads and writes.
			RequestBuilder requestBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheEnabled(true)
					.setCacheOnly(false).setLoadCacheFirst(true).setCacheTime(ApiConstants.CACHE_TIME)
					.setReturnDataClassType(ReturnDataClassTypeEnum.object)
					.setReturnClass(QAListRecommendModel.class);
			QAListRecommendRequestModel requestModel = new QAListRecommendRequestModel(ApiConstants.REQUEST_SERVER,
					ApiConstants.ACTION_QA_LIST_RECOMMEND);
			requestModel.setPage(page);
			requestModel.setCount(ApiConstants.PAGE_SIZE);
			RequestTaskHelper.sendRequest(flush, page, requestModel, requestBuilder, this,
					new RecommendRequestCallback(this));
		}
	}

	private void refreshFocusView() {
		// An empty focus list hides the carousel entirely.
		if (focusList.size() > 0) {
			headerViewPager.setVisibility(View.VISIBLE);
			if (focusAdapter != null) {
				focusAdapter.setFocusList(focusList);
				headerViewPager.setAdapter(focusAdapter);
				headerViewPager.setCurrentItem(1000);
			}
		} else {
			headerViewPager.setVisibility(View.GONE);
		}
	}

	private int getQaCount() {
		return qaList.size();
	}

	public List<QAListRecommendModel> loadCachedList() {
		// Opens the database for each call and closes it before returning. NonNullListPredicate
		// keeps every stored model, and RecommendComparator treats every pair as equal.
		ObjectDatabase db = new ObjectDatabase(DBConstant.QA_LIST_RECOMMEND_DB_NAME.getPath()).open();
		List<QAListRecommendModel> ll = db.query(new NonNullListPredicate(this),
				new RecommendComparator(this));
		db.close();
		return ll;
	}

	void saveToCache(QAListRecommendModel l) {
		ObjectDatabase db = new ObjectDatabase(DBConstant.QA_LIST_RECOMMEND_DB_NAME.getPath()).open();
		db.update(l, new AnyListPredicate(this), QAListRecommendModel.class.getName());
		db.close();
	}

	final void clearCache() {
		// Does nothing while qaList is empty; any exception is printed and swallowed, so a failed
		// cache step never stops handling of the response.
		if (qaList != null && qaList.size() != 0) {
			try {
				ObjectDatabase db2 = new ObjectDatabase(DBConstant.QA_LIST_RECOMMEND_DB_NAME.getPath());
				db2.handleError();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void resultCallBack(TaskModel task) {
		// A response that arrives after the fragment has lost its activity is dropped before it
		// touches any view.
		if (this.isDetached() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		TaskTypeEnum task_type = task.getReturnInfo().getTaskType();
		boolean isTaskRun = task.isTaskRun();
		try {
			// An early return still passes through the finally block, so the pull indicator is
			// always stopped.
			if (task.getReturnModel() == null) {
				return;
			}

			QAListRecommendModel model = (QAListRecommendModel) task.getReturnModel();
			if (model == null) {
				return;
			}

			ArrayList<QAModel> returnList = (ArrayList<QAModel>) model.getNewList();
			// This local shadows the field, so the field is reached as this.focusList.
			ArrayList<QAListFocusModel> focusList = (ArrayList<QAListFocusModel>) model.getFocusList();

			// Page 1 replaces both lists, and later pages append; page 2, for example, adds its
			// items after those of page 1.
			if (task.getPage() == 1) {
				qaList.clear();
				this.focusList.clear();
				if (task_type == TaskTypeEnum.getNet) {
					// The last-refresh time is updated only for network results, not for cached
					// ones.
					pullEventHelper.updateRefreshTime();
				}
			}

			if (returnList != null && returnList.size() > 0) {
				for (QAModel item : returnList) {
					// Every item from this list is marked hot, and onDetailUpdated changes only
					// hot items.
					item.setmIsHot(true);
					qaList.add(item);
				}
			}
			if (focusList != null && focusList.size() > 0) {
				this.focusList.addAll(focusList);
			}

			refreshFocusView();
			refreshListAdapter();
			if (qaList.size() > 0) {
				emptyStateView.setState(2);
			}
		} finally {
			refreshListView.onRefreshComplete();
			// These steps run only once the task is no longer running. An auto-refresh task posts
			// QaRecommendRefreshRunnable. An empty list shows state 3 when the result string is
			// 200 and state 1 otherwise. A non-empty network result is reported to QaManager with
			// tabId.
			if (!isTaskRun) {
				if (task.getIsAuToRefresh()) {
					new Handler(Looper.getMainLooper()).post(new QaRecommendRefreshRunnable(this));
				} else if (qaList != null && qaList.size() <= 0) {
					if (String.valueOf(200).equalsIgnoreCase(task.getResult())) {
						emptyStateView.setState(3);
					} else {
						emptyStateView.setState(1);
					}
				} else if (qaList != null && qaList.size() > 0 && task_type == TaskTypeEnum.getNet) {
					QaManager.getInstance().notifyQaTabRefreshed(tabId);
				}
			}
		}
	}

	private void refreshListAdapter() {
		listAdapter.setItems(qaList);
		listAdapter.notifyDataSetChanged();
		// Hides the footer when the last page was partly filled: with a page size of 10, 25 items
		// leaves 5 and hides it, while 20 items leaves 0 and shows it.
		refreshListView.setHideFooterView(getQaCount() % ApiConstants.PAGE_SIZE > 0);
	}

	@Override
	public void onReportSent(String gameId, String questionId, String answerId) {
		if (tabId == null || gameId == null) {
			return;
		}
		// The recommend tab reloads page 1 on any report; a game tab reloads only when the
		// report's game ID equals its tabId.
		if (tabId.contains("game_type_all")) {
			requestData(true);
		}
		if (tabId.equalsIgnoreCase(gameId)) {
			requestData(true);
		}
	}

	@Override
	public void onDetailUpdated(String gameId, String questionId, String answerId, boolean add, boolean isHot,
			int thumbCount, int count) {
		boolean find = false;
		// willReload only decides whether to search qaList below; no request is sent here.
		boolean willReload = "game_type_all".equalsIgnoreCase(tabId);
		if (gameId != null && gameId.equalsIgnoreCase(tabId)) {
			willReload = true;
		}
		if (willReload) {
			// Stops at the first hot question whose ID matches questionId and whose first answer's
			// ID matches answerId. Only that answer's agree count changes, and the adapter redraws
			// only when such an answer was found.
			for (QAModel model : qaList) {
				if (model != null && model.ismIsHot() && model.getAbsId() != null
						&& model.getAbsId().equalsIgnoreCase(questionId)) {
					ArrayList<AnswerModel> answerList = model.getAnswerList();
					AnswerModel me = null;
					if (answerList != null && answerList.size() > 0) {
						me = answerList.get(0);
					}
					if (me != null && me.getAbsId() != null && me.getAbsId().equalsIgnoreCase(answerId)) {
						me.setAgreeCount(thumbCount);
						find = true;
					}
				}
				if (find) {
					break;
				}
			}
			if (find) {
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Query of the cached recommend list: every stored list model.
	 */
	static class NonNullListPredicate extends Predicate<QAListRecommendModel> {
		private static final long serialVersionUID = 1;
		final QaRecommendFragment fragment;

		NonNullListPredicate(QaRecommendFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean match(QAListRecommendModel candidate) {
			return candidate != null;
		}
	}

	/**
	 * Update of the cached recommend list: the one stored list model, whichever it is, takes the new
	 * page.
	 */
	static class AnyListPredicate extends Predicate<QAListRecommendModel> {
		private static final long serialVersionUID = 1;
		final QaRecommendFragment fragment;

		AnyListPredicate(QaRecommendFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean match(QAListRecommendModel candidate) {
			return true;
		}
	}
}
