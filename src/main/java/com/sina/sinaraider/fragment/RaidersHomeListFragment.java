/*
 * Shows the home list of games inside a parent RaidersHomeFragment. A header holds a horizontal
 * recommended-games strip, a grid of followed games and a scan entry, and below it is a
 * letter-sectioned, pinned-section game list with pull-to-refresh and a letter index bar. onCreate
 * starts requestHomeData while no homeModel is held. resultCallBack stores the returned
 * RaidersHomeModel, rebuilds the three sections from it and from GameAttentionManager, then sets
 * the EmptyStateView state and any automatic retry. While resumed, the fragment is registered with
 * RunningEnvironment for scan, game-list and user events, which drive the scan animation, the
 * badge and the followed grid.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.manager.LogManager;
import com.android.overlay.utils.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.ScanManagerAppActivity;
import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DebugConfig;
import com.sina.sinaraider.custom.horizontalvariablelistview.HListView;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.EntireSpaceGridView;
import com.sina.sinaraider.custom.view.LetterFilterListView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.SectionListAdapter;
import com.sina.sinaraider.helper.DensityUtils;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.GameListLoadedListener;
import com.sina.sinaraider.request.process.PublicDBUtils;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.RaidersHomeRequestModel;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.returnmodel.RaidersHomeModel;
import com.sina.sinaraider.scan.ScanCallback;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.sharesdk.UserChangeListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.sharesdk.UserStateListener;
import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.usercredit.CreditTaskCallback;
import com.sina.sinaraider.usercredit.InfoDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * One instance receives list scroll, letter selection, highlight, network result, scan and user
 * callbacks. The four RunningEnvironment registrations are made in onResume and undone in onPause,
 * so scan, game-list and user events reach this fragment only while it is resumed.
 */
public class RaidersHomeListFragment extends BaseFragment implements
        View.OnClickListener, AbsListView.OnScrollListener, RequestResultCallback,
        LetterFilterListView.OnLetterSelectedListener, RaidersHomeFragment.HighlightListener,
        GameListLoadedListener, ScanCallback, UserStateListener, UserChangeListener {

    protected HListView recommendList;

    /**
     * Wraps the pinned-section list, whose refreshable view is stored in pinnedListView. Every
     * result that gets past the isAdded guard, and every one that stops there, ends a running
     * refresh on it.
     */
    PullToRefreshPinnedSectionListView pullRefreshList;
    /**
     * Overlay that onLetterSelected shows for one second with the chosen letter in
     * selectLetterText.
     */
    View selectLetterView;
    private TextView selectLetterText;
    private LetterFilterListView letterFilterView;
    private RelativeLayout mainLayout;
    private EmptyStateView loadingView;
    
    private View recommendTitleLayout;
    private View dividerRec;

    private EntireSpaceGridView attentionGrid;
    private TextView myAttentionText;

    private TextView scanGameText;
    private AnimationDrawable scanAnimation;
    private ImageView scanAnimView;
    private ImageView addGameView;

    private ImageView notAttentionRemainder;
    private View attentionGridLine;

    /**
     * Index characters rebuilt by buildLetterIndex on each updateGameList. The field stays null
     * until the first result has been applied.
     */
    private List<Character> letters = null;

    /**
     * These three lists are filled by clear-then-addAll. Each adapter copies them again in its own
     * setData, so a change to these lists reaches an adapter only when setData runs.
     */
    private List<RaidersHomeGameModel> recommendGames = new ArrayList<RaidersHomeGameModel>();
    private List<RaidersHomeGameModel> attentionGames = new ArrayList<RaidersHomeGameModel>();
    private List<RaidersHomeGameModel> gameList = new ArrayList<RaidersHomeGameModel>();
    /**
     * Last model delivered by resultCallBack, from cache or network. Null means nothing has
     * arrived yet, and that gates loadIfNeeded, the retry button, state 0 in setupLoadingView and
     * the empty-state branch of resultCallBack.
     */
    private RaidersHomeModel homeModel = null;
    protected RecommendGameAdapter recommendAdapter;
    private GameListAdapter gameAdapter;
    private AttendGameAdapter attentionAdapter;
    /**
     * Set from outside through setCreditCallback. It is told onDataLoaded only after a getNet
     * result, once the task is no longer running, when no auto refresh was requested and a model
     * is held.
     */
    private CreditTaskCallback creditCallback;
    private SectionListAdapter letterAdapter;
    private PinnedSectionListView pinnedListView;
    /**
     * Scan view type recorded by the latest onStart, starting at 1. onFinished and onInterrupted
     * branch on it.
     */
    private int viewType = 1;
    /**
     * Inflated once in initHeaderView and attached to the list by updateRecommendSection on every
     * result.
     */
    private ViewGroup headerView;
    /**
     * True while the list is touch-scrolling or flinging and false once it is idle, as reported
     * through isScrolling.
     */
    private boolean scrolling = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler, so it applies to every thread without its own
        // handler, not just to this fragment.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
        if (getActivity().getIntent() != null) {
            // Debug mode needs both the extra and the action to equal debug_gamelist, ignoring
            // case. DebugConfig.debugEnabled later decides whether game rows get the long-click
            // listener.
            if ("debug_gamelist".equalsIgnoreCase(getActivity().getIntent().getStringExtra("debug"))
                    && "debug_gamelist".equalsIgnoreCase(getActivity().getIntent().getAction())) {
                DebugConfig.debugEnabled = true;
                LogManager.getInstance().manualDebugEnable();
            }
        }
        LogUtils.d("DEBUG", "DEBUG:" + DebugConfig.debugEnabled);
        
        initPlaceholder();
        
        loadIfNeeded();
    }

    public boolean isScrolling() {
    	return scrolling;
    }
    
    /**
     * Sends a request only while homeModel is null. With a model already held, nothing is sent.
     */
    private void loadIfNeeded() {
        if (homeModel == null) {
            requestHomeData(false);
        }
    }

    /**
     * Unregisters the listeners that onResume added, so scan, game-list and user events arriving
     * while paused don't touch the views. Changes missed in that time are caught up by
     * resetScanAnimation and updateAttentionSection on the next resume.
     */
    @Override
    public void onPause() {
        LogUtils.d("RHLF", "onPause");
        RunningEnvironment.getInstance().removeUIListener(ScanCallback.class, this);
        RunningEnvironment.getInstance().removeUIListener(GameListLoadedListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(UserChangeListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(UserStateListener.class, this);
        super.onPause();
    }
    
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtils.d("RHLF", "onHiddenChanged:" + hidden);
	}
    
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("RHLF", "onResume");
        RunningEnvironment.getInstance().addUIListener(UserStateListener.class, this);
        RunningEnvironment.getInstance().addUIListener(UserChangeListener.class, this);
        RunningEnvironment.getInstance().addUIListener(GameListLoadedListener.class, this);
        RunningEnvironment.getInstance().addUIListener(ScanCallback.class, this);
        // Re-syncs the scan icon and the followed grid, because events may have been missed while
        // the listeners were removed.
        resetScanAnimation();
        updateAttentionSection();
    }

    /**
     * In any ScanManager state other than SCAN_MANAGER_STATE_START, it stops a running animation
     * and swaps the animation view back to the add icon. During a running scan the views are left
     * as they are.
     */
    private void resetScanAnimation() {
        if (ScanManager.getInstance()
                .getScanManagerState() != ScanManager.SCAN_MANAGER_STATE_START) {
            if (scanAnimation != null && scanAnimation.isRunning()) {
                scanAnimation.stop();
            }
            addGameView.setVisibility(View.VISIBLE);
            scanAnimView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Views are built only when needInflateRootView() is true. Otherwise the existing
        // rootView is returned and the view fields still refer to it.
        if (needInflateRootView()) {
            this.rootView = inflater.inflate(R.layout.raiders_homelist_fragment, container, false);
            initViews(rootView);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initPlaceholder() {
    }
    
    /**
     * Header views are built first and the list second. setupLoadingView runs last and attaches
     * the EmptyStateView to ly_main.
     */
    private void initViews(View content) {
        initHeaderView();
        initListView(content);
        setupLoadingView(content);
    }

    /**
     * The fragment is passed to attach. onClick handles the custom_load_fail_button id, requesting
     * again only while no model is held.
     */
    private void setupLoadingView(View content) {
        loadingView = new EmptyStateView(getActivity());
        mainLayout = (RelativeLayout)content.findViewById(R.id.ly_main);
        loadingView.attach(mainLayout, RaidersHomeListFragment.this);
        // State 0 is set only while no model is held. When views are rebuilt after data arrived,
        // the state is left alone.
        if(homeModel == null){
            loadingView.setState(0);
        }
    }

    /**
     * Created in initListView. resultCallBack calls updateRefreshTime on it after each network
     * result that carries a model.
     */
    private PullEventListener<ListView> pullEventListener;
    
    private void initListView(View content) {
        selectLetterView = content.findViewById(R.id.select_letter_view);
        selectLetterText = (TextView)content.findViewById(R.id.tv_select_letter);
        letterFilterView = (LetterFilterListView)content.findViewById(R.id.letterFilterView);

        pullRefreshList = (PullToRefreshPinnedSectionListView)content
                .findViewById(R.id.raiders_home_list);
        // Only a pull from the top of the list triggers a refresh. There is no pull-up loading.
        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefreshList.setOnRefreshListener(
        		new PullToRefreshBase.OnRefreshListener<ListView>(){
        			@Override
        			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        				// A pull passes false, the same flag as the first load. The retry button,
        				// auto refresh and a new user pass true.
        				requestHomeData(false);
        			}
        		}
        		);
        
        pullEventListener = new PullEventListener<ListView>(pullRefreshList.getLoadingLayoutProxy());
        pullRefreshList.setOnPullEventListener(pullEventListener);
        
        pinnedListView = (PinnedSectionListView)pullRefreshList.getRefreshableView();
        pinnedListView.initShadow(false);
        pinnedListView.setOnScrollListener(this);
        gameAdapter = new GameListAdapter();
        // SectionListAdapter wraps gameAdapter. pinnedListView and the letter filter both use this
        // wrapper rather than gameAdapter directly.
        letterAdapter = new SectionListAdapter(getActivity().getLayoutInflater(), gameAdapter) {
            
            @Override
            protected boolean isSection(int position) {
                List<RaidersHomeGameModel> gameList = gameAdapter.games;
                if(gameList != null && gameList.size() > 0 && gameList.size() > position){
                    RaidersHomeGameModel game = gameList.get(position);
                    return game.getShowType() == 1;
                }
                return false;
            }
            
            @Override
            protected String sectionName(int position) {
                
                return null;
            }
        };
        
        pinnedListView.setAdapter(letterAdapter);
        letterFilterView.setSectionAdapter(letterAdapter);
        letterFilterView.setOnLetterSelectedListener(this);
    }

    /**
     * The header is only inflated and wired here. updateRecommendSection adds it to
     * pinnedListView, so the header stays out of the list until the first result is applied.
     */
    private void initHeaderView() {
        headerView = (ViewGroup)LayoutInflater.from(getActivity()).inflate(
                R.layout.raiders_home_list_header, null);
        recommendTitleLayout = headerView.findViewById(R.id.ll_hot_recomment_title);
        recommendList = (HListView)headerView.findViewById(R.id.recomment_list);
        recommendAdapter = new RecommendGameAdapter(getActivity());
        
        recommendList.setAdapter(recommendAdapter);
        dividerRec = headerView.findViewById(R.id.divider_rec);
        
        attentionGrid = (EntireSpaceGridView)headerView.findViewById(R.id.my_attention_game_grid);
        attentionAdapter = new AttendGameAdapter(getActivity());
        attentionGrid.setAdapter(attentionAdapter);
        
        myAttentionText = (TextView)headerView.findViewById(R.id.tv_my_attention);
        scanGameText = (TextView)headerView.findViewById(R.id.tv_scan_game);
        // Only the scan text gets a click listener. addGameView and scanAnimView just switch
        // visibility as scan state changes.
        scanGameText.setClickable(true);
        scanGameText.setOnClickListener(this);
        addGameView = (ImageView)headerView.findViewById(R.id.iv_add_game);
        scanAnimView = (ImageView)headerView.findViewById(R.id.iv_scan_anim);
        notAttentionRemainder = (ImageView)headerView
                .findViewById(R.id.iv_not_attention_remainder);
        attentionGridLine = headerView.findViewById(R.id.my_attention_game_grid_line);
    }



    /**
     * Builds a cacheable GET request with retry off and force refresh on, parsed into a
     * RaidersHomeModel. guid, gtoken and deadline are added only while a user is logged in. The
     * isLoadFail flag and the constant 1 go as given to RequestTaskHelper.sendRequest, and results
     * come back through resultCallBack on this fragment.
     */
    private void requestHomeData(boolean isLoadFail) {
        String appKey = ApiConstants.appKey;
        String channel = ApiConstants.channel;
        RequestBuilder requestBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setCacheable(true).setRetry(false)
                .setForceRefresh(true)
                .setUrl(ApiConstants.raidersHomeUrl).setReturnType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(RaidersHomeModel.class);

        RaidersHomeRequestModel homeRequestModel = new RaidersHomeRequestModel(appKey, channel);
        if (UserManager.getInstance().isLogin()) {
            homeRequestModel.setGuid(UserManager.getInstance().getCurrentGuid());
            homeRequestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
            homeRequestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        }
        RequestTaskHelper.sendRequest(isLoadFail, 1, homeRequestModel, requestBuilder,
                this, new RequestTaskCallBack() {

                    @Override
                    public void beforeRequest() {

                    }
                });
    }

    @Override
    public void resultCallBack(TaskModel model) {
        // When isAdded() is false, the only thing done is to end a running pull-to-refresh. No model or
        // view state is touched.
        if (!isAdded()) {
            if (pullRefreshList != null && pullRefreshList.isRefreshing()) {
                pullRefreshList.onRefreshComplete();
            }
            return;
        }
        // These guards return before the try block, so the onRefreshComplete in finally is not
        // reached for them.
        if (isDetached()) return;
        if (getActivity() == null) return;
        if (getActivity().isFinishing()) return;
        TaskTypeEnum type = model.getReturnInfo().getTaskType();
        boolean isTaskRun = model.isTaskRun();
        try {
            // A null return model leaves homeModel and every section unchanged, and only the
            // finally block runs. Cached and network results both replace homeModel, but only a
            // getNet result is pushed to GameAttentionManager and updates the refresh time.
            if (model.getReturnModel() != null) {
                homeModel = (RaidersHomeModel)model.getReturnModel();
                if (TaskTypeEnum.getNet == type) {
                    GameAttentionManager.getInstance().onFullModelReceivedFromOutside(homeModel);
                    //刷新数据，加载数据成功后设置上次更新时间
                    pullEventListener.updateRefreshTime();
                }
                // The recommend section reads homeModel. The attention and game sections read
                // GameAttentionManager, which for network results received this model just above.
                // State 2 is set only after all three updates return.
                updateRecommendSection();
                updateAttentionSection();
                updateGameList();
                
                loadingView.setState(2);
                
            }
        } catch (Exception e) {
            // Any exception in the cast or the section updates leads to state 1, and the finally
            // block still runs afterward.
            e.printStackTrace();
            
            loadingView.setState(1);
            
        } finally {
            // Ends the pull-to-refresh for every result that reaches the try block, whether it
            // succeeded or failed.
            pullRefreshList.onRefreshComplete();
            // Follow-up work happens only once the task reports it is not running. For example,
            // isTaskRun false with getIsAuToRefresh true posts requestHomeData(true) through a
            // Handler on the calling thread's looper, instead of calling it inside this callback.
            if (!isTaskRun) {
                if (model.getIsAuToRefresh()) {
                    new Handler().post(new Runnable() {

                        @Override
                        public void run() {
                            requestHomeData(true);
                        }
                    });
                }else if (homeModel == null) {
                    // With no model at all, a result string equal to 200 gives state 3 and any
                    // other result gives state 1.
                    if (String.valueOf(200).equalsIgnoreCase(model.getResult())) {
                        
                        loadingView.setState(3);
                        
                    } else {
                        
                        loadingView.setState(1);
                        
                    }
                } else {
                    // With a model held, creditCallback is told only for network results and never
                    // for cached ones.
                    if (TaskTypeEnum.getNet == type) {
                        if (creditCallback != null) {
                            creditCallback.onDataLoaded();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns one model marked sham with showType 0. GameListAdapter draws a sham row with only
     * its foot view, and isSection treats showType 0 as an ordinary row.
     */
    private List<RaidersHomeGameModel> buildPlaceholderList() {
        List<RaidersHomeGameModel> list = new ArrayList<RaidersHomeGameModel>();
        RaidersHomeGameModel placeholder = new RaidersHomeGameModel();
        placeholder.setSham(true);
        placeholder.setShowType(0);
        list.add(placeholder);
        return list;
    }

    private void updateRecommendSection() {
        // Removing before adding leaves exactly one copy of headerView in the list, however many
        // results arrive, for example a cached one followed by a network one.
        pinnedListView.removeHeaderView(headerView);
        pinnedListView.addHeaderView(headerView);
        
        // A null or empty recommend list hides the title, strip and divider. recommendGames and
        // the adapter keep whatever they held before.
        if(homeModel.getRecommendList() == null || homeModel.getRecommendList().size() <= 0){
            recommendTitleLayout.setVisibility(View.GONE);
            recommendList.setVisibility(View.GONE);
            dividerRec.setVisibility(View.GONE);
        } else {
            recommendTitleLayout.setVisibility(View.VISIBLE);
            recommendList.setVisibility(View.VISIBLE);
            dividerRec.setVisibility(View.VISIBLE);
            recommendGames.clear();
            recommendGames.addAll(homeModel.getRecommendList());

            recommendAdapter.setData(recommendGames);
            recommendAdapter.notifyDataSetChanged();
        }
        
    }

    /**
     * Rebuilds the followed grid from GameAttentionManager's sorted list. It runs on resume, on
     * each applied result and on onGameListLoaded. With zero followed games the grid and its line
     * are hidden, but the adapter keeps its previous data.
     */
    private void updateAttentionSection() {
        attentionGames.clear();
        attentionGames.addAll(GameAttentionManager.getInstance().getSortedAttentionList());
        int attentionCount = attentionGames.size();
        if(attentionCount<=0){
            attentionGrid.setVisibility(View.GONE);
            attentionGridLine.setVisibility(View.GONE);
        }else {
            attentionGrid.setVisibility(View.VISIBLE);
            attentionGridLine.setVisibility(View.VISIBLE);
            attentionAdapter.setData(attentionGames);
            attentionAdapter.notifyDataSetChanged();
        }
        
        // The count text is set even for zero. For example, attentionCount 0 fills the
        // my_attention_num_text format with 0.
        if(myAttentionText!=null&&getActivity()!=null&&getActivity().getResources()!=null){
           String text = String.format(getActivity().getResources()
                    .getString(R.string.my_attention_num_text), attentionCount);
           myAttentionText.setText(text);
       }
        
        // The badge is shown whenever ScanManager's view type is SCAN_START_SET_REDDOT_SHOWING.
        // updateRemainderBadge, called right after, may hide it again.
        if (ScanManager.getInstance()
                .getViewType() == ScanManager.SCAN_START_SET_REDDOT_SHOWING) {
            notAttentionRemainder.setVisibility(View.VISIBLE);
        } else {
            notAttentionRemainder.setVisibility(View.GONE);
        }
        updateRemainderBadge();
    }
    
    /**
     * Acts only while the badge is visible and the scan state is SCAN_MANAGER_STATE_FINISH. It
     * loads PublicDBUtils.loadNotAttentionGames and drops each entry whose non-empty absId equals
     * a followed game's absId. When nothing remains, it resets the view type and hides the badge.
     * A null or empty stored list hides the badge without changing the view type.
     */
    private void updateRemainderBadge(){
        if (notAttentionRemainder.getVisibility() == View.VISIBLE
                && ScanManager.getInstance()
                        .getScanManagerState() == ScanManager.SCAN_MANAGER_STATE_FINISH) {
            List<RaidersHomeGameModel> notAttentionGames = PublicDBUtils
                    .loadNotAttentionGames();
            if (notAttentionGames != null
                    && notAttentionGames.size() > 0) {
                // Matches are collected first and removed after both loops, so notAttentionGames
                // is not modified while it is being iterated. For example, stored ids A and B with
                // followed ids B and C leave only A, and the badge stays.
                List<RaidersHomeGameModel> toBeRemovedGames = new ArrayList<RaidersHomeGameModel>();
                for (RaidersHomeGameModel noattentionGame : notAttentionGames) {
                    if (noattentionGame != null
                            && !TextUtils.isEmpty(
                                    noattentionGame.getAbsId())) {
                        for (RaidersHomeGameModel attentionGame : attentionGames) {
                            if (attentionGame != null
                                    && !TextUtils.isEmpty(attentionGame.getAbsId())) {
                                if (noattentionGame.getAbsId()
                                        .equals(attentionGame.getAbsId())) {
                                    toBeRemovedGames.add(noattentionGame);
                                }
                            }
                        }
                    }
                }
                notAttentionGames.removeAll(toBeRemovedGames);
                if (notAttentionGames.size() <= 0) {
                    ScanManager.getInstance().setViewType(
                            ScanManager.REDDOT_SHOW_TYPE_SET_REDDOT_DISPEAR);
                    notAttentionRemainder.setVisibility(View.GONE);

                }
            } else {
                notAttentionRemainder.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Takes the sorted list from GameAttentionManager and rebuilds the letter index from it. When
     * the list is empty, the adapter gets the single sham placeholder, so the list area still
     * shows a foot view.
     */
    private void updateGameList() {
        gameList.clear();
        gameList.addAll(GameAttentionManager.getInstance().getSortedGameList());
        letters = buildLetterIndex();
        // The cast requires the LetterIndexView to be the second child of letterFilterView. Any
        // other view at index 1 makes it throw.
        LetterFilterListView.LetterIndexView indexView = (LetterFilterListView.LetterIndexView)letterFilterView.getChildAt(1);
        indexView.setLetters(letters);
        if (gameList != null && gameList.size() > 0) {
            gameAdapter.setData(gameList);
        } else {
            gameAdapter.setData(buildPlaceholderList());
        }
        gameAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Retry only works while no model is held. It sets state 0 and requests with isLoadFail
        // true, so any pending result is not duplicated once data exists.
        if (vId == R.id.custom_load_fail_button) {
            if (homeModel == null) {
                
                loadingView.setState(0);
                
                requestHomeData(true);
            }
        } else if (vId == R.id.tv_scan_game) {
            notAttentionRemainder.setVisibility(View.GONE);
            ScanManager.getInstance().setViewType(ScanManager.SCAN_START_DEFAULT);
            Intent scanIntent = new Intent(getActivity(), ScanManagerAppActivity.class);
            startActivity(scanIntent);
            AnalyticsAgent.onEvent(getActivity(), AnalyticsKeys.scanGameEvent, "", null);
        }
    }

    /**
     * Reached only through the long-click listener, which getView registers only when
     * DebugConfig.debugEnabled is set. It shows the game number, id and title, then one package
     * name per line, in an InfoDialog. With a null or empty package list, a fixed note is appended
     * instead.
     */
    private void showPackageNames(RaidersHomeGameModel game){
        List<String> packageNames = game.getPackageURL();
        StringBuilder builder = new StringBuilder();
        builder.append("(Game.No:"+game.getNo()+")\n(Game.Id:"+game.getAbsId()+")\n"+game.getAbstitle()+"\n");
        if(packageNames!=null&&packageNames.size()>0){
            for(String packageName:packageNames){
                builder.append(packageName+"\n");
            }
        }
        String pack = builder.toString();
        if(packageNames==null||packageNames.size()<=0){
            pack = pack + "无下发包名";
        }
        InfoDialog infoDialog = new InfoDialog(getActivity());
        infoDialog.setMessage(pack);
        infoDialog.show();
    }

    /**
     * Produces a star entry followed by the first letters of gameList. A letter is added only when
     * it differs from the last one added, so distinct letters come out only if equal letters are
     * adjacent, as in the sorted list. For example, first letters A, A, B, A give star, A, B, A.
     * Each game needs a non-empty first letter, or charAt(0) throws.
     */
    private List<Character> buildLetterIndex(){
        List<Character> letters = new ArrayList<Character>();
        letters.add(Character.valueOf("☆".charAt(0)));
        if (gameList != null && gameList.size() > 0) {
            for(int i = 0; i<gameList.size(); i++){
                char c = gameList.get(i).getFirstLetter().charAt(0);
                if(i > 0){
                    int last = letters.size() - 1;
                    if(c != letters.get(last)){
                        letters.add(Character.valueOf(c));
                    }
                }else{
                    letters.add(Character.valueOf(c));
                }
            }
        }
        return letters;
    }
    
    @Override
    public void onUserRemoved(UserItem user) {

    }

    @Override
    public void onUserAdded(String guid, PlatformType platformType, UserItem newUser) {
        requestHomeData(true);
    }

    @Override
    public void onFinished(List<RaidersHomeGameModel> gameList, int gameCount,
            List<RaidersHomeGameModel> newGames) {
        LogUtils.d("ScanGame", "[finishtype: " + gameCount + ", ViewType: " + viewType + " ]");
        // viewType is the value recorded by the last onStart. Type 1 only stops the
        // animation, while other types may raise the badge.
        if (viewType == 1) {
            if (scanAnimation != null && scanAnimation.isRunning()) {
                scanAnimation.stop();
            }
            LogUtils.d("ScanGame", "扫描进度动画关闭");
            addGameView.setVisibility(View.VISIBLE);
            scanAnimView.setVisibility(View.GONE);
        } else {
            // The log line and the size check read the gameList parameter, which shadows the
            // fragment's field of the same name.
            LogUtils.d("ScanGame", "红点可见：安装并未关注数：" + gameList.size());
            if (gameList.size() > 0) {
                ScanManager.getInstance().setViewType(
                        ScanManager.SCAN_START_SET_REDDOT_SHOWING);
                notAttentionRemainder.setVisibility(View.VISIBLE);
            }
        }
        // Saves the scan setting value 100 on every finish, whichever branch ran.
        PublicDBUtils.saveScanSetting(getActivity(), 100);
    }

    @Override
    public void onInterrupted(List<RaidersHomeGameModel> gameList, double percent) {

        // Only view type 1 reacts to an interruption, restoring the add icon. Other types leave
        // the badge and ScanManager's view type as they were.
        if (viewType == 1) {
            if (scanAnimation != null && scanAnimation.isRunning()) {
                scanAnimation.stop();
            }
            addGameView.setVisibility(View.VISIBLE);
            scanAnimView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgress(double percent) {
    }

    @Override
    public void onScanNumChanged(int pos, Object obj) {

    }

    @Override
    public void onStart(int viewtype) {
        LogUtils.d("ScanGame", "[ viewType: " + viewtype + " ]");
        // Recorded for the later onFinished and onInterrupted calls.
        viewType = viewtype;
        if (viewType == 1) {
            // Swaps the add icon for the animation view and starts its AnimationDrawable.
            // scanAnimation is kept so that onFinished, onInterrupted and resetScanAnimation can
            // stop it later.
            addGameView.setVisibility(View.GONE);
            scanAnimView.setVisibility(View.VISIBLE);
            if (scanAnimView != null) {
                // 获得AnimationDrawable对象
                scanAnimation = (AnimationDrawable)scanAnimView.getDrawable();
                if (scanAnimation != null && !scanAnimation.isRunning()) {
                    scanAnimation.start();
                }
            }

        } else if (viewType == 2) {

        }
    }

    @Override
    public void onGameListLoaded(List<RaidersHomeGameModel> gameList) {
        updateAttentionSection();
    }

    /**
     * Backs the horizontal recommended strip. setData copies into the adapter's own list, so the
     * caller must call notifyDataSetChanged afterward, as updateRecommendSection does.
     */
    class RecommendGameAdapter extends BaseAdapter {

        final RaidersHomeListFragment fragment = RaidersHomeListFragment.this;

        List<RaidersHomeGameModel> games = new ArrayList<RaidersHomeGameModel>();

        public RecommendGameAdapter(Context context) {

        }

        public void setData(List<RaidersHomeGameModel> data) {
            games.clear();
            games.addAll(data);
        }

        @Override
        public int getCount() {
            return games != null ? games.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return games.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        protected int getLayoutId() {
            return R.layout.raiders_home_recommend_game_list_item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final RaidersHomeGameModel model = games.get(position);

            RecommendViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new RecommendViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(getLayoutId(),
                        parent, false);

                viewHolder.view = convertView.findViewById(R.id.recommend_layout);

                viewHolder.image = (SimpleDraweeView)convertView
                        .findViewById(R.id.recommend_game_image);
                viewHolder.name = (TextView)convertView.findViewById(R.id.recommend_game_name);
                viewHolder.gapView = (View)convertView.findViewById(R.id.gap_view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RecommendViewHolder)convertView.getTag();
            }
	        // Only the last item shows gapView. For example, with 5 games position 4 shows it and
	        // positions 0 to 3 hide it. Both branches set visibility because rows are recycled.
	        if(games!=null&&games.size()>0&&position==games.size()-1){
	            viewHolder.gapView.setVisibility(View.VISIBLE);
	        }else{
	            viewHolder.gapView.setVisibility(View.GONE);
	        }

            if (viewHolder.name != null) {
                if (!TextUtils.isEmpty(model.getAbstitle())) {
                    viewHolder.name.setText(model.getAbstitle());
                } else {
                    viewHolder.name.setText("");
                }
            }

            if (viewHolder.image != null) {
                // The image string is parsed as given, and Uri.parse throws on a null string.
                viewHolder.image.setImageURI(Uri.parse(model.getAbsImage()));
            }
            // A new listener is created on every bind, so it captures the model for this position.
            // The click opens the detail page only while the activity is alive and not finishing.
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // getParentFragment() must be a RaidersHomeFragment, or this cast throws.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ((RaidersHomeFragment)getParentFragment()).openGameDetail(model.getAbsId());
                    }
                }
            });

            
            return convertView;
        }

        class RecommendViewHolder {
            View view;
            SimpleDraweeView image;
            TextView name;
            View gapView;
        }
    }

    /**
     * Backs the followed-games grid with the same copy-on-setData pattern as RecommendGameAdapter.
     * Each holder keeps one reusable click listener, and its game is rebound on every getView.
     */
    private class AttendGameAdapter extends BaseAdapter {

        public AttendGameAdapter(Context context) {

        }

        List<RaidersHomeGameModel> games = new ArrayList<RaidersHomeGameModel>();

        public void setData(List<RaidersHomeGameModel> data) {
            games.clear();
            games.addAll(data);
        }

        @Override
        public int getCount() {
            return games != null ? games.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return games.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        protected int getLayoutId() {
            return R.layout.raiders_home_attend_game_list_item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final RaidersHomeGameModel model = games.get(position);

            AttendViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new AttendViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(getLayoutId(),
                        parent, false);

                viewHolder.view = convertView.findViewById(R.id.recommend_layout);

                viewHolder.image = (SimpleDraweeView)convertView
                        .findViewById(R.id.recommend_game_image);
                // The image size is computed once per inflated cell, not on every bind. If the
                // calculation fails, the exception is printed and the layout's own size is kept.
                try {
                    ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
                    int width = 75;
                    int height = 75;
                    int widthGap = 4;
                    // These values go straight to DensityUtils.calculateSize. Its first two results
                    // become the image width and height.
                    int columnNum = 27;
                    int rightPadding = 10;
                    int leftPadding = 10;
                    int[] computeSize = DensityUtils
                            .calculateSize(getActivity(), width, height, widthGap, columnNum,
                                    rightPadding, leftPadding);
                    layoutParams.width = computeSize[0];
                    layoutParams.height = computeSize[1];
                    viewHolder.image.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewHolder.name = (TextView)convertView.findViewById(R.id.recommend_game_name);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (AttendViewHolder)convertView.getTag();
            }

            if (viewHolder.name != null) {
                if (!TextUtils.isEmpty(model.getAbstitle())) {
                    viewHolder.name.setText(model.getAbstitle());
                } else {
                    viewHolder.name.setText("");
                }
            }
            // Clicks are set on the inner recommend_layout view, not on the whole cell, and only
            // when that view exists.
            if (viewHolder.view != null) {
                viewHolder.clickListener.setGame(model);
                viewHolder.view.setOnClickListener(viewHolder.clickListener);
            }
            if (viewHolder.image != null) {
                viewHolder.image.setImageURI(Uri.parse(model.getAbsImage()));
            }

            return convertView;
        }
        protected class AttendViewHolder {
            View view;
            SimpleDraweeView image;
            TextView name;
            AttendItemClickListener clickListener = new AttendItemClickListener();
        }
    }
    
    /**
     * There is one instance per grid holder, and setGame rebinds it on each getView, so a recycled
     * cell opens the game it currently shows. A null game or an empty absId makes the click do
     * nothing. getParentFragment() must be a RaidersHomeFragment for the cast to succeed.
     */
    class AttendItemClickListener implements View.OnClickListener {

            RaidersHomeGameModel game;
            
            @Override
            public void onClick(View v) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if(game != null && !TextUtils.isEmpty(game.getAbsId())){
                        ((RaidersHomeFragment)getParentFragment()).openGameDetail(game.getAbsId());
                    }
                }
            }

            public void setGame(RaidersHomeGameModel game) {
                this.game = game;
            }
            
        }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A touch scroll or a fling clears the row highlight and notifies the parent fragment.
        // Going idle only resets the flag.
        switch(scrollState){
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                scrolling = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrolling = true;
                refreshCurrentList();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                scrolling = true;
                refreshCurrentList();
                break;
        }
    }

    /**
     * Requires the parent fragment to be a RaidersHomeFragment, because getParentFragment() is
     * cast without a check.
     */
    private void refreshCurrentList(){
        resetHighlight();
        ((RaidersHomeFragment)getParentFragment()).onListScrolled();
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    @Override
    public void onLetterSelected(String letter) {
        // Shows the chosen letter in the overlay. Each selection posts its own hide, which runs
        // 1000 ms after that selection.
        selectLetterView.setVisibility(View.VISIBLE);
        selectLetterText.setText(letter);
        selectLetterView.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                selectLetterView.setVisibility(View.GONE);
            }
        }, 1000);
    }

    @Override
    public void showHighlight() {
    }

    /**
     * Acts only when the adapter currently tracks a highlighted holder. It clears every changeBg
     * flag in the fragment's gameList, and only if at least one was set does it reset that holder.
     * The adapter's list holds the same model objects as gameList, so cleared flags also affect
     * later binds.
     */
    @Override
    public void resetHighlight() {
        if (gameAdapter != null && gameAdapter.hasHighlight() && gameList != null
                && gameList.size() > 0) {
            boolean doRealReset = false;
            for (RaidersHomeGameModel game : gameList) {
                if (game.isChangeBg()) {
                    game.setChangeBg(false);
                    doRealReset = true;
                }
            }
            if(doRealReset){
                gameAdapter.clearHighlight();
            }
        }
    }

    /**
     * The main game list adapter, wrapped by letterAdapter. It reads its colors from the activity
     * in the constructor, so it must be created while an activity is attached. Highlight lives
     * both on the model, as changeBg reapplied in getView, and on highlightHolder, the holder last
     * tapped.
     */
    public class GameListAdapter extends BaseAdapter {
        private List<RaidersHomeGameModel> games = new ArrayList<RaidersHomeGameModel>();
        private int normalBgColor;
        private int whiteColor;
        private int highlightColor;
        FadeInImageListener imageListener;
        /**
         * Holder of the row last highlighted by a click, or null when none is. Holders are
         * recycled, so it refers to a row view rather than to a position.
         */
        GameViewHolder highlightHolder;

        public GameListAdapter() {
            normalBgColor = getActivity().getResources().getColor(R.color.raiders_home_list_bg);
            whiteColor = getActivity().getResources().getColor(R.color.white);
            highlightColor = Color.parseColor("#eaf1f9");
            imageListener = new FadeInImageListener();
        }

        @Override
        public Object getItem(int position) {
            return getGame(position);
        }

        /**
         * Copies the data, then formats each non-null model's attention string from its count. The
         * models are changed in place, so the fragment's own list sees the new strings too.
         */
        public void setData(List<RaidersHomeGameModel> data) {
            games.clear();
            games.addAll(data);
            if (data.size() > 0) {
                for (RaidersHomeGameModel game : data) {
                    if (game != null) {
                        game.setAttendStr(String.format(getActivity().getResources()
                                .getString(R.string.raiders_game_attention_num_text),
                                game.getAttentionCount()));
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return games.size() <= 0 ? 0 : games.size();
        }

        public RaidersHomeGameModel getGame(int position) {
            // Returns null only when the adapter is empty. A position outside a non-empty list
            // still throws.
            return games.size() <= 0 ? null : games.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public int getLayoutId() {
            return R.layout.raiders_game_list_item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // All display fields are read from the model first. A real row is rebuilt completely
            // on every bind, because a recycled view may last have shown a sham row or a
            // highlighted game.
            GameViewHolder holder = null;
            final RaidersHomeGameModel game = games.get(position);
            boolean isSham = game.isSham();
            String title = game.getAbstitle();
            String imgUrl = game.getAbsImage();
            String attention = game.getAttendStr();
            int showType = game.getShowType();
            boolean changeBg = game.isChangeBg();
            if (convertView == null) {
                holder = new GameViewHolder();
                // Inflated with a null parent. The other two adapters pass parent and false.
                convertView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
                holder.image = (SimpleDraweeView)convertView.findViewById(R.id.iv_image);
                holder.name = (TextView)convertView.findViewById(R.id.tv_name);
                holder.attention = (TextView)convertView.findViewById(R.id.tv_attention);
                holder.dividerPart = convertView.findViewById(R.id.divider_part);
                holder.itemView = convertView.findViewById(R.id.raider_game_list_item_view);
                holder.realView = convertView.findViewById(R.id.real_view);
                holder.footView = convertView.findViewById(R.id.foot_view);
                // bgView and realView are both real_view, so the highlight color paints the real
                // content area.
                holder.bgView = convertView.findViewById(R.id.real_view);
                convertView.setTag(holder);
            } else {
                holder = (GameViewHolder)convertView.getTag();
            }
            
            if (isSham) {
                holder.itemView.setBackgroundColor(normalBgColor);
                holder.footView.setVisibility(View.VISIBLE);
                holder.realView.setVisibility(View.GONE);
                holder.dividerPart.setVisibility(View.GONE);
            } else {
                holder.itemView.setBackgroundColor(whiteColor);
                holder.footView.setVisibility(View.GONE);
                holder.realView.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.VISIBLE);
                holder.name.setVisibility(View.VISIBLE);
                holder.attention.setVisibility(View.VISIBLE);
                holder.dividerPart.setVisibility(View.VISIBLE);
                holder.image.setImageURI(Uri.parse(imgUrl));
                holder.name.setText(title);
                holder.attention.setText(attention);

                // The divider shows only for showType 1 rows, overriding the VISIBLE set just
                // above.
                if (1 == showType) {
                    holder.dividerPart.setVisibility(View.VISIBLE);
                } else {
                    holder.dividerPart.setVisibility(View.GONE);
                }
                // The model's changeBg decides the color, not the holder, so a highlighted game
                // keeps its color when its row scrolls back into view.
                if(changeBg){
                    holder.bgView.setBackgroundColor(highlightColor);
                }else{
                    holder.bgView.setBackgroundColor(whiteColor);
                }
            }
            holder.game = game;
            // The listeners belong to the holder and are rebound on every bind, so a recycled row
            // acts on its current game. Sham rows are bound as well, and the click ignores any
            // model with an empty absId.
            holder.clickListener.bind(holder, game);
            convertView.setOnClickListener(holder.clickListener);
            if(DebugConfig.debugEnabled){
                holder.longClickListener.setGame(game);
                convertView.setOnLongClickListener(holder.longClickListener);
            }
            return convertView;
        }
        
        public boolean hasHighlight(){
            return highlightHolder != null && highlightHolder.highlighted;
        }

        /**
         * Resets only the one tracked holder's color and its model's flag. Flags on other models
         * are cleared by resetHighlight before it calls this.
         */
        public void clearHighlight(){
            if(highlightHolder != null && highlightHolder.highlighted){
                highlightHolder.bgView.setBackgroundColor(whiteColor);
                highlightHolder.highlighted = false;
                highlightHolder.game.setChangeBg(false);
                highlightHolder = null;
            }
        }

        class GameItemClickListener implements View.OnClickListener {

            GameViewHolder holder;
            RaidersHomeGameModel game;

            public void bind(GameViewHolder holder, RaidersHomeGameModel game) {
                this.holder = holder;
                this.game = game;
            }

            @Override
            public void onClick(View v) {
                if(game != null && !TextUtils.isEmpty(game.getAbsId()) && !game.isChangeBg()){
                    ((RaidersHomeFragment)getParentFragment()).openGameDetail(game.getAbsId());
                    if(highlightHolder != null && highlightHolder.highlighted){
                        highlightHolder.bgView.setBackgroundColor(whiteColor);
                        highlightHolder.highlighted = false;
                        highlightHolder.game.setChangeBg(false);
                        highlightHolder = null;
                    }
                    game.setChangeBg(true);
                    holder.highlighted = true;
                    holder.bgView.setBackgroundColor(highlightColor);
                    highlightHolder = holder;
                }
            }

        }

        class GameLongClickListener implements View.OnLongClickListener {

            RaidersHomeGameModel game;
            
            @Override
            public boolean onLongClick(View v) {
                showPackageNames(game);
                // Returning false marks the long click as not handled, so releasing the touch can
                // still deliver the normal click.
                return false;
            }

            public void setGame(RaidersHomeGameModel game) {
                this.game = game;
            }

        }

        /**
         * highlighted is true only for the holder stored in highlightHolder, and it mirrors that
         * holder's game.changeBg.
         */
        class GameViewHolder {
            SimpleDraweeView image;
            TextView name;
            TextView attention;
            View dividerPart;
            View realView;
            View itemView;
            View footView;
            View bgView;
            RaidersHomeGameModel game;
            boolean highlighted = false;
            GameItemClickListener clickListener = new GameItemClickListener();
            GameLongClickListener longClickListener = new GameLongClickListener();
        }

    }
    
    public void setCreditCallback(CreditTaskCallback creditCallback) {
        this.creditCallback = creditCallback;
    }

    /**
     * Returns the header's scan text, which stays null until onCreateView has built the header.
     */
    public View getScanGameView(){
        return scanGameText;
    }
    
    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading with a bitmap.
     * The static synchronized list remembers URIs across all instances for the life of the
     * process, so a later load of the same URI appears without the fade.
     */
    private static class FadeInImageListener extends SimpleImageLoadingListener {

        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());
        
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            if(bitmap != null){
                ImageView imageView = (ImageView)view;
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }

}
