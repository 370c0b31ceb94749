/*
 * Shows one paged list of content items for a game and class. Pages are fetched through
 * RequestTaskHelper, and ClassifyLoadCallback stores and replays them in an object database whose
 * path comes from the game and class ids. Data flows from loadData to the request, and back
 * through resultCallBack into the shared models list. ClassifyAdapter renders that list as either
 * a three-thumbnail row or a plain row. Page numbers come from models.size() (forced to 1 on a
 * pull), so clearing and appending that list drives paging. Listeners registered in onCreate and
 * removed in onDestroy update scan and praise counts in place.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.db4o.query.Predicate;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.RaiderClassfyContentRequestModel;
import com.sina.sinaraider.returnmodel.NewsDetaiComeListModel;
import com.sina.sinaraider.returnmodel.RaiderClassifyContentModel;
import com.sina.sinaraider.usercredit.PairListener;
import com.sina.sinaraider.usercredit.TripleListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RaiderClassifyContentFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, RequestResultCallback, PairListener, TripleListener {

	/**
	 * Package-visible so ClassifyLoadCallback can stamp stored models with it; it is also sent as
	 * the request's class filter.
	 */
	String classId;
	private ClassifyAdapter adapter;
	private ListView listView;
	private EmptyStateView emptyView;
	private ViewGroup mainLayout;
	/**
	 * The one list the adapter shows (handed over by reference in refreshList) and the basis of
	 * every page number; page 1 results replace its contents, later pages append.
	 */
	private ArrayList<RaiderClassifyContentModel> models = new ArrayList<RaiderClassifyContentModel>();
	/**
	 * Package-visible so ClassifyContentRefreshRunnable can start a refresh on it.
	 */
	PullToRefreshListView pullListView;
	private PullEventListener<ListView> pullEventListener;

	private String logTag;
	private String gameId;
	private String gameName;
	/**
	 * Game id and class id, with nulls turned into empty strings, from which getDbPath builds the
	 * database path.
	 */
	private String[] dbKeyParts;

	private DisplayImageOptions displayOptions;
	
	public RaiderClassifyContentFragment() {
	}

	/**
	 * The four values are saved into the arguments bundle in a fixed order; onCreate reads them
	 * back by index, so the order here and there must match.
	 */
	public RaiderClassifyContentFragment(String classId, String logTag, String gameId, String gameName) {
		this.classId = classId;
		this.logTag = logTag;
		this.gameId = gameId;
		this.gameName = gameName;
		this.dbKeyParts = new String[] {
			(this.gameId == null ? "" : this.gameId), 
			(this.classId == null ? "" : this.classId),
		};
		// kept for the copy that the system recreates with the empty constructor
		Bundle args = new Bundle();
		args.putStringArray("page", new String[] { classId, logTag, gameId, gameName });
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// dbKeyParts is still null only when the empty constructor was used, so the fields are
		// rebuilt from the bundle written by the four-argument constructor.
		if (dbKeyParts == null && getArguments() != null) {
			String[] page = getArguments().getStringArray("page");
			classId = page[0];
			logTag = page[1];
			gameId = page[2];
			gameName = page[3];
			dbKeyParts = new String[] { (gameId == null ? "" : gameId), (classId == null ? "" : classId) };
		}
		// Registers for scan and praise updates; onDestroy removes both registrations so events
		// stop reaching the fragment after it is destroyed.
		RunningEnvironment.getInstance().addUIListener(PairListener.class, this);
		RunningEnvironment.getInstance().addUIListener(TripleListener.class, this);
		initImageOptions();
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
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		// Views are wired and the first load started only when a new root view is inflated;
		// otherwise the existing rootView is returned unchanged.
		if (needInflateRootView()) {
			rootView = inflater.inflate(R.layout.raider_classfy_content_fragment,
					container, false);
			initViews();
		}
		return rootView;
	}

	private void initImageOptions() {
		// Empty or failing image URLs fall back to the default placeholder, and images are cached
		// in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_224_170)
				.showImageOnFail(R.drawable.default_224_170)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}
	
	/**
	 * initiation views.
	 */
	private void initViews() {
		// PullToRefreshListview
		pullListView = (PullToRefreshListView) rootView
				.findViewById(R.id.listview_classfylist);
		pullListView.setOnRefreshListener(new ClassifyContentPullRefreshListener(this));
		pullEventListener = new PullEventListener<ListView>(pullListView.getLoadingLayoutProxy());
		pullListView.setOnPullEventListener(pullEventListener);
		listView = pullListView.getRefreshableView();
		adapter = new ClassifyAdapter(getActivity());
		listView.setAdapter(adapter);
		// init emptyView
		emptyView = new EmptyStateView(getActivity());
		mainLayout = (ViewGroup) rootView.findViewById(R.id.main_layout);
		// The fragment is the empty view's click listener, which is how its failure button reaches
		// onClick.
		emptyView.attach(mainLayout, this);
		emptyView.setNoDataText(R.string.comment_no_data);
		emptyView.setFailImage(R.drawable.load_fail);
		// With no models yet, the empty view is put in state 0 before the first load.
		if (models.size() <= 0) {
			emptyView.setState(0);
		}
		listView.setOnItemClickListener(this);

		// A non-pull load takes its page from models.size(), which is page 1 on a fresh fragment.
		loadData(false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.custom_load_fail_button:
			// A retry happens only while the list is empty; once rows exist, clicking the failure
			// button does nothing.
			if (models.size() <= 0) {
				emptyView.setState(0);
				loadData(false);
			}
			break;
		}
	}

	void loadData(boolean isPull) {
		// This is the page after the whole pages already held: with a page size of 10, 25 models
		// give 25 / 10 + 1 = 3.
		int page = (models.size() / ApiConstants.PAGE_SIZE) + 1;
		if (isPull) {
			page = 1;
		}
		// A partial last page means there is nothing further to fetch, so a pull from the list's
		// end only closes the indicator without sending a request; with a page size of 10, 25
		// models give 25 % 10 = 5, which stops it.
		if (pullListView != null
				&& models.size() % ApiConstants.PAGE_SIZE > 0
				&& pullListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			pullListView.onRefreshComplete();
		} else {
			// The cache is both read and saved, and a list of RaiderClassifyContentModel is
			// expected back; results arrive in resultCallBack, while the cache hooks go through
			// ClassifyLoadCallback.
			RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setReadCache(true)
					.setNeedLogin(false).setSaveCache(true).setRequestMode(ApiConstants.REQUEST_MODE)
					.setReturnDataClassType(ReturnDataClassTypeEnum.list)
					.setReturnModelClass(RaiderClassifyContentModel.class);
			RaiderClassfyContentRequestModel model = new RaiderClassfyContentRequestModel(
					ApiConstants.SERVER_URL, ApiConstants.RAIDER_CLASSIFY_CONTENT_ACTION);
			model.setCount(ApiConstants.PAGE_SIZE);
			model.setPage(page);
			model.setClassId(classId);
			RequestTaskHelper.sendRequest(isPull, page, model, builder, this,
					new ClassifyLoadCallback(this));
		}
	}
	
	public List<RaiderClassifyContentModel> loadCachedModels() {
		// Same page formula as loadData, so the cache is read for the page about to be appended.
		int page = (models.size() / ApiConstants.PAGE_SIZE) + 1;
		List<RaiderClassifyContentModel> cachedModels = new ArrayList<RaiderClassifyContentModel>();
		ObjectDatabase database = new ObjectDatabase(getDbPath()).open();
		try {
			// The predicate accepts every stored model, and ClassifyContentModelComparator decides
			// the order.
			cachedModels.addAll(database.queryPage(page, ApiConstants.PAGE_SIZE, new Predicate<RaiderClassifyContentModel>() {
				@Override
				public boolean match(RaiderClassifyContentModel model) {
					return true;
				}
			}, new ClassifyContentModelComparator(this)));
		} finally {
			// Closed in finally so the database handle is released even if the query throws.
			database.close();
		}
		return cachedModels;
	}

	void saveModel(RaiderClassifyContentModel model) {
		final String absId = model.getAbsId();
		ObjectDatabase database = new ObjectDatabase(getDbPath()).open();
		try {
			// Updates the stored row whose absId equals the incoming model's absId, passing the
			// model's class name.
			database.update(model, new Predicate<RaiderClassifyContentModel>() {
				@Override
				public boolean match(RaiderClassifyContentModel model) {
					return model.getAbsId().equals(absId);
				}
			}, RaiderClassifyContentModel.class.getName());
		} finally {
			database.close();
		}
	}
	
	private String getDbPath() {
		// The path is built from the game and class ids held in dbKeyParts.
		return DBConstant.RAIDERS_CLASSFY_LIST_DB_NAME.getPath(dbKeyParts);
	}

	final void clearCache() {
		ObjectDatabase database = new ObjectDatabase(getDbPath()).open();
		try {
			// Opens this list's database, calls handleError on it and closes it in finally;
			// onSaveCache calls this before storing a page 1 result.
			database.handleError();
		} finally {
			database.close();
		}
	}

	@Override
	public void resultCallBack(TaskModel model) {

		// Read before any UI work; when it is false, the end of this method either schedules an
		// auto refresh or sets the empty state.
		boolean taskRun = model.isTaskRun();

		// Skips all view updates once the fragment is detached or its activity is gone or
		// finishing.
		if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
			if (model.getReturnModel() != null) {
				ArrayList<RaiderClassifyContentModel> newList = (ArrayList<RaiderClassifyContentModel>) model
						.getReturnModel();
				if (newList != null && newList.size() > 0) {
					// A page 1 result (a pull or the first load) replaces the list; any other page
					// appends to it.
					if (model.getPage() == 1) {
						models.clear();
					}
					for (RaiderClassifyContentModel raidersListModel : newList) {
						if (raidersListModel == null) {
							continue;
						}

						// Three or more thumbnails switch the row to the three-picture layout,
						// whose getView reads entries 0 to 2.
						if (raidersListModel.getThumbnail() != null && raidersListModel.getThumbnail().size() >= 3)
							raidersListModel.setMutiImageMode(true);
						// A non-empty abstract image URL gives the plain layout a picture.
						if (!TextUtils.isEmpty(raidersListModel.getAbsImage())) {
							raidersListModel.setHasAbsImage(true);
						}
					}
					models.addAll(newList);
					refreshList();
					emptyView.setState(2);
					pullEventListener.updateRefreshTime();
				}
			}
			// Runs whether or not data arrived, so the pull indicator is closed after every
			// response.
			pullListView.onRefreshComplete();
			if (!taskRun) {
				if (model.getIsAuToRefresh()) {
					// Posted rather than called directly, so setRefreshing runs on a later pass of
					// the message loop after this callback returns.
					new Handler().post(new ClassifyContentRefreshRunnable(this));
				} else {
					if (models.size() <= 0) {
						// A "200" result with no items gives state 3; any other result with an
						// empty list gives state 1.
						if (String.valueOf(200).equalsIgnoreCase(
								model.getResult())) {
							emptyView.setState(3);
						} else {
							emptyView.setState(1);
						}
					}
				}
			}
		}

	}

	/**
	 * Renders the fragment's models; it holds the same list object, so in-place count changes
	 * appear once notifyDataSetChanged is called.
	 */
	class ClassifyAdapter extends BaseAdapter{

		Context context;
		List<RaiderClassifyContentModel> models;
		private ImageLoadingListener imageListener = new FadeInImageListener();

		public ClassifyAdapter(Context context) {
			this.context = context;
		}

		public void setModels(List<RaiderClassifyContentModel> models) {
			this.models = models;
		}

		@Override
		public int getCount() {
			// Zero until refreshList first hands over the list.
			return models != null ? models.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return models.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the adapter position, which onItemClick uses as an index into models.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			RaiderClassifyContentModel model = models.get(position);

			ViewHolder holder;

			// Views are looked up once per new row; reused rows read the holder back from the
			// view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.raider_classfy_item, null);
				holder.normalLayout = (ViewGroup) convertView.findViewById(R.id.raider_classfy_item_nomal);
				holder.picLayout = (ViewGroup) convertView.findViewById(R.id.raider_classfy_item_pic);
				holder.titleView = (TextView) convertView.findViewById(R.id.item_title_tv);
				holder.picView = (ImageView) convertView.findViewById(R.id.item_image);
				holder.scanCountView = (TextView) convertView.findViewById(R.id.item_scanCount_tv);
				holder.praiseCountView = (TextView) convertView.findViewById(R.id.item_praiseCount_tv);
				holder.bottomBorder = convertView.findViewById(R.id.item_bottom_border);

				holder.pic1View = 	(ImageView) convertView.findViewById(R.id.raider_list_item_pic_1);
				holder.pic2View = 	(ImageView) convertView.findViewById(R.id.raider_list_item_pic_2);
				holder.pic3View = 	(ImageView) convertView.findViewById(R.id.raider_list_item_pic_3);
				holder.picTitleView = (TextView) convertView.findViewById(R.id.pic_item_pic_title);
				holder.picScanCountView = (TextView) convertView.findViewById(R.id.pic_item_scanCount_tv);
				holder.picPraiseCountView = (TextView) convertView.findViewById(R.id.pic_item_praiseCount_tv);
				holder.picLine = convertView.findViewById(R.id.pic_v_line_no1);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Exactly one of the two layouts is shown, and both are set every time because a
			// reused view may still be in the other mode.
			if(model.isMutiImageMode()){
				holder.picLayout.setVisibility(View.VISIBLE);
				holder.normalLayout.setVisibility(View.GONE);
				
				if (!TextUtils.isEmpty(model.getThumbnail().get(0))) {
					// The placeholder is set before each load so a reused view doesn't keep the
					// previous row's picture while the new one loads.
					holder.pic1View.setImageResource(R.drawable.default_224_170);
					ImageLoader.getInstance().displayImage(model.getThumbnail().get(0), holder.pic1View, displayOptions, imageListener);
				}
				if (!TextUtils.isEmpty(model.getThumbnail().get(1))) {
					holder.pic2View.setImageResource(R.drawable.default_224_170);
					ImageLoader.getInstance().displayImage(model.getThumbnail().get(1), holder.pic2View, displayOptions, imageListener);
				}
				if (!TextUtils.isEmpty(model.getThumbnail().get(2))) {
					holder.pic3View.setImageResource(R.drawable.default_224_170);
					ImageLoader.getInstance().displayImage(model.getThumbnail().get(2), holder.pic3View, displayOptions, imageListener);
				}
				
				if (model.getAbstitle() != null) {
					holder.picTitleView.setText(model.getAbstitle());
				}
				if (model.getScanCount() != null) {
					holder.picScanCountView.setText(String.format(
							getActivity().getString(R.string.view_count),
							model.getScanCount()));
				} else {
					// Cleared rather than left as is, so a reused row doesn't show another item's
					// count.
					holder.picScanCountView.setText("");
				}
				if (model.getPraiseCount() != null) {
					holder.picPraiseCountView.setText(String.format(
							getActivity().getString(R.string.praise_count),
							model.getPraiseCount()));
				} else {
					holder.picPraiseCountView.setText("");
				}
				
			} else {
				if (model.getAbstitle() != null) {
					holder.titleView.setText(model.getAbstitle());
				}
				if (model.getScanCount() != null) {
					holder.scanCountView.setText(String.format(
							getActivity().getString(R.string.view_count),
							model.getScanCount()));
				} else {
					holder.scanCountView.setText("");
				}
				if (model.getPraiseCount() != null) {
					holder.praiseCountView.setText(String.format(
							getActivity().getString(R.string.praise_count),
							model.getPraiseCount()));
				} else {
					holder.praiseCountView.setText("");
				}
				
				holder.picLayout.setVisibility(View.GONE);
				holder.normalLayout.setVisibility(View.VISIBLE);
				
				// hasAbsImage was set in resultCallBack from a non-empty abstract image URL.
				if (model.isHasAbsImage()) {
					holder.picView.setVisibility(View.VISIBLE);
					holder.picView.setImageResource(R.drawable.default_224_170);
					ImageLoader.getInstance().displayImage(model.getAbsImage(), holder.picView, displayOptions, imageListener);
				} else {
					holder.picView.setImageResource(R.drawable.default_224_170);
				}
				
			}

			return convertView;
		}
		
	}
	
	private void refreshList() {

		adapter.setModels(models);
		adapter.notifyDataSetChanged();

		// A short last page means no further pages, so the footer is hidden; a list made of
		// exactly full pages keeps it, e.g. 20 models with a page size of 10 give 20 % 10 = 0.
		pullListView.setHideFooterView(models.size() % ApiConstants.PAGE_SIZE > 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The id comes from getItemId, the adapter position, which excludes any header views the
		// ListView counts in position; the size check rejects ids past the list's end.
		if (models.size() > id) {
			RaiderClassifyContentModel todaysModel = models.get((int) id);
			if (todaysModel != null) {
				List<NewsDetaiComeListModel> actInfoList = new ArrayList<NewsDetaiComeListModel>();
				// The detail screen receives the id, title and image of every loaded item, not
				// just the tapped one.
				for (RaiderClassifyContentModel model : models) {
					NewsDetaiComeListModel comeListModel = new NewsDetaiComeListModel();
					comeListModel.setAbsId(model.getAbsId());
					comeListModel.setAbstitle(model.getAbstitle());
					comeListModel.setAbsImage(model.getAbsImage());
					actInfoList.add(comeListModel);
				}
				// An empty image URL is passed on as null.
				String picUrl = null;
				if(!TextUtils.isEmpty(todaysModel.getAbsImage())){
					picUrl = todaysModel.getAbsImage();
				}
				RaiderDetailActivity.launch(getActivity(),
						todaysModel.getAbsId(), gameId, gameName, actInfoList,
						picUrl, "radiers_list");
			}
		}
	}

	/**
	 * Fades an image in only the first time its URL finishes loading; the static synchronized list
	 * is shared by every adapter and thread, so later displays of the same URL appear without the
	 * animation.
	 */
	private static class FadeInImageListener extends SimpleImageLoadingListener {

		static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
			}
		}
		
	}
	
	/**
	 * Holds the views of both row layouts so getView skips findViewById when a row is reused.
	 */
	class ViewHolder{
		
		ViewGroup normalLayout;
		ViewGroup picLayout;
		TextView titleView;
		ImageView picView;
		TextView scanCountView;
		TextView praiseCountView;
		View bottomBorder;
		
		ImageView pic1View;
		ImageView pic2View;
		ImageView pic3View;
		TextView picTitleView;
		TextView picScanCountView;
		TextView picPraiseCountView;
		View picLine;
		
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onPairUpdated(String gameId, String raiderId) {
		LogUtils.d("RC", "onRaiderRead[" + logTag + "]:gameId=" + gameId + ", raiderId=" + raiderId);
		// Events for other games, or any event when this fragment has no game id, are ignored; the
		// game ids are compared ignoring case.
		if (this.gameId == null || !this.gameId.equalsIgnoreCase(gameId)) {
			// not this fragment's game
			return;
		}
		boolean shouldNotify = false;
		// Only the first item whose absId matches (case ignored) is bumped, e.g. "41" becomes
		// "42"; a null or negative count is skipped and the search goes on, and a non-numeric
		// count makes Integer.valueOf throw NumberFormatException.
		for (RaiderClassifyContentModel model : models) {
			if (model.getAbsId().equalsIgnoreCase(raiderId)) {
				if (model.getScanCount() == null) {
					continue;
				}
				int scanCount = Integer.valueOf(model.getScanCount());
				if (scanCount < 0) {
					// invalid scanCount value, skip
					continue;
				}
				model.setScanCount(String.valueOf(scanCount + 1));
				shouldNotify = true;
				break;
			}
		}
		// The list is redrawn only when a count actually changed.
		if (shouldNotify) {
			LogUtils.d("RC", "notifyDataSetChanged[" + logTag + "]:gameId=" + gameId + ", raiderId=" + raiderId);
			adapter.notifyDataSetChanged();
		}
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onTripleUpdated(String gameId, String raiderId, int factor) {
		LogUtils.d("RC", "onRaiderShouYongChanged[" + logTag + "]:gameId=" + gameId + ", raiderId=" + raiderId + ", factor=" + factor);
		if (this.gameId == null || !this.gameId.equalsIgnoreCase(gameId)) {
			// not this fragment's game
			return;
		}
		boolean shouldNotify = false;
		// Same matching as onPairUpdated: the first item with a usable praise count is adjusted
		// and the loop stops.
		for (RaiderClassifyContentModel model : models) {
			if (model.getAbsId().equalsIgnoreCase(raiderId)) {
				if (model.getPraiseCount() == null) {
					continue;
				}
				int praiseCount = Integer.valueOf(model.getPraiseCount());
				if (praiseCount < 0) {
					// invalid praiseCount value, skip
					continue;
				}
				// factor may be negative, and the sum is floored at 0: "3" with factor -5 gives
				// "0", and with factor 1 gives "4".
				praiseCount += factor;
				if (praiseCount < 0) {
					praiseCount = 0;
				}
				model.setPraiseCount(String.valueOf(praiseCount));
				shouldNotify = true;
				break;
			}
		}
		if (shouldNotify) {
			LogUtils.d("RC", "notifyDataSetChanged[" + logTag + "]:gameId=" + gameId + ", raiderId=" + raiderId + ", factor=" + factor);
			adapter.notifyDataSetChanged();
		}
	}
	
}
