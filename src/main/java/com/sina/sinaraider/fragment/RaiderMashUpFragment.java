/*
 * Shows one game's aggregated guide page: a header with the game's image, name, follow,
 * answer-square and download or open buttons, above a list of recommended links and a list of
 * guide categories. setGameId stores the id, points dbPathArgs at it and calls requestData, which
 * sends a GET whose answer comes back to resultCallBack. That method merges the returned
 * RaiderMashUpModel into mashUpModel, then redraws the header, both lists and the two
 * EmptyStateView overlays. Follow and unfollow requests go through GameAttentionManager, and
 * MashUpAttentionCallback and UnattentionCallback bring the answer back to showAttendResult and
 * showUnattendResult. Between onResume and onPause the fragment is registered as an
 * InstallListener, so the download button label follows install changes.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.StringUtils;
import com.db4o.query.Predicate;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.GameDetailActivity;
import com.sina.sinaraider.activity.QaListForGameActivity;
import com.sina.sinaraider.activity.RaiderClassfyContentListActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.install.InstallListener;
import com.sina.sinaraider.request.process.CheckStatusStore;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.RaiderMashUpRequestModel;
import com.sina.sinaraider.returnmodel.RaiderClassifyModel;
import com.sina.sinaraider.returnmodel.RaiderMashUpModel;
import com.sina.sinaraider.returnmodel.RaiderRecommendItemModel;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.NetworkChecker;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 整合列表Fragment
 */
public class RaiderMashUpFragment extends BaseFragment implements View.OnClickListener,
        RequestResultCallback, InstallListener {

    /**
     * Holds the merged data for the current game. It is null until the first result for that game
     * arrives and is set back to null by setGameId for a new id. Each later result is copied into
     * the same object by objectUpdate.
     */
    RaiderMashUpModel mashUpModel;
    /**
     * The values this class passes to setState are: 0 before a new request, 1 for a finished
     * non-200 result with no model or for an exception, 2 once data is shown, and 3 for a 200
     * result that carried no model. On contentStateView, 3 is also used for a model whose two
     * lists are both empty.
     */
    private EmptyStateView mainStateView;//界面状态
    private EmptyStateView contentStateView;//界面状态

    private ListView recommendList, classifyList;

    private RecommendAdapter recommendAdapter;

    private ClassifyAdapter classifyAdapter;

    private ImageView gameImage;

    private TextView gameNameText;

    private TextView attendButton;

    private View answerSquareView;

    private TextView downloadButton;

    /**
     * Package-private because ScrollResetListener reads it to end the refresh and scroll back to
     * the top.
     */
    PullToRefreshScrollView scrollView;

    private View centerBorder;

    private View recommendLayout;

    private View classifyLayout;

    private DisplayImageOptions smallImageOptions;

    private DisplayImageOptions largeImageOptions;

    private PullEventListener<ScrollView> pullEventListener;

    /**
     * Read from the is_single_page argument and false when that argument is absent; when true,
     * initViews hides the two left border views.
     */
    private boolean singlePage;

    /**
     * Set by resultCallBack and refreshDownloadButton from ScanManager. onClick reads it to choose
     * between launching the installed game and opening the buy link.
     */
    private boolean installed;

    private ViewGroup contentLayout;

    /**
     * A null or empty value makes requestData return without sending anything.
     * CurrentGamePredicate reads this field directly each time it matches.
     */
    String gameId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so singlePage and both image option sets are ready when
        // initViews and the adapters use them.
        initOptions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sets the activity's transition on every call, including calls that reuse the existing
        // root view.
        getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_still);
        // When needInflateRootView() is false, the existing rootView is returned unchanged, so views,
        // adapters and listeners are set up only once per inflated tree.
        if (needInflateRootView()) {
            this.rootView = inflater.inflate(R.layout.raider_mashup_fragment, container, false);
            initViews();
            initListeners();

            // An empty id only resets mainStateView to 0. gameId and the model stay as they are,
            // so nothing loads until setGameId is called again with a real id.
            setGameId("");
            return rootView;
        } else {
            return this.rootView;
        }
    }

    @Override
    public void onPause() {
        // Matches the addUIListener call in onResume(). Since every onResume() adds the listener again, this
        // removal keeps the two calls paired.
        RunningEnvironment.getInstance().removeUIListener(InstallListener.class, this);
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        RunningEnvironment.getInstance().addUIListener(InstallListener.class, this);
        // Every onResume() sends a fresh request and re-reads the install state, so the button text
        // follows installs made while the fragment was away.
        requestData();
        refreshDownloadButton();
    }


    private void initOptions() {
        if (getArguments() != null) {
            singlePage = getArguments().getBoolean("is_single_page", false);
        }
        // The small options serve category icons and the large options serve the game image. Each
        // falls back to its default drawable for an empty or failing URI and caches both in memory
        // and on disc.
        smallImageOptions = new DisplayImageOptions.Builder()//
                .showImageForEmptyUri(R.drawable.default_76_76)
                .showImageOnFail(R.drawable.default_76_76)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();//
        largeImageOptions = new DisplayImageOptions.Builder()//
                .showImageForEmptyUri(R.drawable.default_170_170)
                .showImageOnFail(R.drawable.default_170_170)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();//
    }

    private void initViews() {
        recommendList = (ListView) rootView.findViewById(R.id.lv_recommend);
        classifyList = (ListView) rootView.findViewById(R.id.lv_classfy);

        // Both adapters start empty; resultCallBack fills them with setItems followed by
        // notifyDataSetChanged.
        recommendAdapter = new RecommendAdapter(getActivity());
        recommendList.setAdapter(recommendAdapter);

        classifyAdapter = new ClassifyAdapter(getActivity());
        classifyList.setAdapter(classifyAdapter);

        gameImage = (ImageView) rootView.findViewById(R.id.image_game);
        gameNameText = (TextView) rootView.findViewById(R.id.tv_game_name);
        gameNameText.setOnClickListener(this);
        attendButton = (TextView) rootView.findViewById(R.id.tv_attend);
        attendButton.setOnClickListener(this);
        answerSquareView = rootView.findViewById(R.id.btn_answer_square);
        answerSquareView.setOnClickListener(this);
        downloadButton = (TextView) rootView.findViewById(R.id.btn_download_game);
        recommendLayout = (ViewGroup) rootView.findViewById(R.id.viewgroup_recommend);
        classifyLayout = (ViewGroup) rootView.findViewById(R.id.viewgroup_classfy);

        ViewGroup parent = (ViewGroup) rootView.findViewById(R.id.ly_main);
        mainStateView = new EmptyStateView(getActivity());
        // This fragment is the listener given to attach. onClick's custom_load_fail_button branch
        // resets mainStateView to 0 and requests again.
        mainStateView.attach(parent,this);
        mainStateView.setNoDataText(R.string.comment_no_data);
        mainStateView.setFailImage(R.drawable.load_fail);
        scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.mashup_scrollview);
        scrollView.setOnRefreshListener(new PullDownRefreshListener(this));
        // Wraps the scroll view's loading layout proxy; resultCallBack calls updateRefreshTime on
        // it only for results of task type getNet.
        pullEventListener = new PullEventListener<ScrollView>(scrollView.getLoadingLayoutProxy());
        scrollView.setOnPullEventListener(pullEventListener);

        centerBorder = rootView.findViewById(R.id.view_center_border);

        // Starts with the download button and the center border hidden. resultCallBack calls this
        // again once it knows whether the game has a buy address that is not hidden.
        updateActionButtons(false);

        gameImage.setOnClickListener(this);
        contentLayout = (ViewGroup) rootView.findViewById(R.id.ly_content);
        contentStateView = new EmptyStateView(getActivity());
        contentStateView.attach(contentLayout,this);
        contentStateView.setNoDataText(R.string.comment_no_data);
        contentStateView.setFailImage(R.drawable.load_fail);
        View left_border = rootView.findViewById(R.id.left_border);
        View left_gradient_border = rootView.findViewById(R.id.left_gradient_border);
        // Single-page mode hides both left borders; otherwise they keep their layout visibility.
        if (singlePage) {
            left_border.setVisibility(View.GONE);
            left_gradient_border.setVisibility(View.GONE);
        }
    }


    private void initListeners() {
        recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions stay below getCount, which caps the recommend list at 20 rows, so
                // getItem only reads the first 20 items.
                RaiderRecommendItemModel item = (RaiderRecommendItemModel) recommendAdapter.getItem(position);
                // openLink ignores empty links and links that are neither .apk links nor web URLs,
                // so tapping such a row does nothing.
                openLink(item.getLink());

            }
        });
        classifyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RaiderClassifyModel item = (RaiderClassifyModel) classifyAdapter.getItem(position);
                // A category has no link of its own: it opens its list the way ClassifyClickListener does.
                Intent intent = new Intent(getActivity(), RaiderClassfyContentListActivity.class);
                intent.putExtra("classfy_model", item);
                intent.putExtra("classfy_gameid", gameId);
                // The title extra is null when no model has arrived yet.
                intent.putExtra("qa_gametitle", mashUpModel == null ? null : mashUpModel.getAbstitle());
                intent.putExtra("classfy_title", item.getAbstitle());
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the download button only when CheckStatusStore.isDownload and hasPackage are both
     * true. In that case the download button and the answer-square view each get weight 1, so they
     * split the row evenly with centerBorder between them. For example, a game with a buy address
     * while isDownload is false takes the else branch, and only the answer-square view stays.
     */
    private void updateActionButtons(boolean hasPackage) {
        if ((CheckStatusStore.getInstance().isDownload(getActivity().getApplicationContext())) & hasPackage) {
            downloadButton.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams downloadParam = (LinearLayout.LayoutParams) downloadButton.getLayoutParams();
            LinearLayout.LayoutParams answerParam = (LinearLayout.LayoutParams) answerSquareView.getLayoutParams();
            downloadParam.weight = 1.0f;
            answerParam.weight = 1.0f;
            answerSquareView.setLayoutParams(answerParam);
            downloadButton.setLayoutParams(downloadParam);
            centerBorder.setVisibility(View.VISIBLE);
        } else {
            centerBorder.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams answerParam = (LinearLayout.LayoutParams) answerSquareView.getLayoutParams();
            // Re-applying the same params requests a new layout now that the download button is
            // gone.
            answerSquareView.measure(0, 0);
            answerSquareView.setLayoutParams(answerParam);
        }
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the view id; an id with no branch is ignored.
        final int id = view.getId();

        if (id == R.id.tv_attend) {
            new NetworkChecker(getActivity(), new Runnable() {

                @Override
                public void run() {
                    // NetworkChecker runs this only when the network is available. A logged-out
                    // user is sent to doLogin and no request is made.
                    if (UserManager.getInstance().isLogin() == false) {
                        UserManager.getInstance().doLogin(getActivity());
                        return;
                    }
                    if (mashUpModel != null) {
                        // The button label decides the direction. The follow label sends a follow
                        // request, and any other text, such as the followed label set by
                        // updateAttendButton(true), sends an unfollow request. Nothing is sent
                        // while mashUpModel is null.
                        if (attendButton.getText().equals(getResources().getString(R.string.mashup_attend))) {
                            GameAttentionManager.getInstance().requestToAttentionGame(mashUpModel, new MashUpAttentionCallback(RaiderMashUpFragment.this));
                        } else {
                            GameAttentionManager.getInstance().requestToUnAttentionGame(mashUpModel, new UnattentionCallback(RaiderMashUpFragment.this));
                        }
                    }
                }

            });

        } else if (id == R.id.btn_answer_square) {
            if(mashUpModel != null){
                QaListForGameActivity.start(getActivity(), gameId, mashUpModel.getAbstitle());
            }
        } else if (id == R.id.btn_download_game) {
            // Launches the game only when the last install check found it and the model lists at
            // least one package URL. Otherwise the buy link is opened after the network and login
            // checks.
            if (installed && mashUpModel != null && mashUpModel.getPackageURL() != null && mashUpModel.getPackageURL().size() > 0) {
                // The package to launch is looked up by game id in ScanManager, not taken from
                // packageURL.
                final String packageName = ScanManager.getInstance().getGamePackageName(mashUpModel.getGameId());
                AppHelper.launchPackage(getActivity(), packageName);
            } else {
                new NetworkChecker(getActivity(), new Runnable() {

                    @Override
                    public void run() {
                        if (UserManager.getInstance().isLogin() == false) {
                            UserManager.getInstance().doLogin(getActivity());
                            return;
                        }
                        if (mashUpModel != null) {
                            // The buy address goes through openLink, so an .apk address is handed
                            // to the system and a web address opens in WebBrowserActivity.
                            openLink(mashUpModel.getBuyAddress());
                        }
                    }

                });
            }
        }else if(id == R.id.custom_load_fail_button){
            // Retry sets the state back to 0, then sends a fresh request for the same gameId.
            mainStateView.setState(0);
            requestData();
        }else if(id == R.id.tv_game_name || id == R.id.image_game){
            // Tapping the game name or image opens the detail screen for gameId, with
            // juhe_recommend as the from extra.
            Intent intent = new Intent(getActivity(), GameDetailActivity.class);
            intent.putExtra("gameId",gameId);
            intent.putExtra("from","juhe_recommend");
            startActivity(intent);
        }
    }

    /**
     * Called from MashUpAttentionCallback. Success flips the button to attended and logs an attention
     * event with the game title. Failure sets the button back to the follow label.
     */
    void showAttendResult(boolean success) {
        MessageDialog dialog = new MessageDialog(getActivity());
        if (success) {
            dialog.setMessage(R.string.mashup_attend_game_success);
            updateAttendButton(true);
            Map<String,String> param = new HashMap<String,String>();
            param.put(AnalyticsKeys.KEY_GAME_NAME, mashUpModel.getAbstitle());
            AnalyticsAgent.onEvent(getActivity(), AnalyticsKeys.PAGE_MASHUP, AnalyticsKeys.EVENT_GAME_ATTENTION, param);
        } else {
            dialog.setMessage(R.string.mashup_attend_game_fail);
            updateAttendButton(false);
        }
        dialog.show();
    }

    /**
     * Called from UnattentionCallback. Success sets the button back to the follow label and logs
     * EVENT_GAME_ATTENTION with the game title, the same event key a follow uses. Failure only
     * shows the message and leaves the button as it was.
     */
    void showUnattendResult(boolean success) {
        MessageDialog dialog = new MessageDialog(getActivity());
        if (success) {
            dialog.setMessage(R.string.mashup_cancelattend_game_success);
            updateAttendButton(false);
            Map<String,String> param = new HashMap<String,String>();
            param.put(AnalyticsKeys.KEY_GAME_NAME, mashUpModel.getAbstitle());
            AnalyticsAgent.onEvent(getActivity(), AnalyticsKeys.PAGE_MASHUP, AnalyticsKeys.EVENT_GAME_ATTENTION, param);
        }else {
            dialog.setMessage(R.string.mashup_cancelattend_game_fail);
        }
        dialog.show();
    }

    /**
     * Sets color, background and label together. The label is what onClick compares to choose
     * between follow and unfollow, so all three must change as one.
     */
    private void updateAttendButton(boolean isAttend) {
        if (isAttend) {
            attendButton.setTextColor(getResources().getColor(R.color.mashup_attended_color));
            attendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.raider_attended_back));
            attendButton.setText(getResources().getString(R.string.mashup_attended));
        } else {
            attendButton.setTextColor(getResources().getColor(R.color.mashup_attend_color));
            attendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.raider_attend_back));
            attendButton.setText(getResources().getString(R.string.mashup_attend));
        }
    }

    /**
     * An empty link does nothing. A link that contains .apk anywhere, even in its query part, is
     * opened by the system with ACTION_VIEW. Other web URLs open in WebBrowserActivity, and
     * anything else is ignored.
     */
    private void openLink(String link) {
        if (!TextUtils.isEmpty(link)) {
            if (link.contains(".apk")) {
                Uri uri = Uri.parse(link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (StringUtils.isWebUrl(link)) {
                Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
                intent.putExtra("web_url", link);
                startActivity(intent);
            }
        }
    }

    /**
     * mainStateView is null until initViews runs, so an early call skips the reset. A non-empty id
     * clears the old model, stores the id, points dbPathArgs at it and requests data. A null or
     * empty id leaves all of these unchanged.
     */
    public void setGameId(String gameId) {
        if(mainStateView != null){
            mainStateView.setState(0);
        }

        if (!TextUtils.isEmpty(gameId)) {
            mashUpModel = null;
            this.gameId = gameId;
            dbPathArgs[0] = this.gameId == null ? "" : this.gameId;
            requestData();
        }
    }

    /**
     * Holds the current gameId as the single argument for RAIDERS_MASHUP_DB_NAME.getPath. Its only
     * element is null until setGameId receives a non-empty id.
     */
    private String[] dbPathArgs = new String[1];
    private String getDbPath() {
        return DBConstant.RAIDERS_MASHUP_DB_NAME.getPath(dbPathArgs);
    }

    /**
     * Returns without sending for a null or empty gameId. Otherwise it builds a GET that may be
     * served from cache, is not saved to the database, and is parsed as one RaiderMashUpModel
     * under DATA_KEY. It adds the user's guid, gtoken and deadline and sends the request with this
     * fragment as the RequestResultCallback, so the answer arrives in resultCallBack.
     */
    final void requestData() {
        if(gameId == null || gameId.length() == 0){
            return;
        }
        System.out.println("******************requestData-start**************************MashUp.mGameId=" + gameId);
        String url = ApiConstants.SERVER_URL;
        String appkey = ApiConstants.RAIDER_MASHUP_ACTION;
        RequestBuilder requestBuilder = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get)
                .setUseCache(true)
                .setSaveToDb(false)
                .setNeedParse(true)
                .setDataKey(ApiConstants.DATA_KEY)
                .setReturnDataType(ReturnDataClassTypeEnum.object)
                .setReturnClass(RaiderMashUpModel.class);
        RaiderMashUpRequestModel requestModel = new RaiderMashUpRequestModel(url, appkey);
        requestModel.setGameId(gameId);
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        RequestCallback callback = new RequestCallback(this);
        System.out.println("******************requestData-requestData**************************MashUp");
        RequestTaskHelper.sendRequest(false, 2, requestModel,
                requestBuilder, this, callback);
    }

    /**
     * Opens the database at the current game's path, updates the stored model that
     * SameGamePredicate matches on the given model's own gameId, then closes the database.
     */
    void saveToCache(RaiderMashUpModel mashUpModel) {
        ObjectDatabase db = new ObjectDatabase(getDbPath());
        db = db.open();
        final String gameId = mashUpModel.getGameId(), abstitle = mashUpModel.getAbstitle();
        db.update(mashUpModel, new SameGamePredicate(this, gameId), RaiderMashUpModel.class.getName());
        db.close();
    }

    /**
     * Opens the database only when the current model has a non-empty title, then calls handleError
     * and closes it.
     */
    final void clearCache() {
        if (mashUpModel != null && !TextUtils.isEmpty(mashUpModel.getAbstitle())) {
            ObjectDatabase db = new ObjectDatabase(getDbPath());
            db = db.open();
            db.handleError();
            db.close();
        }
    }

    /**
     * CurrentGamePredicate compares against gameId at query time, so the result follows whichever
     * game is current. The database is closed before the list is returned.
     */
    public List<RaiderMashUpModel> loadCache() {
        ObjectDatabase db = new ObjectDatabase(getDbPath());
        db = db.open();
        List<RaiderMashUpModel> cache = db.query(new CurrentGamePredicate(this), new CacheQueryCallback(this));
        db.close();
        return cache;

    }

    /**
     * Maps a recommend item's type to a label: 0 activity, 1 subject, 2 tools, 3 and 4 both qa,
     * and 5 raider. Any other type gives an empty string.
     */
    public String getRecommendTypeName(int type) {
        String labelStr = "";
        switch (type) {
            case 0:
                labelStr = getResources().getString(R.string.mashup_recommend_type_activity);
                break;
            case 1:
                labelStr = getResources().getString(R.string.mashup_recommend_type_subject);
                break;
            case 2:
                labelStr = getResources().getString(R.string.mashup_recommend_type_tools);
                break;
            case 3:
                labelStr = getResources().getString(R.string.mashup_recommend_type_qa);
                break;
            case 4:
                labelStr = getResources().getString(R.string.mashup_recommend_type_qa);
                break;
            case 5:
                labelStr = getResources().getString(R.string.mashup_recommend_type_raider);
                break;
            default:
                break;
        }
        return labelStr;
    }

    /**
     * Receives every result of this fragment's requests. Results are dropped when the fragment is
     * detached, when its activity is gone or finishing, or when the returned model names a
     * different game. The finally block registers a ScrollResetListener in every case, including
     * early returns and exceptions.
     */
    @Override
    public void resultCallBack(TaskModel task) {
        try {
            // Read before the early return; used below to tell a finished request from one still
            // running.
            boolean running = task.isTaskRun();
            TaskTypeEnum taskType = task.getReturnInfo().getTaskType();
            // When isDetached() is true, or getActivity() is null or finishing, the result is dropped before any view
            // is touched. The finally block still runs.
            if (isDetached() || getActivity() == null || getActivity().isFinishing() || isDetached()) {
                return;
            }
            if (task.getReturnModel() != null) {
                if(taskType == TaskTypeEnum.getNet){
                    // Only results of task type getNet call updateRefreshTime.
                    pullEventListener.updateRefreshTime();
                }
                RaiderMashUpModel cur = (RaiderMashUpModel) task.getReturnModel();
                // Drops stale results. If setGameId switched from game A to game B, a late result
                // carrying A fails this test and returns. A result with a null gameId is accepted.
                if (cur.getGameId() != null && !cur.getGameId().equals(gameId)) {
                    return;
                }
                // The first result after a reset creates an empty model. objectUpdate then copies
                // each result into that same object.
                if(mashUpModel == null){
                    mashUpModel = new RaiderMashUpModel();
                }
                mashUpModel.objectUpdate(cur);

                // The placeholder is set first, so a model without an image URL never leaves the
                // previous image showing.
                gameImage.setImageDrawable(getResources().getDrawable(R.drawable.default_170_170));
                if (!TextUtils.isEmpty(mashUpModel.getAbsImage())) {
                    ImageLoader.getInstance().displayImage(mashUpModel.getAbsImage(), gameImage,
                            largeImageOptions, new FadeInImageListener());
                }

                if (!TextUtils.isEmpty(mashUpModel.getAbstitle())) {
                    gameNameText.setText(mashUpModel.getAbstitle());
                }


                // hasPackage is true only when a buy address exists and the action is not hidden;
                // the branch below repeats the same test.
                updateActionButtons(!TextUtils.isEmpty(mashUpModel.getBuyAddress()) && !mashUpModel.getHidenAction());

                //设置下载按钮是否显示
                if (!TextUtils.isEmpty(mashUpModel.getBuyAddress()) && !mashUpModel.getHidenAction()) {
                    if (ScanManager.getInstance().isGameInstalled(cur.getGameId())) {
                        downloadButton.setText(getResources().getString(R.string.mashup_open_game));
                        installed = true;
                    } else {
                        downloadButton.setText(getResources().getString(R.string.mashup_download_game));
                        installed = false;
                    }
                    // This is the only place the click listener is set, so the download button
                    // does not respond until such a result arrives.
                    downloadButton.setOnClickListener(this);
                }

                //服务器与本地的关注状态不一致时，重新拉取关注列表
                String guid = UserManager.getInstance().getCurrentGuid();
                boolean netAttentioned = mashUpModel.getAttentioned(),
                        localAttentioned = GameAttentionManager.getInstance().hasAttentionGameById(gameId);
                if (guid != null && guid.length() > 0 && netAttentioned != localAttentioned) {
                    GameAttentionManager.getInstance().requestGameList();
                }
                updateAttendButton(GameAttentionManager.getInstance().hasAttentionGameById(gameId));

                // Becomes true when either list is non-empty; when both are empty,
                // contentStateView gets state 3.
                boolean hasContent = false;
                if (mashUpModel.getRecommendList() != null && mashUpModel.getRecommendList().size() > 0) {
                    recommendLayout.setVisibility(View.VISIBLE);
                    recommendList.setVisibility(View.VISIBLE);
                    recommendAdapter.setItems(mashUpModel.getRecommendList());
                    recommendAdapter.notifyDataSetChanged();
                    hasContent = true;
                } else {
                    // setItems(null) makes getCount return 0, which clears rows left from a
                    // previous game.
                    recommendAdapter.setItems(null);
                    recommendAdapter.notifyDataSetChanged();
                    recommendLayout.setVisibility(View.GONE);
                }
                if (mashUpModel.getRaidersClassList() != null && mashUpModel.getRaidersClassList().size() > 0) {
                    classifyLayout.setVisibility(View.VISIBLE);
                    classifyList.setVisibility(View.VISIBLE);
                    classifyAdapter.setItems(mashUpModel.getRaidersClassList());
                    classifyAdapter.notifyDataSetChanged();
                    hasContent = true;
                } else {
                    classifyAdapter.setItems(null);
                    classifyAdapter.notifyDataSetChanged();
                    classifyLayout.setVisibility(View.GONE);
                }
                mainStateView.setState(2);

                if(!hasContent){
                    contentStateView.setState(3);
                }else{
                    contentStateView.setState(2);
                }

            }
            // With no model and the task finished, the result string is compared with
            // String.valueOf(200). A result of 200 gives state 3 and any other result gives state
            // 1, and contentStateView gets 2 in both cases.
            if (mashUpModel == null && !running) {
                if (String.valueOf(HttpURLConnection.HTTP_OK).equalsIgnoreCase(task.getResult())) {
                    mainStateView.setState(3);
                } else {
                    mainStateView.setState(1);
                }
                contentStateView.setState(2);
            }
            // Stamps the model with the current gameId, so a result whose gameId was null still
            // carries the game it was shown for.
            if(mashUpModel != null){
                mashUpModel.setGameId(gameId);
            }
        } catch (Exception e) {
            // Any exception in the steps above sets the main view to state 1.
            mainStateView.setState(1);
            e.printStackTrace();
        }finally {
            // A new listener is added on every result; each one removes itself after its first
            // layout pass.
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollResetListener(this));
        }
    }

    /**
     * Follow entry point: does nothing without a model and sends a logged-out user to doLogin.
     * Otherwise it sends the same follow request as the follow button, but without the
     * NetworkChecker step.
     */
    public void attendGame() {
        if(mashUpModel != null){
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
            } else {
                GameAttentionManager.getInstance().requestToAttentionGame(mashUpModel, new MashUpAttentionCallback(RaiderMashUpFragment.this));
            }
        }
    }

    /**
     * Makes the same checks as attendGame and sends an unfollow request whose answer reaches
     * showUnattendResult.
     */
    public void unattendGame() {
        if(mashUpModel != null){
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
            } else {
                GameAttentionManager.getInstance().requestToUnAttentionGame(mashUpModel, new UnattentionCallback(RaiderMashUpFragment.this));
            }
        }
    }

    /**
     * Rows for the recommend list. setItems stores the given list reference itself, which may be
     * null.
     */
    class RecommendAdapter extends BaseAdapter {
        List<RaiderRecommendItemModel> items;

        Context context;
        public RecommendAdapter(Context context){
            this.context = context;
        }

        public void setItems(List<RaiderRecommendItemModel> items){
            this.items = items;
        }

        // 最多显示20条
        @Override
        public int getCount() {
            // For example, 25 items give 20 rows, 3 items give 3 rows, and null gives 0.
            int count = 0;

            if (items != null) {
                if (items.size() > 20) {
                    count = 20;
                } else {
                    count = items.size();
                }
            }
            return count;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final RaiderRecommendItemModel data = items.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.raider_recommend_list_item, null);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_recommend_title);
                holder.labelText = (TextView) convertView.findViewById(R.id.tv_recommend_label);
                holder.borderView = convertView.findViewById(R.id.recommend_bottom_border);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (data.getAbstitle() != null) {
                holder.titleText.setText(data.getAbstitle());
            }
            // The label comes from getRecommendTypeName, so an unknown type shows an empty label.
            holder.labelText.setText(getRecommendTypeName(data.getType()));

            // The bottom border is hidden at the last index of items; for example, with 5 items it
            // is hidden at position 4.
            if (position == items.size() - 1) {
                holder.borderView.setVisibility(View.INVISIBLE);
            } else {
                holder.borderView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    class ClassifyAdapter extends BaseAdapter {
        /**
         * Starts as an empty list. setItems may replace it with null, which getCount treats as 0
         * rows.
         */
        List<RaiderClassifyModel> classifyItems = new ArrayList<RaiderClassifyModel>();
        Context context;

        public ClassifyAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<RaiderClassifyModel> items) {
            this.classifyItems = items;
        }

        @Override
        public int getCount() {
            int count = 0;

            if (classifyItems != null) {
                count = classifyItems.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return classifyItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final RaiderClassifyModel data = classifyItems.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.raider_mashup_classfy_item, null);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_classfy_title);
                holder.borderView = convertView.findViewById(R.id.view_bottom_border);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image_game);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (data.getAbstitle() != null) {
                holder.titleText.setText(data.getAbstitle());
            }
            // Reset to the placeholder first, so a recycled row never keeps the icon of the
            // category it showed before.
            holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.default_76_76));
            if (!TextUtils.isEmpty(data.getAbsImage())) {
                ImageLoader.getInstance().displayImage(data.getAbsImage(), holder.imageView,
                        smallImageOptions, new FadeInImageListener());
            }
            return convertView;
        }
    }

    /**
     * Fades an image in only the first time its URI finishes loading. Later loads of the same URI,
     * in any row or fragment, appear without the animation.
     */
    private static class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * Static, so every listener instance shares it; the synchronized wrapper makes each
         * contains call and each add call atomic on its own.
         */
        static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

        // 每张图片只在首次加载时做淡入动画
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap gets no animation and its URI is not recorded, so a later successful
            // load still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUris.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUris.add(imageUri);
                }
            }
        }

    }

    /**
     * Shared by both adapters. Recommend rows fill titleText, labelText and borderView, and
     * category rows fill titleText, borderView and imageView.
     */
    class ViewHolder {
        TextView titleText;
        TextView labelText;
        View borderView;
        ImageView imageView;
    }


    /**
     * Delivered only while the fragment is registered, between onResume and onPause.
     */
    @Override
    public void onInstallStateChanged() {
        refreshDownloadButton();
    }

    /**
     * Does nothing before the first result. It changes only the label and the installed flag and
     * leaves visibility to updateActionButtons.
     */
    private void refreshDownloadButton(){
        if(mashUpModel != null){
            if (ScanManager.getInstance().isGameInstalled(mashUpModel.getGameId())) {
                downloadButton.setText(getResources().getString(R.string.mashup_open_game));
                installed = true;
            } else {
                downloadButton.setText(getResources().getString(R.string.mashup_download_game));
                installed = false;
            }
        }
    }

    /**
     * Matches stored models whose non-empty gameId equals the id given at construction. A stored
     * model with a null or empty gameId never matches.
     */
    static class SameGamePredicate extends Predicate<RaiderMashUpModel> {

        private static final long serialVersionUID = 1L;

        final RaiderMashUpFragment fragment;
        final String id;

        SameGamePredicate(RaiderMashUpFragment fragment, String id) {
            this.fragment = fragment;
            this.id = id;
        }

        @Override
        public boolean match(RaiderMashUpModel raiderMashupModel) {
            return raiderMashupModel != null && !TextUtils.isEmpty(raiderMashupModel.getGameId()) && raiderMashupModel.getGameId().equals(this.id);
        }
    }

    /**
     * Reads fragment.gameId on each match instead of keeping a copy. An empty gameId therefore
     * matches nothing, and a changed gameId matches the new game.
     */
    static class CurrentGamePredicate extends Predicate<RaiderMashUpModel> {

        private static final long serialVersionUID = 1L;

        final RaiderMashUpFragment fragment;

        CurrentGamePredicate(RaiderMashUpFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean match(RaiderMashUpModel raiderMashupModel) {
            return raiderMashupModel != null && !TextUtils.isEmpty(this.fragment.gameId) && this.fragment.gameId.equals(raiderMashupModel.getGameId());
        }
    }
}
