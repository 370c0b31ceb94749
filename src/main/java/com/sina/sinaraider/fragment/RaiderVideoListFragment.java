/*
 * Shows one classification's video guides as a pull-to-refresh list, loaded in pages of PAGE_SIZE.
 * loadData works out the page from how many items are held and sends the request through
 * RequestTaskHelper. This fragment is the result callback, and VideoCacheCallback reads and writes
 * the cache. resultCallBack merges results into models, VideoAdapter draws models, and onItemClick
 * opens the detail screen with the whole list. The cache is a db4o file keyed by game id and class
 * id, and it is cleared when the first page is stored. An EmptyStateView covers the list while
 * nothing is shown.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.db4o.query.Predicate;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.request.task.BaseTaskCallback;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.RaiderClassfyContentRequestModel;
import com.sina.sinaraider.returnmodel.NewsDetaiComeListModel;
import com.sina.sinaraider.returnmodel.RaiderModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略视频列表：一个分类下的视频攻略，分页加载，点开进入攻略详情播放
 */
public class RaiderVideoListFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, RequestResultCallback {

	String classId;
	private String gameId;
	private String gameName;
	/**
	 * Game id and class id, with nulls turned into empty strings, used as the key parts of the
	 * cache path. It is built in onCreate, so getDbPath must not run before that.
	 */
	private String[] dbKeyParts;

	/**
	 * The single list behind the adapter, the click handler and all paging. Its size decides the
	 * next page for both network and cache reads.
	 */
	private ArrayList<RaiderModel> models = new ArrayList<RaiderModel>();
	PullToRefreshListView pullListView;
	private PullEventListener<ListView> pullEventListener;
	private VideoAdapter adapter;
	private EmptyStateView emptyView;
	private DisplayImageOptions displayOptions;

	/**
	 * The system uses this constructor when it recreates the fragment, and the data then comes
	 * from the arguments.
	 */
	public RaiderVideoListFragment() {
	}

	/**
	 * The page goes in the arguments, so that the copy the system recreates with the empty
	 * constructor (rotation, restart) reads the same one in onCreate.
	 */
	public RaiderVideoListFragment(String classId, String gameId, String gameName) {
		Bundle args = new Bundle();
		args.putStringArray("page", new String[] { classId, gameId, gameName });
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, classId, gameId, gameName and dbKeyParts stay null.
		if (getArguments() != null) {
			// The array must hold class id, game id and game name at indices 0 to 2, as the
			// three-argument constructor stores them.
			String[] page = getArguments().getStringArray("page");
			classId = page[0];
			gameId = page[1];
			gameName = page[2];
			dbKeyParts = new String[] { (gameId == null ? "" : gameId), (classId == null ? "" : classId) };
		}
		// Rows with an empty or failing image URL show the same placeholder image.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_224_170)
				.showImageOnFail(R.drawable.default_224_170)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (needInflateRootView()) {
			rootView = inflater.inflate(R.layout.raider_classfy_content_fragment, container, false);
			initViews();
		}
		return rootView;
	}

	private void initViews() {
		pullListView = (PullToRefreshListView) rootView.findViewById(R.id.listview_classfylist);
		// Pulling down reloads page 1, and pulling up asks for the page after the items already
		// held.
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(false);
			}
		});
		pullEventListener = new PullEventListener<ListView>(pullListView.getLoadingLayoutProxy());
		pullListView.setOnPullEventListener(pullEventListener);
		ListView listView = pullListView.getRefreshableView();
		adapter = new VideoAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		emptyView = new EmptyStateView(getActivity());
		emptyView.attach((ViewGroup) rootView.findViewById(R.id.main_layout), this);
		emptyView.setNoDataText(R.string.comment_no_data);
		emptyView.setFailImage(R.drawable.load_fail);
		// State 0 is set only while nothing is held yet. A list that already has items stays
		// visible.
		if (models.size() <= 0) {
			emptyView.setState(0);
		}
		// The first load is not a pull, so its page is models.size() / PAGE_SIZE + 1, which is 1
		// on an empty list.
		loadData(false);
	}

	@Override
	public void onClick(View v) {
		// A retry is taken only while the list is still empty.
		if (v.getId() == R.id.custom_load_fail_button && models.size() <= 0) {
			emptyView.setState(0);
			loadData(false);
		}
	}

	/**
	 * 与攻略列表相同的分页：已有条数决定下一页，最后一页不满时上拉不再请求
	 */
	void loadData(boolean isPull) {
		// A pull always asks for page 1. Otherwise the page follows the count: with a PAGE_SIZE of
		// 20, both 40 and 45 held items give page 3.
		int page = isPull ? 1 : (models.size() / ApiConstants.PAGE_SIZE) + 1;
		// A partly filled last page means there is nothing more to fetch. With 45 items and a
		// PAGE_SIZE of 20, 45 % 20 = 5, so a pull from the end just closes the refresh.
		if (pullListView != null && !isPull
				&& models.size() % ApiConstants.PAGE_SIZE > 0
				&& pullListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			pullListView.onRefreshComplete();
			return;
		}
		// Cache reads and writes are both enabled, and the response is parsed as a list of
		// RaiderModel.
		RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setReadCache(true)
				.setSaveCache(true).setReturnDataClassType(ReturnDataClassTypeEnum.list)
				.setReturnModelClass(RaiderModel.class);
		RaiderClassfyContentRequestModel model = new RaiderClassfyContentRequestModel(
				ApiConstants.SERVER_URL, ApiConstants.RAIDER_VIDEO_LIST_ACTION);
		model.setCount(ApiConstants.PAGE_SIZE);
		model.setPage(page);
		model.setClassId(classId);
		RequestTaskHelper.sendRequest(isPull, page, model, builder, this, new VideoCacheCallback(this));
	}

	private String getDbPath() {
		return DBConstant.RAIDERS_VIDEO_LIST_DB_NAME.getPath(dbKeyParts);
	}

	List<RaiderModel> loadCachedModels() {
		// Uses the same page rule as loadData, so a cache read continues after the items already
		// held.
		int page = (models.size() / ApiConstants.PAGE_SIZE) + 1;
		ObjectDatabase database = new ObjectDatabase(getDbPath()).open();
		try {
			// The results are copied into a new list before the database is closed in finally.
			return new ArrayList<RaiderModel>(database.queryPage(page, ApiConstants.PAGE_SIZE,
					new VideoWithIdPredicate(this)));
		} finally {
			database.close();
		}
	}

	void saveModels(List<RaiderModel> list, boolean clear) {
		ObjectDatabase database = new ObjectDatabase(getDbPath()).open();
		try {
			// 第一页重新开始：删掉原来的文件，之后存入的是新的一页
			if (clear) {
				database.handleError();
			}
			for (RaiderModel model : list) {
				// Each record is tagged with this fragment's class id before it is stored.
				model.setClassId(classId);
				// Records are matched by absId, ignoring case, through SameVideoPredicate.
				database.update(model, new SameVideoPredicate(this, model.getAbsId()));
			}
		} finally {
			database.close();
		}
	}

	@Override
	public void resultCallBack(TaskModel task) {
		// Results that arrive after the fragment is detached or its activity is gone or finishing
		// are dropped.
		if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		@SuppressWarnings("unchecked")
		List<RaiderModel> newList = (List<RaiderModel>) task.getReturnModel();
		// A null or empty result leaves models and the views unchanged.
		if (newList != null && newList.size() > 0) {
			// 第一页的结果替换已有的列表
			if (task.getPage() == 1) {
				models.clear();
			}
			models.addAll(newList);
			adapter.notifyDataSetChanged();
			// The footer is hidden after a partly filled page. With a PAGE_SIZE of 20, 45 items
			// leave 5 and hide it, while 40 items leave 0 and keep it shown.
			pullListView.setHideFooterView(models.size() % ApiConstants.PAGE_SIZE > 0);
			emptyView.setState(2);
			pullEventListener.updateRefreshTime();
		}
		// Every result closes the refresh indicator, whether or not it held data.
		pullListView.onRefreshComplete();
		if (!task.isTaskRun()) {
			if (task.getIsAuToRefresh()) {
				// Posting to the handler makes setRefreshing run after this callback and its
				// onRefreshComplete have finished.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						pullListView.setRefreshing();
					}
				});
			} else if (models.size() <= 0) {
				// State 3 is used only when the task result is the string "200"; any other result
				// gives state 1.
				emptyView.setState(String.valueOf(200).equals(task.getResult()) ? 3 : 1);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// id comes from VideoAdapter.getItemId, so it is the data position. Ids outside models,
		// such as those of header rows, are ignored.
		if (id < 0 || id >= models.size()) {
			return;
		}
		RaiderModel item = models.get((int) id);
		// The detail screen gets every loaded item as id, title and image, not just the tapped
		// one.
		List<NewsDetaiComeListModel> newsList = new ArrayList<NewsDetaiComeListModel>();
		for (RaiderModel model : models) {
			NewsDetaiComeListModel comeListModel = new NewsDetaiComeListModel();
			comeListModel.setAbsId(model.getAbsId());
			comeListModel.setAbstitle(model.getAbstitle());
			comeListModel.setAbsImage(model.getAbsImage());
			newsList.add(comeListModel);
		}
		// An empty image URL is passed as null.
		RaiderDetailActivity.launch(getActivity(), item.getAbsId(), gameId, gameName, newsList,
				TextUtils.isEmpty(item.getAbsImage()) ? null : item.getAbsImage(), "raiders_video_list");
	}

	/**
	 * 缓存：第一页的网络结果替换本地存的列表；读缓存时取已有条数之后的一页
	 */
	static class VideoCacheCallback extends BaseTaskCallback {
		final RaiderVideoListFragment fragment;

		VideoCacheCallback(RaiderVideoListFragment fragment) {
			this.fragment = fragment;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSaveCache(TaskModel taskModel) {
			List<RaiderModel> list = (List<RaiderModel>) taskModel.getReturnModel();
			if (list != null) {
				// Only page 1 clears the stored list before saving, and a null result saves
				// nothing.
				fragment.saveModels(list, taskModel.getPage() == 1);
			}
		}

		@Override
		public void onLoadCache(TaskModel taskModel) {
			List<RaiderModel> list = fragment.loadCachedModels();
			// An empty cache read leaves the task's return model as it was.
			if (list.size() > 0) {
				taskModel.setReturnModel(list);
			}
		}
	}

	class VideoAdapter extends BaseAdapter {
		final Context context;

		VideoAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return models.size();
		}

		@Override
		public Object getItem(int position) {
			return models.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the position, which onItemClick relies on to index models.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.raider_video_list_item, parent, false);
			}
			RaiderModel model = models.get(position);
			TextView titleView = (TextView) convertView.findViewById(R.id.video_item_title);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.video_item_image);
			titleView.setText(model.getAbstitle() == null ? "" : model.getAbstitle());
			// Recycled rows may still show an earlier row's image, so the placeholder is set
			// before any new image is requested.
			imageView.setImageResource(R.drawable.default_224_170);
			if (!TextUtils.isEmpty(model.getAbsImage())) {
				ImageLoader.getInstance().displayImage(model.getAbsImage(), imageView, displayOptions);
			}
			return convertView;
		}
	}

	static class SameVideoPredicate extends Predicate<RaiderModel> {
		final RaiderVideoListFragment fragment;
		final String uid;

		SameVideoPredicate(RaiderVideoListFragment fragment, String uid) {
			this.fragment = fragment;
			this.uid = uid;
		}

		/**
		 * Matches absId against uid, ignoring case. Records without an absId are skipped, and a null
		 * uid matches nothing.
		 */
		@Override
		public boolean match(RaiderModel entity) {
			return entity != null && entity.getAbsId() != null && entity.getAbsId().equalsIgnoreCase(this.uid);
		}
	}

	static class VideoWithIdPredicate extends Predicate<RaiderModel> {
		final RaiderVideoListFragment fragment;

		VideoWithIdPredicate(RaiderVideoListFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * Selects every stored record that has an absId and skips null records.
		 */
		@Override
		public boolean match(RaiderModel entity) {
			return entity != null && entity.getAbsId() != null;
		}
	}
}
