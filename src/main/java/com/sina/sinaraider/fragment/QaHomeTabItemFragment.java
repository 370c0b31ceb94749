/*
 * Loads one game's Q&A list and shows it in a sectioned pull-to-refresh list. requestData sends
 * requests through RequestTaskHelper, with this fragment as the result callback. Its CacheCallback
 * reads page 1 from the game's database and stores every successful page. resultCallBack rebuilds
 * hotList and newList on page 1, appends newest questions on later pages, and joins both lists
 * into qaList for the adapter. Report events from RunningEnvironment for the same game trigger a
 * reload from page 1 between onCreate and onDestroy.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.overlay.RunningEnvironment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.request.task.BaseTaskCallback;
import com.sina.sinaraider.R;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.SectionListAdapter;
import com.sina.sinaraider.qa.HeadQAListAdapter;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.QAListRecommendRequestModel;
import com.sina.sinaraider.returnmodel.QAListGameModel;
import com.sina.sinaraider.returnmodel.QAModel;
import com.sina.sinaraider.usercredit.ReportListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One followed game's tab of the Q&A home: the game's hot questions, then its newest ones, each
 * with its newest answer. The newest questions page by ApiConstants.PAGE_SIZE; the list is kept in
 * the game's own database and shown from there first.
 */
public class QaHomeTabItemFragment extends BaseQaTabFragment implements View.OnClickListener,
        RequestResultCallback, ReportListener {

    /** 游戏id，也是页签id */
    String gameAbsId;
    PullToRefreshListView refreshListView;
    PullEventListener<ListView> pullEventListener;
    EmptyStateView emptyStateView;
    HeadQAListAdapter listAdapter;
    /**
     * Hot questions from the latest page 1, each marked hot.
     */
    final List<QAModel> hotList = new ArrayList<QAModel>();
    /**
     * Newest questions of all loaded pages, in order; its size decides the next page to request.
     */
    final List<QAModel> newList = new ArrayList<QAModel>();
    /** 热门在前，最新在后，交给列表 */
    final List<QAModel> qaList = new ArrayList<QAModel>();

    public QaHomeTabItemFragment() {
    }

    /**
     * This id sets both the requested game and the database name.
     */
    public QaHomeTabItemFragment(String gameAbsId) {
        this.gameAbsId = gameAbsId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qa_recommend_tabitem_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so report events reach this fragment only
        // between the two.
        RunningEnvironment.getInstance().addUIListener(ReportListener.class, this);
        // This first request can be sent before any view exists; requestData and resultCallBack
        // both allow for a null list view.
        if (qaList.size() <= 0) {
            requestData(false);
        }
    }

    @Override
    public void onDestroy() {
        RunningEnvironment.getInstance().removeUIListener(ReportListener.class, this);
        super.onDestroy();
    }

    @Override
    void initViews(View rootView) {
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.listview_qa_list);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData(false);
            }
        });
        pullEventListener = new PullEventListener<ListView>(refreshListView.getLoadingLayoutProxy());
        refreshListView.setOnPullEventListener(pullEventListener);

        listAdapter = new HeadQAListAdapter(getActivity());
        // The adapter reads qaList itself, so rebuilding that list in place followed by
        // notifyDataSetChanged is enough.
        listAdapter.setItems(qaList);
        // QAModel.toString gives the group title: hot questions, then the newest.
        refreshListView.getRefreshableView().setAdapter(
                new SectionListAdapter(getActivity().getLayoutInflater(), listAdapter));

        emptyStateView = new EmptyStateView(getActivity());
        emptyStateView.attach((ViewGroup) rootView.findViewById(R.id.main_layout), this);
        emptyStateView.setNoDataText(R.string.qa_no_data);
        emptyStateView.setFailImage(R.drawable.load_fail);
        // Data may have arrived before the views were built, so the state starts at 2 when qaList
        // already has entries, and at 0 otherwise.
        emptyStateView.setState(qaList.size() > 0 ? 2 : 0);
    }

    @Override
    public void onClick(View v) {
        // Retry is ignored while the list already shows entries.
        if (v.getId() == R.id.custom_load_fail_button && qaList.size() <= 0) {
            emptyStateView.setState(0);
            requestData(false);
        }
    }

    /**
     * flush asks for page 1 again; otherwise the page after the newest questions already loaded.
     * A short last page means there is nothing more.
     */
    void requestData(boolean flush) {
        // With a page size of 20 and 40 newest questions loaded, the next page is 40 / 20 + 1 = 3;
        // flush always asks for page 1.
        int page = flush ? 1 : newList.size() / ApiConstants.PAGE_SIZE + 1;
        // With 45 questions loaded, 45 % 20 = 5 > 0 ends a pull-up here, while an exact multiple
        // such as 40 still sends a request. The check is skipped before the list view exists and
        // for other pull modes.
        if (!flush && refreshListView != null && newList.size() % ApiConstants.PAGE_SIZE > 0
                && refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            refreshListView.onRefreshComplete();
            return;
        }
        // The builder's own cache saving is off; CacheCallback.onSuccess writes the database
        // instead.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setUseCache(true).setSaveCache(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(QAListGameModel.class);
        QAListRecommendRequestModel requestModel = new QAListRecommendRequestModel(ApiConstants.REQUEST_SERVER,
                ApiConstants.ACTION_QA_LIST_GAME);
        requestModel.setGameId(gameAbsId);
        requestModel.setPage(page);
        requestModel.setCount(ApiConstants.PAGE_SIZE);
        RequestTaskHelper.sendRequest(flush, page, requestModel, builder, this, new CacheCallback());
    }

    @Override
    public void resultCallBack(TaskModel task) {
        // Results for a detached or finishing fragment are dropped.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        QAListGameModel model = (QAListGameModel) task.getReturnModel();
        if (model != null) {
            // Page 1 resets both lists and reloads the hot ones; later pages only add newest
            // questions.
            if (task.getPage() == 1) {
                hotList.clear();
                newList.clear();
                for (QAModel item : model.getHotList()) {
                    item.setmIsHot(true);
                    hotList.add(item);
                }
                // The pull header's time is updated only when the result came from the network.
                if (task.getReturnInfo().getTaskType() == TaskTypeEnum.getNet && pullEventListener != null) {
                    pullEventListener.updateRefreshTime();
                }
            }
            for (QAModel item : model.getNewList()) {
                item.setmIsHot(false);
                newList.add(item);
            }
            // qaList is rebuilt from both lists on each result, so hot questions always come
            // first.
            qaList.clear();
            qaList.addAll(hotList);
            qaList.addAll(newList);
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
                // The footer is hidden when newList is not a whole number of pages, matching the
                // short-page check in requestData.
                refreshListView.setHideFooterView(newList.size() % ApiConstants.PAGE_SIZE > 0);
            }
        }
        // If results come before initViews, the lists are filled but there is no view to update
        // yet.
        if (refreshListView == null) {
            return;
        }
        refreshListView.onRefreshComplete();
        // State 2 as soon as there are entries. Otherwise the state changes only once the task has
        // finished: 3 for "200", 1 for anything else.
        if (qaList.size() > 0) {
            emptyStateView.setState(2);
        } else if (!task.isTaskRun()) {
            emptyStateView.setState(String.valueOf(200).equals(task.getResult()) ? 3 : 1);
        }
        // When a finished task asks for auto refresh, setRefreshing is posted to the main looper,
        // so it runs after this callback and after onRefreshComplete above.
        if (!task.isTaskRun() && task.getIsAuToRefresh()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    refreshListView.setRefreshing();
                }
            });
        }
    }

    /**
     * The game id match ignores case, and a null gameAbsId never matches.
     */
    @Override
    public void onReportSent(String gameId, String questionId, String answerId) {
        // A question or answer of this game changed: the tab loads again from page 1.
        if (gameAbsId != null && gameAbsId.equalsIgnoreCase(gameId)) {
            requestData(true);
        }
    }

    protected String getDbName() {
        // Each game gets its own database, named from gameAbsId.
        return DBConstant.QA_LIST_GAME_DB_NAME.getPath(gameAbsId);
    }

    /**
     * Stores one page: page 1 replaces what was stored.
     */
    void saveToCache(QAListGameModel model, boolean firstPage) {
        ObjectDatabase db = new ObjectDatabase(getDbName()).open();
        try {
            // Page 1 first deletes both hot and non-hot entries so it is not mixed with older
            // stored questions; later pages are only added.
            if (firstPage) {
                db.delete(new QaHomeTabItemFragmentMatchHot(this), QAModel.class.getName());
                db.delete(new QaHomeTabItemFragmentMatchNotHot(this), QAModel.class.getName());
            }
            for (QAModel item : model.getHotList()) {
                // The hot flag is set on each item before it is written, and each write is given a
                // predicate on the item's absId.
                item.setmIsHot(true);
                db.update(item, new QaHomeTabItemFragmentMatchAbsId(this, item.getAbsId()), QAModel.class.getName());
            }
            for (QAModel item : model.getNewList()) {
                item.setmIsHot(false);
                db.update(item, new QaHomeTabItemFragmentMatchAbsId(this, item.getAbsId()), QAModel.class.getName());
            }
        } finally {
            db.close();
        }
    }

    /**
     * The stored first page, or null when nothing is stored.
     */
    QAListGameModel loadFromCache() {
        ObjectDatabase db = new ObjectDatabase(getDbName()).open();
        try {
            List<QAModel> hot = db.query(new QaHomeTabItemFragmentMatchHot(this));
            // Only the first PAGE_SIZE non-hot entries are read, since the result is returned as
            // page 1 even when later pages were stored.
            List<QAModel> fresh = db.queryPage(1, ApiConstants.PAGE_SIZE, new QaHomeTabItemFragmentMatchNotHot(this));
            // Null when both lists are empty, which makes onLoadCache leave the task's return
            // model as it was.
            if (hot.isEmpty() && fresh.isEmpty()) {
                return null;
            }
            QAListGameModel model = new QAListGameModel();
            model.setHotList(hot);
            model.setNewList(fresh);
            return model;
        } finally {
            db.close();
        }
    }

    /**
     * Page 1 is read from the database first; every page that comes from the server is stored.
     */
    class CacheCallback extends BaseTaskCallback {
        @Override
        public void onLoadCache(TaskModel task) {
            // Only page 1 is served from the database.
            if (task.getPage() == 1) {
                QAListGameModel model = loadFromCache();
                if (model != null) {
                    task.setReturnModel(model);
                }
            }
        }

        @Override
        public void onSuccess(TaskModel task) {
            QAListGameModel model = (QAListGameModel) task.getReturnModel();
            if (model != null) {
                // Every successful page is saved; only page 1 clears the stored lists first.
                saveToCache(model, task.getPage() == 1);
            }
        }
    }
}
