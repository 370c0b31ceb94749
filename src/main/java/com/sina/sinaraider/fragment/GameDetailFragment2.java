/*
 * Builds a single-game home page as a pull-to-refresh list. The list header holds the title,
 * shortcut rows, classify rows and an official-activity pager, and paged recommendations sit below
 * it. onCreate resolves the game id, and onCreateView builds the views and calls loadData.
 * resultCallBack merges each arriving page into items, rebinds the header from the same model and
 * advances nextPage. The recommendation list shows the first item alone and the rest in pairs, and
 * clicks go to listener classes or openItem. clearItems, showGameModel and loadModels work on
 * stored SingleGameModel objects matched by game id.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.db4o.query.Predicate;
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
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.RaiderClassfyContentRequestModel;
import com.sina.sinaraider.returnmodel.GameInfo;
import com.sina.sinaraider.returnmodel.RaiderClassifyModel;
import com.sina.sinaraider.returnmodel.RaiderOfficialActivityModel;
import com.sina.sinaraider.returnmodel.SingleGameModel;
import com.sina.sinaraider.returnmodel.SingleGameRecommendModel;
import com.sina.sinaraider.returnmodel.SingleGameShortcutItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 单机版的游戏主页：游戏名、快捷入口、官方活动、攻略分类，下面是分页的推荐内容。
 * 游戏id来自参数"gameId"，没有时取渠道设置的game_id；为空时不请求。
 */
public class GameDetailFragment2 extends SingleGameBaseFragment implements RequestResultCallback, View.OnClickListener {

    /** 推荐内容的类型：网页 */
    public static final int ITEM_TYPE_WEB = 1;

    /**
     * Resolved once in onCreate; when it is empty, loadData returns without sending any request.
     */
    String gameId;
    /** 本地保存的键：游戏id */
    String queryKey;
    /**
     * Header info from the latest result; it stays null until a model arrives, and only while it
     * is null can resultCallBack show a failure state.
     */
    GameInfo headerModel;
    PullToRefreshListView refreshView;

    /**
     * Every recommendation loaded so far; a page-1 result replaces it and later pages append.
     */
    private final List<SingleGameRecommendModel> items = new ArrayList<SingleGameRecommendModel>();
    private RecommendAdapter recommendAdapter;
    private ShortcutAdapter shortcutAdapter;
    private OfficialActivityAdapter activityAdapter;
    private ClassifyAdapter classifyAdapter;
    private EmptyStateView stateView;
    private View headerView;
    /**
     * Page the next non-pull request asks for; resultCallBack sets it to the returned page plus
     * one, and resetPaging puts it back to 1.
     */
    private int nextPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gameId = getArguments().getString("gameId");
        }
        // A missing or empty argument falls back to the channel property, so the argument wins
        // whenever it holds text.
        if (TextUtils.isEmpty(gameId)) {
            gameId = AppHelper.getChannelProperty(getActivity(), "game_id");
        }
        // queryKey copies the id once, and clearItems matches stored models against this copy.
        queryKey = gameId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built and the first load started only when needInflateRootView allows it;
        // otherwise the existing rootView is returned with no new request.
        if (needInflateRootView()) {
            rootView = inflater.inflate(R.layout.single_game_fragment, container, false);
            initViews(inflater);
            loadData(false);
        }
        return rootView;
    }

    private void initViews(LayoutInflater inflater) {
        refreshView = (PullToRefreshListView) rootView.findViewById(R.id.single_game_list);
        refreshView.setOnRefreshListener(new SingleGamePullRefreshListener(this));
        ListView listView = refreshView.getRefreshableView();
        headerView = inflater.inflate(R.layout.single_game_header, listView, false);
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        listView.addHeaderView(headerView);
        recommendAdapter = new RecommendAdapter();
        listView.setAdapter(recommendAdapter);
        shortcutAdapter = new ShortcutAdapter();
        classifyAdapter = new ClassifyAdapter();
        activityAdapter = new OfficialActivityAdapter();
        ViewPager pager = (ViewPager) headerView.findViewById(R.id.single_game_activities);
        pager.setAdapter(activityAdapter);
        pager.setOnPageChangeListener(new PageChangeListener(this));
        stateView = new EmptyStateView(getActivity());
        stateView.attach((ViewGroup) rootView.findViewById(R.id.single_game_main), this);
        stateView.setNoDataText(R.string.comment_no_data);
        stateView.setFailImage(R.drawable.load_fail);
        // State 0 is the starting state; resultCallBack moves to 2 on data, or to 3 or 1 when
        // nothing could be shown.
        stateView.setState(0);
    }

    @Override
    public void onClick(View v) {
        // Only the retry button reacts: it goes back to state 0 and page 1, so the non-pull
        // loadData below asks for the first page again.
        if (v.getId() == R.id.custom_load_fail_button) {
            stateView.setState(0);
            resetPaging();
            loadData(false);
        }
    }

    void resetPaging() {
        nextPage = 1;
    }

    /**
     * 下拉从第一页刷新，上拉取下一页；最后一页不满时上拉不再请求
     */
    void loadData(boolean isPull) {
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        // A non-pull request stops when the last page came back short. With a page size of 10, 25
        // loaded items leave 5 over, so no further page is asked for and the spinner is closed.
        // Empty items or a whole multiple of the page size still let the request go out.
        if (!isPull && nextPage > 1 && items.size() % ApiConstants.PAGE_SIZE > 0) {
            refreshView.onRefreshComplete();
            return;
        }
        // A pull always asks for page 1 without touching nextPage; resultCallBack then sets
        // nextPage to 2.
        int page = isPull ? 1 : nextPage;
        // The result may be read from and saved to the request cache, and is parsed as one
        // SingleGameModel object.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setReadCache(true)
                .setSaveCache(true).setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(SingleGameModel.class);
        SingleGameRequest model = new SingleGameRequest(ApiConstants.SERVER_URL, ApiConstants.SINGLE_GAME_ACTION);
        model.setGameId(gameId);
        model.setCount(ApiConstants.PAGE_SIZE);
        model.setPage(page);
        // The fragment itself is passed as the result callback, so replies arrive in
        // resultCallBack; GameListTaskCallback is handed in as a second callback object.
        RequestTaskHelper.sendRequest(isPull, page, model, builder, this, new GameListTaskCallback(this));
    }

    /** 单机游戏主页的请求参数：分页参数加游戏id */
    static class SingleGameRequest extends RaiderClassfyContentRequestModel {
        private String gameId;

        SingleGameRequest(String serverUrl, String path) {
            super(serverUrl, path);
        }

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }
    }

    /** 后台线程：第一页到达时清掉本地保存的该游戏的内容 */
    void clearItems() {
        // Each call opens the database, works and closes it, and finally closes it even when
        // delete throws.
        ObjectDatabase db = new ObjectDatabase(getSingleGamePath()).open();
        try {
            db.delete(gameIdMatcher(queryKey));
        } finally {
            db.close();
        }
    }

    /** 后台线程：到达的数据存入本地，下次打开先显示它 */
    void showGameModel(SingleGameModel model) {
        ObjectDatabase db = new ObjectDatabase(getSingleGamePath()).open();
        try {
            // Matches on the arriving model's own id, not queryKey.
            db.update(model, gameIdMatcher(model.getGameId()));
        } finally {
            db.close();
        }
    }

    private static Predicate<SingleGameModel> gameIdMatcher(final String id) {
        return new Predicate<SingleGameModel>() {
            @Override
            public boolean match(SingleGameModel candidate) {
                // A null or empty id matches nothing, so delete, update and query on a blank key
                // find no stored model.
                return candidate != null && !TextUtils.isEmpty(id) && id.equals(candidate.getGameId());
            }
        };
    }

    List<SingleGameModel> loadModels(String key) {
        ObjectDatabase db = new ObjectDatabase(getSingleGamePath()).open();
        try {
            // Matches are ordered by GameModelComparator.
            return db.query(gameIdMatcher(key), new GameModelComparator(this));
        } finally {
            db.close();
        }
    }

    @Override
    public void resultCallBack(TaskModel task) {
        // Results arriving after the activity has gone or the fragment is detached are dropped,
        // including closing the spinner.
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        SingleGameModel model = (SingleGameModel) task.getReturnModel();
        if (model != null) {
            // Page 1, from a pull or the first load, replaces the list; any other page appends.
            if (task.getPage() == 1) {
                items.clear();
            }
            items.addAll(model.getRecommendList());
            nextPage = task.getPage() + 1;
            headerModel = model.getGameInfo();
            // headerModel is set first because bindHeader reads the title from it.
            bindHeader(model);
            recommendAdapter.notifyDataSetChanged();
            // The load-more footer hides once a short page arrives, the same remainder test
            // loadData uses to stop paging.
            refreshView.setHideFooterView(items.size() % ApiConstants.PAGE_SIZE > 0);
            stateView.setState(2);
        }
        // The pull indicator is closed for every result that passes the guard, with or without a
        // model.
        refreshView.onRefreshComplete();
        // Once the task has finished, an auto-refresh task posts a refresh runnable to run after
        // this callback. Otherwise state 3 or 1 is shown, but only if neither this result nor an
        // earlier one gave a header; 3 is chosen when the result string is "200".
        if (!task.isTaskRun()) {
            if (task.getIsAuToRefresh()) {
                new Handler().post(new SingleGameRefreshRunnable(this));
            } else if (model == null && headerModel == null) {
                stateView.setState(String.valueOf(200).equals(task.getResult()) ? 3 : 1);
            }
        }
    }

    private void bindHeader(SingleGameModel model) {
        ((TextView) headerView.findViewById(R.id.single_game_title))
                .setText(headerModel == null || headerModel.getAbstitle() == null ? "" : headerModel.getAbstitle());
        // The adapters take the model's lists as they are, and fill rebuilds each row layout from
        // them.
        shortcutAdapter.shortcuts = model.getShortcutList();
        fill((LinearLayout) headerView.findViewById(R.id.single_game_shortcuts), shortcutAdapter);
        classifyAdapter.classifies = model.getRaidersClassList();
        fill((LinearLayout) headerView.findViewById(R.id.single_game_classify), classifyAdapter);
        activityAdapter.items = model.getActivityList();
        activityAdapter.notifyDataSetChanged();
        // The activity pager is hidden when the model lists no activities.
        headerView.findViewById(R.id.single_game_activities)
                .setVisibility(activityAdapter.items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private static void fill(LinearLayout layout, BaseAdapter adapter) {
        // Old children are removed first so rebinding on every page does not stack duplicate rows;
        // each view is created fresh, with no recycling.
        layout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            layout.addView(adapter.getView(i, null, layout));
        }
    }

    /**
     * 打开一项内容：网页类型（或只有网址）的在浏览器页打开，其余按攻略id打开攻略详情
     */
    void openItem(int type, String absId, String abstitle, String absImage, String webUrl) {
        // The browser opens when the type is web or there is no raider id, provided a URL exists.
        // For example, type 2 with an empty absId and a URL still opens the browser. With neither
        // absId nor URL, nothing opens.
        if ((type == ITEM_TYPE_WEB || TextUtils.isEmpty(absId)) && !TextUtils.isEmpty(webUrl)) {
            Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
            intent.putExtra("web_url", webUrl);
            startIntent(intent);
        } else if (!TextUtils.isEmpty(absId)) {
            // The detail page gets the raider id, this game's id, and the header title once one
            // has loaded.
            RaiderDetailActivity.launch(getActivity(), absId, gameId,
                    headerModel == null ? null : headerModel.getAbstitle(), null, absImage, "single_game");
        }
    }

    /**
     * The one place where openItem starts the browser activity.
     */
    void startIntent(Intent intent) {
        startActivity(intent);
    }

    private static TextView textRow(ViewGroup parent, String text) {
        TextView view = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_game_text_item, parent, false);
        // Null text is shown as an empty string.
        view.setText(text == null ? "" : text);
        return view;
    }

    /** 两个一行的推荐内容 */
    static class ItemPair {
        private final SingleGameRecommendModel first;
        private final SingleGameRecommendModel second;

        ItemPair(SingleGameRecommendModel first, SingleGameRecommendModel second) {
            this.first = first;
            this.second = second;
        }

        SingleGameRecommendModel first() {
            return first;
        }

        SingleGameRecommendModel second() {
            return second;
        }
    }

    /**
     * Holds the two text views of a pair row, stored as the row's tag so recycled rows skip
     * findViewById.
     */
    class ItemsHolder {
        final GameDetailFragment2 outer = GameDetailFragment2.this;
        TextView firstView;
        TextView secondView;
    }

    /**
     * 推荐内容：第一条单独一行，其余两条一行
     */
    class RecommendAdapter extends BaseAdapter {
        final GameDetailFragment2 outer = GameDetailFragment2.this;

        @Override
        public int getCount() {
            // One row for the first item plus one per pair. For example, 5 items give 1 + 5/2 = 3
            // rows (0; 1,2; 3,4), and 6 items give 4 rows, with item 5 alone in the last.
            return items.isEmpty() ? 0 : 1 + items.size() / 2;
        }

        @Override
        public Object getItem(int position) {
            if (position == 0) {
                return items.get(0);
            }
            // Row p starts at item 2p-1, so row 2 holds items 3 and 4; a missing partner becomes
            // null.
            int index = position * 2 - 1;
            return new ItemPair(items.get(index), index + 1 < items.size() ? items.get(index + 1) : null);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Separate view types keep the single first row from being handed as convertView to a
            // pair row, whose tag must be an ItemsHolder.
            return position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The first row is inflated anew on every call instead of reusing convertView.
            if (position == 0) {
                SingleGameRecommendModel model = items.get(0);
                TextView view = textRow(parent, model.getAbstitle());
                view.setOnClickListener(new RecommendClickListener(this, model));
                return view;
            }
            ItemsHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.single_game_pair_item, parent, false);
                holder = new ItemsHolder();
                holder.firstView = (TextView) convertView.findViewById(R.id.single_game_item_first);
                holder.secondView = (TextView) convertView.findViewById(R.id.single_game_item_second);
                convertView.setTag(holder);
            } else {
                holder = (ItemsHolder) convertView.getTag();
            }
            ItemPair pair = (ItemPair) getItem(position);
            holder.firstView.setText(pair.first().getAbstitle());
            // A pair with no second item leaves the right-hand cell blank.
            holder.secondView.setText(pair.second() == null ? "" : pair.second().getAbstitle());
            // Listeners are replaced on every bind because a recycled row now shows a different
            // pair.
            holder.firstView.setOnClickListener(new FirstItemClickListener(holder, pair));
            holder.secondView.setOnClickListener(new SecondItemClickListener(holder, pair));
            return convertView;
        }
    }

    class ShortcutAdapter extends BaseAdapter {
        final GameDetailFragment2 outer = GameDetailFragment2.this;
        List<SingleGameShortcutItemModel> shortcuts = new ArrayList<SingleGameShortcutItemModel>();

        @Override
        public int getCount() {
            return shortcuts.size();
        }

        @Override
        public Object getItem(int position) {
            return shortcuts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SingleGameShortcutItemModel model = shortcuts.get(position);
            TextView view = textRow(parent, model.getAbstitle());
            view.setOnClickListener(new ShortcutClickListener(this, model));
            return view;
        }
    }

    class ClassifyAdapter extends BaseAdapter {
        final GameDetailFragment2 outer = GameDetailFragment2.this;
        List<RaiderClassifyModel> classifies = new ArrayList<RaiderClassifyModel>();

        @Override
        public int getCount() {
            return classifies.size();
        }

        @Override
        public Object getItem(int position) {
            return classifies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RaiderClassifyModel model = classifies.get(position);
            TextView view = textRow(parent, model.getAbstitle());
            view.setOnClickListener(new ClassifyClickListener(this, model));
            return view;
        }
    }

    /**
     * 官方活动的翻页图：每页的view id为基数加位置，点击时由id找回位置
     */
    class OfficialActivityAdapter extends PagerAdapter {
        /**
         * Page ids are this base plus the page position, so page 3 gets base + 3 and findPosition
         * turns it back into 3.
         */
        private static final int VIEW_ID_BASE = 0x5A000;
        final GameDetailFragment2 outer = GameDetailFragment2.this;
        List<RaiderOfficialActivityModel> items = new ArrayList<RaiderOfficialActivityModel>();

        int findPosition(int viewId) {
            return viewId - VIEW_ID_BASE;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the view is its own key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView view = textRow(container, items.get(position).getAbstitle());
            view.setId(VIEW_ID_BASE + position);
            view.setOnClickListener(new OfficialActivityClickListener(this));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and recreate every page on
            // notifyDataSetChanged, so a new activity list replaces all old pages.
            return POSITION_NONE;
        }
    }
}
