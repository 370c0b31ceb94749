/*
 * Base for the account list screens. It loads one server list page by page for the user captured
 * in onCreate, shows it in a pull-to-refresh list, and caches page 1 in an ObjectDatabase queried
 * with db4o predicates. onCreateView inflates once, then calls initViews and reloadData. loadList
 * sends each request through RequestTaskHelper, with this fragment as the result callback and a
 * CacheCallback for the database side. resultCallBack replaces the items on page 1, appends them
 * on later pages and works out the next page. Subclasses supply the path, the model class, the
 * database, the predicates for stored entries, and how a row is bound and clicked; they may also
 * enable checkboxes.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.db4o.query.Predicate;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.DbEntity;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.request.task.BaseTaskCallback;
import com.sina.sinaraider.R;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.MyListRequestModel;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * “我的”列表页（我的问题、我的回答、关注的问题、收藏的回答、我的消息）的共同部分：
 * 按页向服务器取当前用户的列表，第一页按所属帐户缓存在数据库里，下拉刷新、上拉加载更多
 */
abstract class MyListFragment<T extends DbEntity<T>> extends BaseFragment implements RequestResultCallback,
        View.OnClickListener {

    /** 当前用户，列表按它的guid保存 */
    UserItem userModel;
    PullToRefreshListView refreshView;
    EmptyStateView stateView;
    ItemAdapter adapter;
    /**
     * Shared with ItemAdapter as its backing list, so changes here appear after
     * notifyDataSetChanged.
     */
    final List<T> items = new ArrayList<T>();
    /**
     * Next page to request, starting at 1; resultCallBack recomputes it from the item count.
     */
    int page = 1;

    /** 列表的接口路径 */
    protected abstract String getPath();

    protected abstract Class<T> getModelClass();

    protected abstract DBConstant getDbConstant();

    /** 数据库里属于当前用户的条目 */
    protected abstract Predicate<T> ownItems();

    protected abstract String getItemId(T item);

    protected abstract void setItemAccount(T item, String account);

    /** 列表为空时的提示 */
    protected abstract int getNoDataText();

    /** 一行的标题、摘要和时间 */
    protected abstract void bindItem(T item, TextView titleView, TextView summaryView, TextView timeView);

    protected abstract void onItemClicked(T item);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userModel = new UserItem();
        // Credentials are copied once, so the fragment keeps using the account that was current
        // when it was created.
        userModel.setGuid(UserManager.getInstance().getCurrentGuid());
        userModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        userModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built and the first load is started only when needInflateRootView() allows it;
        // otherwise the existing rootView is returned as is.
        if (needInflateRootView()) {
            rootView = inflater.inflate(R.layout.raider_collection_fragment, container, false);
            initViews(rootView);
            reloadData();
        }
        return rootView;
    }

    protected void initViews(View v) {
        refreshView = (PullToRefreshListView) v.findViewById(R.id.list);
        adapter = new ItemAdapter(getActivity(), items);
        refreshView.setAdapter(adapter);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over from page 1. Pull-up reuses page, which resultCallBack has
                // already moved past the loaded items.
                page = 1;
                loadList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both pulls pass true for isRefresh, while reloadData passes false.
                loadList(true);
            }
        });
        stateView = new EmptyStateView(getActivity());
        stateView.attach((FrameLayout) v.findViewById(R.id.fail_layout), this);
        stateView.setNoDataText(getNoDataText());
        stateView.setFailImage(R.drawable.load_fail);
        // Starts in state 0. resultCallBack moves it to 1, 2 or 3 once a request finishes, and
        // onClick returns it to 0 on retry.
        stateView.setState(0);
    }

    /**
     * 从第一页重新加载：先给出缓存，再从网络刷新
     */
    void reloadData() {
        page = 1;
        loadList(false);
    }

    private void loadList(boolean isRefresh) {
        // Each call builds a fresh request carrying the captured credentials and the current page,
        // with ApiConstants.PAGE_SIZE entries per page.
        MyListRequestModel requestModel = new MyListRequestModel(ApiConstants.BASE_URL, getPath());
        requestModel.setGuid(userModel.getGuid());
        requestModel.setGtoken(userModel.getGtoken());
        requestModel.setDeadline(userModel.getDeadline());
        requestModel.setPage(page);
        requestModel.setCount(ApiConstants.PAGE_SIZE);

        // Results are parsed as a list of getModelClass() objects, with caching and auto refresh
        // turned on in the builder.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setUseCache(true)
                .setAutoRefresh(true).setReturnDataClassType(ReturnDataClassTypeEnum.list)
                .setReturnModelClass(getModelClass());
        // 第一页总是先读数据库缓存再从网络刷新，不用内存里可能过时的结果
        if (page == 1) {
            RequestTaskHelper.clearMemory(requestModel);
        }
        // This fragment receives the results in resultCallBack; CacheCallback handles reading and
        // writing the database.
        RequestTaskHelper.sendRequest(isRefresh, page, requestModel, builder, this, new CacheCallback());
    }

    /**
     * 第一页的结果替换缓存中当前用户的条目
     */
    class CacheCallback extends BaseTaskCallback {
        @Override
        public void onLoadCache(TaskModel taskModel) {
            // Later pages are never read from the database.
            if (taskModel.getPage() != 1) {
                return;
            }
            ObjectDatabase db = new ObjectDatabase(getDbConstant().getPath()).open();
            try {
                List<T> cached = db.query(ownItems());
                // A null or empty query leaves the task's return model as it was.
                if (cached != null && cached.size() > 0) {
                    // Copied into a new list before the database is closed in finally.
                    taskModel.setReturnModel(new ArrayList<T>(cached));
                }
            } finally {
                db.close();
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSaveCache(TaskModel taskModel) {
            // Saves only page 1 results that are a List, which also makes the unchecked cast below
            // hold.
            if (taskModel.getPage() != 1 || !(taskModel.getReturnModel() instanceof List)) {
                return;
            }
            ObjectDatabase db = new ObjectDatabase(getDbConstant().getPath()).open();
            try {
                // The user's stored entries are deleted before writing, so entries missing from
                // the server's new first page do not stay in the cache.
                db.delete(ownItems());
                for (T item : (List<T>) taskModel.getReturnModel()) {
                    // Each item is stamped with the current guid, then written with
                    // matchItem(item) as the predicate for its stored entry.
                    setItemAccount(item, userModel.getGuid());
                    db.update(item, matchItem(item));
                }
            } finally {
                db.close();
            }
        }
    }

    /** 数据库里与这一条id相同的条目 */
    protected abstract Predicate<T> matchItem(T item);

    @SuppressWarnings("unchecked")
    @Override
    public void resultCallBack(TaskModel taskModel) {
        // Results can arrive after the activity is gone, or before initViews has built the list;
        // both cases are ignored.
        if (getActivity() == null || getActivity().isFinishing() || refreshView == null) {
            return;
        }
        try {
            List<T> list = (List<T>) taskModel.getReturnModel();
            if (list != null) {
                if (taskModel.getPage() == 1) {
                    // Page 1 replaces the list; other pages are appended.
                    items.clear();
                }
                items.addAll(list);
                adapter.notifyDataSetChanged();
                // A page shorter than PAGE_SIZE hides the footer.
                refreshView.setHideFooterView(list.size() < ApiConstants.PAGE_SIZE);
                // With a page size of 20, 40 items give 40 / 20 + 1 = 3, and 45 items also give 45
                // / 20 + 1 = 3.
                page = items.size() / ApiConstants.PAGE_SIZE + 1;
            }
            // While isTaskRun() is true, the list is updated but the state view and the refresh
            // indicator are left alone. They settle on the later call where it is false.
            if (taskModel.isTaskRun()) {
                return;
            }
            // State 2 whenever items are shown, 3 when the list is empty and the server answered
            // "200", otherwise 1.
            if (items.size() > 0) {
                stateView.setState(2);
            } else if (String.valueOf(200).equals(taskModel.getResult())) {
                stateView.setState(3);
            } else {
                stateView.setState(1);
            }
        } finally {
            // Placed in finally so the pull indicator is released even if the cast above throws.
            if (!taskModel.isTaskRun()) {
                refreshView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the empty-state retry button is handled here; MyCollectAnswerFragment passes its
        // unhandled ids on to this method.
        if (v.getId() == R.id.custom_load_fail_button) {
            stateView.setState(0);
            reloadData();
        }
    }

    /** 管理模式下显示勾选框 */
    protected boolean isCheckable() {
        // By default rows show no checkbox, and a row tap always opens the item.
        return false;
    }

    protected boolean isChecked(T item) {
        return false;
    }

    protected void onItemChecked(T item, boolean checked) {
    }

    class ItemAdapter extends ArrayAdapter<T> {
        ItemAdapter(Context context, List<T> list) {
            // Resource 0 because getView inflates my_list_item itself.
            super(context, 0, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.my_list_item, parent, false);
            }
            final T item = getItem(position);
            bindItem(item, (TextView) convertView.findViewById(R.id.tv_title),
                    (TextView) convertView.findViewById(R.id.tv_summary),
                    (TextView) convertView.findViewById(R.id.tv_updateTime));
            final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            checkBox.setVisibility(isCheckable() ? View.VISIBLE : View.GONE);
            // The state is set through setChecked, and changes are watched with a click listener
            // rather than a checked-change listener, so binding never calls onItemChecked; only a
            // user tap does.
            checkBox.setChecked(isChecked(item));
            // Listeners are replaced on every bind because convertView is recycled for other
            // items.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemChecked(item, checkBox.isChecked());
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While rows are checkable, a row tap does nothing; only the checkbox changes
                    // the selection.
                    if (!isCheckable()) {
                        onItemClicked(item);
                    }
                }
            });
            return convertView;
        }
    }
}
