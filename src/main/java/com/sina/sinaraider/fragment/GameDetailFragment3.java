/*
 * Shows a single-game home page as one pull-to-refresh list: a header with the game title, then
 * rows for raider classes, shortcuts and every recommendation loaded so far. onCreate resolves the
 * game id, and onCreateView builds the list and calls requestData. resultCallBack keeps the model,
 * merges the page into recommends, rebuilds rows from the model's lists and advances nextPage.
 * ContentAdapter picks each row's text and click listener by the row's class. clearOldData,
 * updateGameModel and queryGameModels work on stored SingleGameModel objects in the database at
 * getSingleGamePath.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.returnmodel.GameInfo;
import com.sina.sinaraider.returnmodel.RaiderClassifyModel;
import com.sina.sinaraider.returnmodel.SingleGameModel;
import com.sina.sinaraider.returnmodel.SingleGameRecommendModel;
import com.sina.sinaraider.returnmodel.SingleGameShortcutItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 单机游戏主页（一个列表）：游戏名，攻略分类、快捷入口、推荐内容各一行，推荐内容分页。
 * 游戏id来自参数"gameId"，没有时取渠道设置的game_id；为空时不请求。
 */
public class GameDetailFragment3 extends SingleGameBaseFragment implements RequestResultCallback {

    String gameId;
    /** 本地保存的键：游戏id */
    String queryKey;
    GameInfo gameInfo;
    /**
     * The last model received; replaced by each non-null result.
     */
    SingleGameModel gameModel;
    PullToRefreshListView refreshListView;

    /** 列表的各行：RaiderClassifyModel、SingleGameShortcutItemModel、SingleGameRecommendModel */
    private final List<Object> rows = new ArrayList<Object>();
    /**
     * Recommendations gathered across pages; rows is rebuilt from it rather than appended to.
     */
    private final List<SingleGameRecommendModel> recommends = new ArrayList<SingleGameRecommendModel>();
    private ContentAdapter adapter;
    private TextView titleView;
    /**
     * Page for the next non-pull request: set to the returned page plus one, and back to 1 through
     * prepareRefresh.
     */
    private int nextPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gameId = getArguments().getString("gameId");
        }
        if (TextUtils.isEmpty(gameId)) {
            gameId = AppHelper.getChannelProperty(getActivity(), "game_id");
        }
        queryKey = gameId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built and the first request sent only when needInflateRootView allows it;
        // otherwise the kept rootView is returned as is.
        if (needInflateRootView()) {
            rootView = inflater.inflate(R.layout.single_game_fragment, container, false);
            refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.single_game_list);
            refreshListView.setOnRefreshListener(new PullToRefreshListener(this));
            ListView listView = refreshListView.getRefreshableView();
            View header = inflater.inflate(R.layout.single_game_header, listView, false);
            titleView = (TextView) header.findViewById(R.id.single_game_title);
            // The header is added before setAdapter, which older ListView versions require.
            listView.addHeaderView(header);
            adapter = new ContentAdapter();
            listView.setAdapter(adapter);
            requestData(false);
        }
        return rootView;
    }

    void prepareRefresh() {
        nextPage = 1;
    }

    /**
     * 下拉从第一页刷新，上拉取下一页；最后一页不满时上拉不再请求
     */
    void requestData(boolean isPull) {
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        // A remainder against PAGE_SIZE means the last page was partial, so a non-pull request is
        // skipped and the spinner closed. Empty recommends or an exact multiple still let it
        // through.
        if (!isPull && nextPage > 1 && recommends.size() % ApiConstants.PAGE_SIZE > 0) {
            refreshListView.onRefreshComplete();
            return;
        }
        // A pull always asks for page 1; nextPage is reset only when that result arrives.
        int page = isPull ? 1 : nextPage;
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setReadCache(true)
                .setSaveCache(true).setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(SingleGameModel.class);
        // Uses GameDetailFragment2's request model, so this page sends the same game id, count and
        // page parameters.
        GameDetailFragment2.SingleGameRequest model = new GameDetailFragment2.SingleGameRequest(
                ApiConstants.SERVER_URL, ApiConstants.SINGLE_GAME_ACTION);
        model.setGameId(gameId);
        model.setCount(ApiConstants.PAGE_SIZE);
        model.setPage(page);
        RequestTaskHelper.sendRequest(isPull, page, model, builder, this, new GameRequestCallback(this));
    }

    /** 后台线程：第一页到达时清掉本地保存的该游戏的内容 */
    void clearOldData() {
        ObjectDatabase db = new ObjectDatabase(getSingleGamePath()).open();
        try {
            // The matcher is built from the fragment itself rather than from a passed id.
            db.delete(new GameDetailFragment3MatchFragmentGameId(this));
        } finally {
            db.close();
        }
    }

    /** 后台线程：到达的数据存入本地，下次打开先显示它 */
    void updateGameModel(SingleGameModel model) {
        ObjectDatabase db = new ObjectDatabase(getSingleGamePath()).open();
        try {
            // Matches on the arriving model's own game id.
            db.update(model, new GameDetailFragment3MatchGameId(this, model.getGameId()));
        } finally {
            db.close();
        }
    }

    List<SingleGameModel> queryGameModels(String key) {
        ObjectDatabase db = new ObjectDatabase(getSingleGamePath()).open();
        try {
            // Matches are ordered by SingleGameListModelComparator.
            return db.query(new GameDetailFragment3MatchGameId(this, key), new SingleGameListModelComparator(this));
        } finally {
            db.close();
        }
    }

    @Override
    public void resultCallBack(TaskModel task) {
        // Results for a finishing activity or a detached fragment are dropped without closing the
        // spinner.
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        SingleGameModel model = (SingleGameModel) task.getReturnModel();
        if (model != null) {
            gameModel = model;
            gameInfo = model.getGameInfo();
            // Page 1 replaces the gathered recommendations; later pages append.
            if (task.getPage() == 1) {
                recommends.clear();
            }
            recommends.addAll(model.getRecommendList());
            nextPage = task.getPage() + 1;
            // A missing game info or title leaves the title blank.
            titleView.setText(gameInfo == null || gameInfo.getAbstitle() == null ? "" : gameInfo.getAbstitle());
            // rows is rebuilt from scratch on each result: classes first, then shortcuts, then
            // every recommendation so far. With 2 classes, 3 shortcuts and 20 recommendations,
            // positions 0-1 are classes, 2-4 shortcuts and 5-24 recommendations.
            rows.clear();
            rows.addAll(model.getRaidersClassList());
            rows.addAll(model.getShortcutList());
            rows.addAll(recommends);
            adapter.notifyDataSetChanged();
            // The load-more footer hides after a short page, matching the stop test in
            // requestData.
            refreshListView.setHideFooterView(recommends.size() % ApiConstants.PAGE_SIZE > 0);
        }
        refreshListView.onRefreshComplete();
        // Only a finished auto-refresh task posts ShowRefreshRunnable. There is no failure state
        // here, so a null result leaves the list as it was.
        if (!task.isTaskRun() && task.getIsAuToRefresh()) {
            new Handler().post(new ShowRefreshRunnable(this));
        }
    }

    /**
     * 打开一项内容：网页类型（或只有网址）的在浏览器页打开，其余按攻略id打开攻略详情
     */
    void openContent(int type, String absId, String abstitle, String absImage, String webUrl) {
        // The browser opens when the type is web or absId is empty, provided a URL exists;
        // otherwise the detail page opens only for a non-empty absId.
        if ((type == GameDetailFragment2.ITEM_TYPE_WEB || TextUtils.isEmpty(absId)) && !TextUtils.isEmpty(webUrl)) {
            Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
            intent.putExtra("web_url", webUrl);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(absId)) {
            RaiderDetailActivity.launch(getActivity(), absId, gameId,
                    gameInfo == null ? null : gameInfo.getAbstitle(), null, absImage, "single_game");
        }
    }

    /**
     * These holders only carry the outer fragment to the row click listeners; a new one is made on
     * every bind.
     */
    class ClassifyViewHolder {
        final GameDetailFragment3 gameDetailFragment = GameDetailFragment3.this;
    }

    class ShortcutViewHolder {
        final GameDetailFragment3 gameDetailFragment = GameDetailFragment3.this;
    }

    class RecommendViewHolder {
        final GameDetailFragment3 gameDetailFragment = GameDetailFragment3.this;
    }

    class ContentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is ignored, so rows of
            // different kinds never share a recycled view.
            TextView view = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_game_text_item, parent, false);
            Object row = rows.get(position);
            if (row instanceof RaiderClassifyModel) {
                RaiderClassifyModel model = (RaiderClassifyModel) row;
                view.setText(model.getAbstitle());
                view.setOnClickListener(new ClassifyRowClickListener(new ClassifyViewHolder(), model));
            } else if (row instanceof SingleGameShortcutItemModel) {
                SingleGameShortcutItemModel model = (SingleGameShortcutItemModel) row;
                view.setText(model.getAbstitle());
                view.setOnClickListener(new ShortcutRowClickListener(new ShortcutViewHolder(), model));
            } else {
                // Any row that is not a class or shortcut is cast as a recommendation, so rows may
                // hold only these three types.
                SingleGameRecommendModel model = (SingleGameRecommendModel) row;
                view.setText(model.getAbstitle());
                view.setOnClickListener(new RecommendRowClickListener(new RecommendViewHolder(), model));
            }
            return view;
        }
    }
}
