/*
 * Shows the current user's collection as a paged pull-to-refresh list, with a manage mode for
 * deleting entries. onCreate reads credentials from UserManager, resets paging and sends the first
 * request. Each response reaches resultCallBack, which appends to items, keeps checkedStates as
 * long as items, advances page and maxId, and switches between list, empty and failure states. In
 * manage mode, row checkboxes fill selectedIds, and the delete buttons send requests through
 * CollectRequests. DeleteCallback reloads from page 1 on success, and question added or removed
 * events trigger the same reload.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.http.HttpStatus;

import com.android.overlay.RunningEnvironment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.request.task.BaseTaskCallback;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.RaiderCollectionActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.ListPullEventListener;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;
import com.sina.sinaraider.helper.TimeFormatUtil;
import com.sina.sinaraider.request.process.CollectRequests;
import com.sina.sinaraider.request.process.RaiderCollectionDBManager;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.RaiderCollectionListRequestModel;
import com.sina.sinaraider.returnmodel.RaiderCollectionItemModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.QuestionListener;

import java.util.ArrayList;
import java.util.List;

public class RaiderCollectionFragment extends BaseFragment implements OnClickListener, RequestResultCallback, QuestionListener {

 	/**
 	 * The host activity is cast in onCreate, so this fragment only works inside
 	 * RaiderCollectionActivity; resultCallBack shows or hides its manage button.
 	 */
 	private RaiderCollectionActivity activity;
	private final static int PAGE_SIZE = ApiConstants.PAGE_COUNT;

	private MessageDialog toastView;
	private PullToRefreshListView listView;
	private ListPullEventListener<ListView> pullEventListener;
	private EmptyStateView statusView;
	private CollectionAdapter adapter;
	private FrameLayout failLayout;
	private ViewGroup resultLayout;
	private ViewGroup noResultLayout;
	private ViewGroup manageDeleteLayout;
	private AlertDialogBuilder dialog;

	private TextView deleteAllView;
	TextView deleteItemView;

	List<RaiderCollectionItemModel> items = new ArrayList<RaiderCollectionItemModel>();
	/**
	 * Holds one flag per entry of items, kept the same length by resetCheckedState and
	 * appendCheckedState; getView reads it by position, so it must never be shorter than items.
	 */
	List<Boolean> checkedStates = new ArrayList<Boolean>();
	/**
	 * Ids of the checked rows, added and removed together with checkedStates, then joined with
	 * commas when the selected items are deleted.
	 */
	List<String> selectedIds = new ArrayList<String>();
	boolean manageMode = false;
	int page = 1;
	/**
	 * Id of the last loaded item, sent as max_id with the next request; it is empty after
	 * resetPaging.
	 */
	private String maxId = "";

	/**
	 * These are read once in init and sent with every list request, so a change of user is not
	 * seen until the fragment is created again.
	 */
	private String guid;
	private String gtoken;
	private String deadline;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy, so onQuestionAdded and onQuestionRemoved reach
		// this fragment for its whole lifetime.
		RunningEnvironment.getInstance().addUIListener(QuestionListener.class, this);
		activity = (RaiderCollectionActivity) getActivity();
		init();
	}

	@Override
	public void onDestroy() {
		RunningEnvironment.getInstance().removeUIListener(QuestionListener.class, this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// When BaseFragment reports that no inflation is needed, the existing rootView is returned
		// and initViews is skipped, which keeps the adapter and listeners already set.
		if (!needInflateRootView()) {
			view = rootView;
		} else {
			rootView = inflater.inflate(R.layout.raider_collection_fragment, container, false);
			initViews();
			view = rootView;
		}
		return view;
	}

	private void init() {
		loadUserCredentials();
		resetPaging();
		loadCollectionList(false);
	}

	private void initViews() {
		resultLayout = (ViewGroup)rootView.findViewById(R.id.layout_result);
		noResultLayout = (ViewGroup)rootView.findViewById(R.id.layout_no_result);
		manageDeleteLayout = (ViewGroup)rootView.findViewById(R.id.manage_delete_layout);
		deleteAllView = (TextView)rootView.findViewById(R.id.delete_all);
		deleteItemView = (TextView)rootView.findViewById(R.id.delete_item);
		listView = (PullToRefreshListView)rootView.findViewById(R.id.list);
		adapter = new CollectionAdapter();
		listView.setAdapter(adapter);
		// Pull down restarts from page 1 as a refresh; pull up continues with the current page and
		// maxId.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				resetPaging();
				loadCollectionList(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadCollectionList(false);
			}

		});

		pullEventListener = new ListPullEventListener<ListView>(listView.getLoadingLayoutProxy());
		listView.setOnPullEventListener(pullEventListener);

		failLayout = (FrameLayout)rootView.findViewById(R.id.fail_layout);
		statusView = new EmptyStateView(getActivity());
		// This fragment is passed as the click listener, and onClick treats
		// custom_load_fail_button as a retry. The setState codes used in this class are 0 at start
		// and on retry, 2 once items arrive, 3 when the server answered 200 with no items, and 1
		// for any other empty result.
		statusView.attach(failLayout, this);
		statusView.setNoDataText(R.string.raider_nodata_hint);  
		statusView.setFailImage(R.drawable.load_fail);
		statusView.setState(0);

		deleteAllView.setOnClickListener(this);
		deleteItemView.setOnClickListener(this);
		
		toastView = new MessageDialog(getActivity());

		showResult(true);
	}

	final void resetPaging() {
		page = 1;
		maxId = "";
	}
	
	private void loadUserCredentials() {
		guid = UserManager.getInstance().getCurrentGuid();
		gtoken = UserManager.getInstance().getCurrentGtoken();
		deadline = UserManager.getInstance().getCurrentDeadLine();
	}

	@SuppressWarnings({"rawtypes","unchecked"})
	private void loadCollectionList(boolean isRefresh) {
		RaiderCollectionListRequestModel requestModel = new RaiderCollectionListRequestModel(ApiConstants.REQUEST_DOMAIN, ApiConstants.COLLECTION_LIST_ACTION);
		requestModel.setCount(PAGE_SIZE);
		requestModel.setPage(page);
		requestModel.setDeadline(deadline);
		requestModel.setGtoken(gtoken);
		requestModel.setGuid(guid);
		requestModel.setMax_id(maxId);

		RequestBuilder builder = new RequestBuilder()
		.setHttpType(HttpTypeEnum.get).setUseCache(true).setShowLoading(false).setAutoRefresh(true).setRequestType(ApiConstants.COLLECTION_REQUEST_TYPE)
		.setReturnDataClassType(ReturnDataClassTypeEnum.list)
		.setReturnModelClass(RaiderCollectionItemModel.class);

		BaseTaskCallback collectionTask = new BaseTaskCallback() {

			@Override
			public void onSaveCache(TaskModel taskModel) {

				if (taskModel.getPage() == 1) {
					RaiderCollectionDBManager.getInstance().close();
				}
				List<RaiderCollectionItemModel> items = (List<RaiderCollectionItemModel>)taskModel.getReturnModel();
				if (items != null && items.size() > 0) {
					RaiderCollectionDBManager.getInstance().saveItems(items);
				}
			}

			@Override
			public void onLoadCache(TaskModel taskModel) {
				// Reads the page field when the cache is loaded, not the value it had when the
				// request was built.
				taskModel.setReturnModel(RaiderCollectionDBManager.getInstance().loadItems(page));
			}};

			RequestTaskHelper.sendRequest(isRefresh, page, requestModel, builder, this, collectionTask);
	}

	private void showResult(boolean hasResult) {
		if (resultLayout == null || noResultLayout == null) {
			return;
		}
		if (hasResult) {
			resultLayout.setVisibility(View.VISIBLE);
			noResultLayout.setVisibility(View.GONE);
		} else {
			resultLayout.setVisibility(View.GONE);
			noResultLayout.setVisibility(View.VISIBLE);
		}
	}

	public boolean isManageMode() {
		return manageMode;
	}

	/**
	 * Manage mode can only be entered while items is non-empty, and leaving it clears all
	 * selections. The delete label is reset in either case, which drops any count suffix.
	 */
	public void toggleManageMode() {
		if (manageMode) {
			exitManageMode();
		} else if (items != null && items.size() > 0) {
			enterManageMode();
		}
		deleteItemView.setText("删除");//恢复默认值
	}

	private void enterManageMode() {
		manageMode = true;
		manageDeleteLayout.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	private void exitManageMode() {
		manageMode = false;
		manageDeleteLayout.setVisibility(View.GONE);
		resetCheckedState();
		adapter.notifyDataSetChanged();
	}

	private void deleteCollections(int deleteType) {
		
		if(deleteType==1){
			// Builds ",a,b" and drops the leading comma with substring(1), so ids a and b give
			// "a,b". onClick calls this only with a non-empty selectedIds, because substring(1) on
			// an empty string would throw.
			String ids="";
			for(int i=0;i<selectedIds.size();i++){
				ids = ids+","+selectedIds.get(i);
			}
			
			CollectRequests.removeCollect(ids.substring(1), new DeleteCallback(false));
			
		}
		if(deleteType==2){
			// delete all
			CollectRequests.loadCollects(new DeleteCallback(true));
		}
	}

	class ViewHolder {
		TextView titleView;
		TextView timeView;
		CheckBox checkBox;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void resultCallBack(TaskModel taskModel) {
		// Responses that arrive after the fragment is detached, or while its activity is
		// finishing, are dropped.
		if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		// Read before processing; only when it is false does the block below start an auto refresh
		// or choose the empty or failure state.
		boolean isRun = taskModel.isTaskRun();
		try {
			if (taskModel.getReturnModel() != null) {
				List<RaiderCollectionItemModel> newsItems = (List<RaiderCollectionItemModel>) taskModel.getReturnModel();

				if(page == 1){
					items.clear();
				}

				if (newsItems.size() > 0) {
					for (RaiderCollectionItemModel item : newsItems) {
						if (item != null) {
							item.setUpdateTimeStr(TimeFormatUtil.formatNewsTime(item.getUpdateTime()));
		    			}
					}
					items.addAll(newsItems);
					if (items.size() > 0) {
			    		activity.getManageButton().setVisibility(View.VISIBLE);
					}
					if (adapter != null)
						adapter.notifyDataSetChanged();

					showResult(true);
					statusView.setState(2);
					pullEventListener.updateRefreshTime();

					// The last item's id becomes the next max_id.
					maxId = items.get(items.size()-1).getAbsId();
					// With a page size of 20, page 2 and 35 items gives 35 < 40, so the footer is
					// hidden; 40 items would keep it.
					if (items.size() < PAGE_SIZE * page) {
						listView.setHideFooterView(true);
					} else {
						listView.setHideFooterView(false);
					}
					// The next page comes from the item count: 40 items at 20 per page gives page
					// 3, while 35 gives page 2 again.
					page = items.size() / PAGE_SIZE + 1;

					// 初始化CheckBox的状态
					if (items.size() == newsItems.size()) {
						// When items holds only this response, as after a first page, all flags
						// are rebuilt and selections cleared. Otherwise one false flag is appended
						// per new item, so existing checks keep their positions.
						resetCheckedState();
					} else {
						appendCheckedState((List<RaiderCollectionItemModel>)newsItems);
					}
				}
			}

			if (!isRun) {
				if (taskModel.getIsAuToRefresh()) {
					// Posting delays setRefreshing until after this callback returns, so the
					// onRefreshComplete in the finally block does not cancel it.
					new Handler().post(new Runnable() {

						@Override
						public void run() {
							listView.setRefreshing();
						}
						
					});
				} else if (items.size() <= 0) {    				
					// With nothing to show, a 200 result selects state 3 and any other result
					// selects state 1; the manage button is hidden in both cases.
					if (String.valueOf(HttpStatus.SC_OK).equalsIgnoreCase(taskModel.getResult())) {
	    				statusView.setState(3);
					} else {
						statusView.setState(1);
					}
					activity.getManageButton().setVisibility(View.GONE);
	    		}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			listView.onRefreshComplete();
		}
	}

	class CollectionAdapter extends BaseAdapter {

		public CollectionAdapter() {
			resetCheckedState();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;  
	        //判断是否缓存  
	        if (convertView == null) {  
	            viewHolder = new ViewHolder();  
	            convertView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.raider_collection_list_adapter, null);  
	            viewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
	            viewHolder.timeView = (TextView)convertView.findViewById(R.id.tv_updateTime);
	            viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.check_box);
	            convertView.setTag(viewHolder);  
	        }else {
	            viewHolder = (ViewHolder) convertView.getTag();  
	        } 
	        
	        // This needs a flag at this position, so checkedStates must cover every item.
	        viewHolder.checkBox.setChecked(checkedStates.get(position));
	        // A new listener is set on each bind so that it captures the current position of a
	        // recycled row.
	        viewHolder.checkBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggles the flag and keeps selectedIds in step, then shows the count in the
					// delete label, for example "删除 （2）" with two rows checked.
					if (checkedStates.get(position)) {
						checkedStates.set(position, false);
						selectedIds.remove(items.get(position).getAbsId());
					} else {
						checkedStates.set(position, true);
						selectedIds.add(items.get(position).getAbsId());
					}
					if(getSelectedCount() > 0){
						deleteItemView.setText("删除 （"+ getSelectedCount() +"）");
					}else{
						deleteItemView.setText("删除");
					}
				}

			});
	        
			viewHolder.titleView.setText(items.get(position).getAbstitle());
			viewHolder.timeView.setText(items.get(position).getUpdateTimeStr());

	        if (manageMode) {
	        	viewHolder.checkBox.setVisibility(View.VISIBLE);
	        } else {
	        	viewHolder.checkBox.setVisibility(View.GONE);
	        }

	        // 当前视图的事件监听
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping a row opens the detail screen only outside manage mode, passing the
					// item id and the source tag "favorite".
					if (!manageMode) {
						RaiderDetailActivity.launch(getActivity(),
									items.get(position).getAbsId(),null,null,null,null,"favorite");
					}
				}

			});
			return convertView;
		}
	}
	
	/**
	 * Handles a delete reply: a 200 result resets paging, clears the list, reloads as a refresh
	 * and shows a success toast; any other result shows a failure toast.
	 */
	class DeleteCallback implements RequestResultCallback {

		private boolean refresh;
		
		public DeleteCallback(boolean refresh) {
			super();
			this.refresh = refresh;
		}

		@Override
		public void resultCallBack(TaskModel taskModel) {
			
			if(taskModel==null){
				return;
			}
			if (String.valueOf(HttpStatus.SC_OK).equalsIgnoreCase(taskModel.getResult())) {
				resetPaging();
				// Cleared before the reload so that the page 1 response finds items holding only
				// itself, and therefore rebuilds checkedStates and selectedIds.
				items.clear();
				loadCollectionList(true);
				
				//重置
				deleteItemView.setText("删除");
				toastView.setMessage("删除成功").show();
			}else{
				toastView.setMessage("操作失败").show();
			}
		}
		
	}

	private void resetCheckedState() {
		checkedStates.clear();
		selectedIds.clear();
		for (int i=0; i<items.size(); i++) {
			checkedStates.add(false);
		}
	}

	/**
	 * The parameter shadows the items field, so one false flag is added per newly loaded item; for
	 * example, a second page of 20 adds 20 flags.
	 */
	private void appendCheckedState(List<RaiderCollectionItemModel> items) {
		if (checkedStates == null) {
			return;
		}
		for (int i=0; i<items.size(); i++) {
			checkedStates.add(false);
		}
	}

	final int getSelectedCount() {
		int count = 0;
		if (checkedStates != null) {
			for (int i=0; i<checkedStates.size(); i++) {
				if (checkedStates.get(i)) {
					count++;
				}
			}
		}
		return count;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.custom_load_fail_button) {
			if (items.size() <= 0) {
				statusView.setState(0);
				loadCollectionList(true);
			}
		} else if (id == R.id.delete_all) {
			// Delete-all asks for confirmation first; only the positive button calls
			// deleteCollections(2), and both buttons dismiss the dialog.
			dialog = new AlertDialogBuilder(getActivity()).setTitle("提示").setMessage("确认清除吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteCollections(2);
							dialog.dismiss();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog.create().show();
		} else if (id == R.id.delete_item) {
			if(selectedIds!=null && selectedIds.size()>0){
				deleteCollections(1);
			}else{
				toastView.setMessage("请选择要取消收藏的攻略").show();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Clears the list and reloads from the first page.
	 */
	@Override
	public void onQuestionAdded(String qid) {
		//重置
		resetPaging();
		items.clear();
		// Passes false, so unlike a pull down, this reload is not marked as a refresh.
		loadCollectionList(false);
	}

	@Override
	public void onQuestionRemoved(String qid) {
		//重置
		resetPaging();
		items.clear();
		loadCollectionList(false);
	}

}
