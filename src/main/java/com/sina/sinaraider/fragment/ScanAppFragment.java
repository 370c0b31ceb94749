/*
 * Shows the progress and results of a scan for installed games and lets the user follow the games
 * found. ScanManager holds the scan state; this fragment reads it in onResume and
 * refreshScanState, starts a scan when the state is neither running nor finished, and while
 * resumed receives progress, per-game and finish events as a ScanCallback. noAttentionList and
 * recommendList hold the current games, ScanGameAdapter shows a copy of them in a horizontal list,
 * and updateFollowAllVisibility merges follow flags from GameAttentionManager to decide whether
 * follow-all is offered. Follow requests go through GameAttentionManager with callbacks that hold
 * this fragment.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.constant.DebugConfig;
import com.sina.sinaraider.custom.horizontalvariablelistview.HListView;
import com.sina.sinaraider.custom.view.AutofitTextView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.RoundProgressBar;
import com.sina.sinaraider.helper.TitleBarHelper;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.GameListLoadedListener;
import com.sina.sinaraider.request.process.PublicDBUtils;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.scan.ScanCallback;
import com.sina.sinaraider.scan.ScanManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ScanAppFragment extends BaseFragment implements View.OnClickListener, GameListLoadedListener, ScanCallback{

    private View titleLayout;
    private ImageView backButton;
    View topPart;
    View progressBgOne;
    View progressBgTwo;
    RoundProgressBar progressBar;
    private TextView progressText;
    AutofitTextView scanStatusText;
    TextView scanNumText;
    TextView followAllButton;
    HListView gameList;
    ScanGameAdapter gameAdapter;
    View noDataView;
    private DisplayImageOptions imageOptions;
    /**
     * Unfollowed games: taken from ScanManager while scanning, from PublicDBUtils after a normal
     * finish, or from the finish and interrupt events.
     */
    private List<RaidersHomeGameModel> noAttentionList;
    /**
     * Recommended games for a scan with no result, taken from PublicDBUtils or from the finish
     * event.
     */
    private List<RaidersHomeGameModel> recommendList;
    int scanIndex;
    int topPartHeight;
    /**
     * Shown while a follow-all request runs.
     */
    LoadingDialog waitingDialog;
    MessageDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Options are built before any view exists so every image load in getView can use them.
        initDisplayOptions();
        loadingDialog = new MessageDialog(getActivity());
        waitingDialog = new LoadingDialog(getActivity());
        waitingDialog.setMessage(R.string.attend_game_waiting);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // A reusable rootView is returned as is, keeping the views and listeners set up by
        // initViews.
        if(!needInflateRootView()) {
            view = rootView;
        } else {
            rootView = inflater.inflate(R.layout.scan_manager_app_fragment, container, false);
            initViews(rootView);
            view = rootView;
        }
        return view;
    }

    @Override
    public void onPause() {
        // Listeners are removed here and added again in onResume(), so scan events reach this fragment
        // only between those two calls.
        RunningEnvironment.getInstance().removeUIListener(GameListLoadedListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(ScanCallback.class, this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        RunningEnvironment.getInstance().addUIListener(ScanCallback.class, this);
        RunningEnvironment.getInstance().addUIListener(GameListLoadedListener.class, this);

        // state 2: scan running
        if (ScanManager.getInstance().getScanManagerState() == ScanManager.SCAN_MANAGER_STATE_START) {
            // Progress events sent while paused never reached this fragment, so the bar is reset
            // to ScanManager's current value.
            updateProgress(ScanManager.getInstance().getCurrentProgress());
        }
        // refreshScanState may start a new scan; refreshList then recomputes follow flags against
        // the followed games and redraws the list.
        refreshScanState();
        refreshList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initDisplayOptions() {
        // Empty or failed image URIs fall back to the placeholder; loaded images are cached in
        // memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_170_170)
                .showImageOnFail(R.drawable.default_170_170)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    private void initViews(View contentView) {
        titleLayout = contentView.findViewById(R.id.title_layout);
        TitleBarHelper.setTitleText(titleLayout, "扫描已安装游戏");
        TitleBarHelper.setTitleBackgroundColor(titleLayout, getResources().getColor(R.color.title_bar_bg_color));
        TitleBarHelper.setTitleTextColor(titleLayout, getResources().getColor(R.color.white));
        TitleBarHelper.setTitleReturnIcon(titleLayout, R.drawable.back_meun);
        backButton = (ImageView) contentView.findViewById(R.id.title_turn_return);
        backButton.setOnClickListener(this);

        progressBgOne = contentView.findViewById(R.id.progress_bg_one);
        progressBgTwo = contentView.findViewById(R.id.progress_bg_two);
        topPart = contentView.findViewById(R.id.top_part);
        progressText = (TextView) contentView.findViewById(R.id.tv_progress);
        progressBar = (RoundProgressBar) contentView.findViewById(R.id.roundProgressBar);
        // Before any progress event, the bar and its label start from the stored scan setting.
        progressBar.setProgress(PublicDBUtils.loadScanSetting(getActivity()));
        progressBar.invalidate();
        progressText.setText(PublicDBUtils.loadScanSetting(getActivity()) + "");
        scanStatusText = (AutofitTextView) contentView.findViewById(R.id.tv_scan);
        // The listener stays registered on topPart's tree observer and fires on every global
        // layout pass until it removes itself.
        topPart.getViewTreeObserver().addOnGlobalLayoutListener(new TopPartLayoutListener(this));

        progressBar.setOnClickListener(new ProgressClickListener(this));
        // The long-click action is attached only when DebugConfig.DEBUG is true.
        setupLongClick();


        scanNumText = (TextView) contentView.findViewById(R.id.tv_scan_num);
        followAllButton = (TextView) contentView.findViewById(R.id.tv_follow_all);
        followAllButton.setOnClickListener(this);
        // Follow-all and the count stay hidden until refreshScanState or a scan event decides
        // otherwise.
        followAllButton.setVisibility(View.INVISIBLE);
        scanNumText.setVisibility(View.INVISIBLE);

        gameList = (HListView) contentView.findViewById(R.id.scan_list);
        gameAdapter = new ScanGameAdapter(getActivity());
        gameList.setAdapter(gameAdapter);

        noDataView = contentView.findViewById(R.id.no_data);

        // Runs here and again in onResume, so a new view shows the stored scan state at once; in
        // an idle state this call starts a scan.
        refreshScanState();
    }

    private void setupLongClick() {
        if (DebugConfig.DEBUG) {
            progressBar.setOnLongClickListener(new ProgressLongClickListener(this));
        }
    }

    /**
     * Follows every game GameAttentionManager reports as unfollowed; AttendAllCallback handles the
     * reply.
     */
    final void attendAllUnattended() {
        List<RaidersHomeGameModel> unAttentionList = GameAttentionManager.getInstance().getUnAttentionList();
        GameAttentionManager.getInstance().requestToAttentionGame(unAttentionList, new AttendAllCallback(this));
    }

    /**
     * Rebuilds the status text, count, list, follow-all button and empty view from ScanManager's
     * stored state instead of from events, so the screen can be restored after a pause or
     * recreation.
     */
    private void refreshScanState(){
        // state 2: scan running, state 4: scan finished
        if(ScanManager.getInstance().getScanManagerState() == ScanManager.SCAN_MANAGER_STATE_START){
            noAttentionList = ScanManager.getInstance().getNoAttentionList();
            scanStatusText.setText("扫描中...");
            scanStatusText.setTextColor(getResources().getColor(R.color.color_474747));
            // While scanning, the list and count appear only once at least one unfollowed game is
            // known.
            if(noAttentionList.size() > 0) {
                gameList.setVisibility(View.VISIBLE);
                scanNumText.setVisibility(View.VISIBLE);
                scanNumText.setText(getResources().getString(R.string.scan_num_text) + noAttentionList.size());
                gameAdapter.setItems(noAttentionList);
                gameAdapter.notifyDataSetChanged();
            }else{
                noDataView.setVisibility(View.GONE);
                scanNumText.setVisibility(View.INVISIBLE);
                gameList.setVisibility(View.INVISIBLE);
            }
            // Follow-all stays hidden for the whole running scan.
            followAllButton.setVisibility(View.INVISIBLE);
        }else if(ScanManager.getInstance().getScanManagerState() == ScanManager.SCAN_MANAGER_STATE_FINISH){
            // A finished scan shows full progress no matter what the last progress event said.
            progressBar.setProgress(100);
            progressBar.invalidate();
            progressText.setText("100");
            scanStatusText.setText("重新扫描");
            scanStatusText.setTextColor(getResources().getColor(R.color.color_5677FC));
            int finishType = ScanManager.getInstance().getFinishType();
            if(finishType == ScanManager.SCAN_FINISH_TYPE_NORMAL){
                // After a normal finish the list comes from the database copy, not from
                // ScanManager.
                noAttentionList = PublicDBUtils.loadNotAttentionGames();
                followAllButton.setVisibility(View.VISIBLE);
                scanNumText.setVisibility(View.VISIBLE);
                gameList.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                scanNumText.setText(getResources().getString(R.string.scan_num_text) + noAttentionList.size());
                gameAdapter.setItems(noAttentionList);
                gameAdapter.notifyDataSetChanged();
            }else if(finishType == ScanManager.SCAN_FINISH_TYPE_NULL){
                // This finish type swaps the list for the no-data view and shows a fixed message.
                followAllButton.setVisibility(View.GONE);
                gameList.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                scanNumText.setVisibility(View.VISIBLE);
                scanNumText.setText("热门游戏已全部关注, 游戏狂人就是你!");
            }else if(finishType == ScanManager.SCAN_FINISH_TYPE_RECOMMEND){
                // The list stays visible with whatever items the adapter already holds, and
                // follow-all is hidden until recommendations arrive.
                gameList.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                followAllButton.setVisibility(View.GONE);
                scanNumText.setVisibility(View.VISIBLE);
                scanNumText.setText("为您推荐中,请稍等...");
            }else if(finishType == ScanManager.SCAN_FINISH_TYPE_RECOMMEND_LIST){
                followAllButton.setVisibility(View.VISIBLE);
                scanNumText.setVisibility(View.VISIBLE);
                gameList.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                scanNumText.setText("扫描无结果,为您推荐：");
                // The recommended games become both the adapter items and the list that follow-all
                // sends.
                recommendList = PublicDBUtils.loadRecommendApps();
                gameAdapter.setItems(recommendList);
                gameAdapter.notifyDataSetChanged();
            }
        }else{
            noDataView.setVisibility(View.GONE);
            followAllButton.setVisibility(View.INVISIBLE);
            scanNumText.setVisibility(View.INVISIBLE);
            // Any other state empties the list and starts a new scan; later scan events fill the
            // screen again.
            gameAdapter.clearItems();
            gameList.setVisibility(View.INVISIBLE);
            LogUtils.d("ScanGame", "开始自动扫描");
            ScanManager.getInstance().startScanApp();
            scanStatusText.setText("扫描中...");
            scanStatusText.setTextColor(getResources().getColor(R.color.color_474747));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_turn_return) {
            getActivity().finish();
            getActivity().overridePendingTransition(
                    R.anim.push_still, R.anim.push_right_out);
        } else if (viewId == R.id.tv_follow_all) {
            // Follow-all sends noAttentionList after a normal finish and recommendList after a
            // recommend-list finish; any other type, or an empty list, does nothing and opens no
            // dialog.
            List<RaidersHomeGameModel> followList = null;
            int finishType = ScanManager.getInstance().getFinishType();
            if (finishType == ScanManager.SCAN_FINISH_TYPE_NORMAL) followList = noAttentionList;
            else if (finishType == ScanManager.SCAN_FINISH_TYPE_RECOMMEND_LIST) followList = recommendList;
            if (followList != null && followList.size() > 0) {
                waitingDialog.show();
                attendGames(followList);
            }
        }
    }

    /**
     * Sends one follow request for the whole list; AttendGamesCallback gets both this fragment and
     * that list.
     */
    private void attendGames(List<RaidersHomeGameModel> followList) {
        if (followList != null && followList.size() > 0) {
            GameAttentionManager.getInstance().requestToAttentionGame(followList, new AttendGamesCallback(this, followList));
        }
    }

    /**
     * Wraps a single game in a one-item list; a null game only closes the waiting dialog.
     */
    private void attendGame(RaidersHomeGameModel game) {
        if (game == null) {
            waitingDialog.dismiss();
        } else {
            List<RaidersHomeGameModel> followList = new ArrayList<RaidersHomeGameModel>();
            followList.add(game);
            attendGames(followList);
        }
    }

    /**
     * Applies a finished scan: full progress, the rescan status and then the result list or a
     * message that depends on finishType.
     */
    @Override
    public void onFinished(List<RaidersHomeGameModel> games, int finishType, List<RaidersHomeGameModel> recommendApps) {

        // Scan events can arrive late, so the event is dropped when isDetached() is true or getActivity() is null or
        // finishing.
        if (isDetached()
                || getActivity() == null
                || getActivity().isFinishing()) {
            return;
        }

        // The event's list replaces noAttentionList even when null or empty, and
        // updateFollowAllVisibility then finds nothing to follow.
        noAttentionList = games;
        progressBar.setProgress(100);
        progressBar.invalidate();
        progressText.setText("100");
        scanStatusText.setText("重新扫描");
        scanStatusText.setTextColor(getResources().getColor(R.color.color_5677FC));
        scanNumText.setVisibility(View.VISIBLE);
        followAllButton.setVisibility(View.VISIBLE);
        // A non-empty result always wins; finishType is checked only when no unfollowed game was
        // found.
        if(games != null && games.size() > 0) {
            scanNumText.setText(getResources().getString(R.string.scan_num_text) + games.size());
            gameAdapter.setItems(games);
            gameAdapter.notifyDataSetChanged();
        }else{
            if(finishType == ScanManager.SCAN_FINISH_TYPE_NULL){
                followAllButton.setVisibility(View.GONE);
                gameList.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                scanNumText.setText("热门游戏已全部关注, 游戏狂人就是你!");
            }else if(finishType == ScanManager.SCAN_FINISH_TYPE_RECOMMEND){
                followAllButton.setVisibility(View.GONE);
                gameList.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                scanNumText.setText("为您推荐中,请稍等...");
            }else if(finishType == ScanManager.SCAN_FINISH_TYPE_RECOMMEND_LIST){
                followAllButton.setVisibility(View.VISIBLE);
                gameList.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                scanNumText.setText("扫描无结果,为您推荐：");
                // Here the recommended games come from the event, while refreshScanState reloads
                // them from PublicDBUtils; both feed follow-all.
                recommendList = recommendApps;
                gameAdapter.setItems(recommendList);
                gameAdapter.notifyDataSetChanged();
            }else if(finishType == ScanManager.SCAN_FINISH_NO_GAME_LIST){
                // This finish type leaves only the message: list, no-data view and follow-all are
                // all hidden.
                followAllButton.setVisibility(View.GONE);
                gameList.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                scanNumText.setText("扫描无结果~");
            }
        }
    }

    @Override
    public void onInterrupted(List<RaidersHomeGameModel> games, double currentProgress) {
        if (isDetached()
                || getActivity() == null
                || getActivity().isFinishing()) {
            return;
        }

        // Only the stored list changes; the adapter keeps its own copy, so this redraws the items
        // it already holds.
        noAttentionList = games;
        gameAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProgress(double newProgress) {
        // Progress is a double here; updateProgress truncates it for display.
        updateProgress(newProgress);
    }

    protected void updateProgress(double progress) {
        if (isDetached()
                || getActivity() == null
                || getActivity().isFinishing()) {
            return;
        }

        // The int cast truncates toward zero, so 42.9 shows as 42 on both the bar and the label.
        progressBar.setProgress((int) progress);
        progressBar.invalidate();
        progressText.setText((int) progress + "");
    }

    @Override
    public void onScanNumChanged(int scanGameNum, Object game) {
        if (isDetached()
                || getActivity() == null
                || getActivity().isFinishing()) {
            return;
        }

        // A count of zero or less hides the count, follow-all and the list.
        if(scanGameNum > 0){
            gameList.setVisibility(View.VISIBLE);
            scanNumText.setVisibility(View.VISIBLE);
            scanNumText.setText(getResources().getString(R.string.scan_num_text) + scanGameNum);
        }else{
            scanNumText.setVisibility(View.INVISIBLE);
            followAllButton.setVisibility(View.INVISIBLE);
            gameList.setVisibility(View.INVISIBLE);
        }
        List<RaidersHomeGameModel> items = ScanManager.getInstance().getNoAttentionList();
        // Without a ScanManager list the game is appended to the adapter's items; otherwise the
        // adapter takes that list and appends the game only if it is missing, so it is not shown
        // twice. setItems ignores an empty list, so the adapter's earlier items then stay.
        if(items == null){
            // The event object must be a RaidersHomeGameModel or the cast throws; a null game is
            // ignored by addItem.
            gameAdapter.addItem((RaidersHomeGameModel) game);
        }else{
            gameAdapter.setItems(items);
            if(!items.contains(game)){
                gameAdapter.addItem((RaidersHomeGameModel) game);
            }
        }
        gameAdapter.notifyDataSetChanged();
        // Past four games the list scrolls to keep the latest ones in view; with 7 found it
        // scrolls to item 3.
        if(scanGameNum > 4){
            gameList.scrollToItem(scanGameNum - 4);
        }
    }

    @Override
    public void onStart(int scanGameNum) {

    }

    @Override
    public void onGameListLoaded(List<RaidersHomeGameModel> games) {
        refreshList();
    }

    private void refreshList() {
        // Flags are updated before notifying so getView reads the new follow states.
        updateFollowAllVisibility();
        gameAdapter.notifyDataSetChanged();
    }

    /**
     * Picks recommendList after a recommend-list finish and noAttentionList otherwise, copies each
     * matching followed game's flag onto it by absId and counts the followed ones. Follow-all
     * shows only when some game is still unfollowed and no scan is running; with 5 games and 2
     * followed, 2 < 5 shows the button once the scan stops.
     */
    final void updateFollowAllVisibility() {
        List<RaidersHomeGameModel> originList;
        if (ScanManager.getInstance().getFinishType() == ScanManager.SCAN_FINISH_TYPE_RECOMMEND_LIST) {
            originList = recommendList;
        } else {
            originList = noAttentionList;
        }
        // With no list, or no followed games loaded, nothing changes, not even the button.
        if (originList != null && originList.size() > 0) {
            List<RaidersHomeGameModel> followedList = GameAttentionManager.getInstance().getGameList();
            if (followedList != null && followedList.size() > 0) {
                int followedNum = 0;
                for (RaidersHomeGameModel originGame : originList) {
                    if (originGame != null && !TextUtils.isEmpty(originGame.getAbsId())) {
                        // Every pair is compared, so the cost grows with the product of both list
                        // sizes; entries without absId are skipped on either side.
                        for (RaidersHomeGameModel followedGame : followedList) {
                            if (followedGame != null && !TextUtils.isEmpty(followedGame.getAbsId())) {
                                if (originGame.getAbsId().equals(followedGame.getAbsId())) {
                                    // The followed game's flag is copied back, so a game
                                    // unfollowed elsewhere is cleared here as well.
                                    originGame.setAttentioned(followedGame.getAttentioned());
                                    if (originGame.getAttentioned()) {
                                        followedNum++;
                                    }
                                }
                            }
                        }
                    }
                }
                if (followedNum < originList.size() && ScanManager.getInstance().getScanManagerState() != ScanManager.SCAN_MANAGER_STATE_START) {
                    followAllButton.setVisibility(View.VISIBLE);
                } else followAllButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Keeps its own list of games; lists passed in are copied, not shared.
     */
    class ScanGameAdapter extends BaseAdapter {

        List<RaidersHomeGameModel> items = new ArrayList<RaidersHomeGameModel>();

        public ScanGameAdapter(Context context){

        }

        /**
         * A null or empty list is ignored and the current items stay; clearItems is the way to
         * empty the adapter.
         */
        public void setItems(List<RaidersHomeGameModel> items){
            if(items != null && items.size() > 0) {
                this.items.clear();
                this.items.addAll(items);
            }
        }

        /**
         * A null item is ignored; each added item notifies the list right away.
         */
        public void addItem(RaidersHomeGameModel item){
            if(item != null) {
                items.add(item);
                notifyDataSetChanged();
            }
        }

        public void clearItems(){
            items.clear();
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        protected int getItemLayoutId(){
            return R.layout.scan_game_list_item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ScanGameViewHolder viewHolder;
            RaidersHomeGameModel model = items.get(position);
            // Rows are recycled: a row is inflated and its views cached in a ScanGameViewHolder
            // tag only when convertView is null.
            if(convertView == null){
                viewHolder = new ScanGameViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(getItemLayoutId(), parent, false);
                viewHolder.layout = convertView.findViewById(R.id.scan_layout);
                viewHolder.gameImage = (ImageView) convertView.findViewById(R.id.scan_game_image);
                viewHolder.gameName = (TextView) convertView.findViewById(R.id.scan_game_name);
                viewHolder.attendImage = (ImageView) convertView.findViewById(R.id.attend_image);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ScanGameViewHolder) convertView.getTag();
            }

            if(viewHolder.gameName != null){
                viewHolder.gameName.setText(model.getAbstitle());
            }
            if(viewHolder.gameImage != null){
                // The placeholder is set first so a recycled row does not show the previous game's
                // image while the new one loads.
                viewHolder.gameImage.setImageResource(R.drawable.default_170_170);
                ImageLoader.getInstance().displayImage(model.getAbsImage(), viewHolder.gameImage, imageOptions, new FadeInImageListener());
            }
            if(viewHolder.attendImage != null){
                // the attend toggle is only shown in scan states 3 and 4
                if (ScanManager.getInstance().getScanManagerState() == ScanManager.SCAN_MANAGER_STATE_STOP
                        || ScanManager.getInstance().getScanManagerState() == ScanManager.SCAN_MANAGER_STATE_FINISH) {
                    viewHolder.attendImage.setVisibility(View.VISIBLE);
                    if (model.getAttentioned()) {
                        viewHolder.attendImage.setSelected(true);
                    } else viewHolder.attendImage.setSelected(false);
                }else{
                    viewHolder.attendImage.setVisibility(View.GONE);
                }
                // The toggle carries its row's game as its tag, and each bind sets a new listener
                // built with this adapter.
                viewHolder.attendImage.setTag(model);
                viewHolder.attendImage.setOnClickListener(new AttendImageClickListener(this));
            }
            return convertView;

        }

        class ScanGameViewHolder{
            View layout;
            ImageView gameImage;
            TextView gameName;
            ImageView attendImage;
        }
    }



    /**
     * Fades an image in only the first time its URI finishes loading in this process; later loads
     * of the same URI show it directly.
     */
    private static class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * Static, so the faded URIs are shared by all listener instances; the synchronized wrapper
         * locks each single call on the list.
         */
        static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUris.contains(imageUri);
                if (firstDisplay) {
                    // The second argument is the fade duration in milliseconds.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUris.add(imageUri);
                }
            }
        }
    }

}
