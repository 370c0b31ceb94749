/*
 * Shows the account page: avatar, nickname, level, experience bar, a new-message dot and a list of
 * entries that open other screens, most of which first require login. onCreate prepares image
 * options and the loading dialog. onCreateView inflates and binds the layout once. onResume
 * subscribes the fragment to five user-event types through RunningEnvironment and redraws every
 * section, and onPause removes the same five. Tapping the avatar while logged in opens an action
 * sheet. Image results with codes 10018 or 10019 are cropped to 250x250, and the crop result
 * (10020) is saved and uploaded by AvatarUploadTask, whose callback clears the cached avatar and
 * redraws the page.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.sina.engine.base.log.Logger;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.FeedBackActivity;
import com.sina.sinaraider.activity.GameAttentionActivity;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.MyAnswerActivity;
import com.sina.sinaraider.activity.MyAttentionQuestionActivity;
import com.sina.sinaraider.activity.MyCollectAnswerActivity;
import com.sina.sinaraider.activity.MyNoticeActivity;
import com.sina.sinaraider.activity.MyQuestionsActivity;
import com.sina.sinaraider.activity.RaiderCollectionActivity;
import com.sina.sinaraider.activity.SettingActivity;
import com.sina.sinaraider.activity.UserEditNickNameActivity;
import com.sina.sinaraider.constant.DebugConfig;
import com.sina.sinaraider.custom.view.ActionSheet;
import com.sina.sinaraider.custom.view.BadgeView;
import com.sina.sinaraider.custom.view.CustomDialogs;
import com.sina.sinaraider.custom.view.RoundImageView;
import com.sina.sinaraider.custom.view.pulltozoom.PullToZoomScrollViewEx;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.helper.BitmapUtils;
import com.sina.sinaraider.helper.DensityUtils;
import com.sina.sinaraider.helper.ImageFileUtils;
import com.sina.sinaraider.request.process.CheckStatusStore;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;
import com.sina.sinaraider.sharesdk.UserAddRemoveListener;
import com.sina.sinaraider.sharesdk.UserChangeListener;
import com.sina.sinaraider.sharesdk.UserInfoChangedListener;
import com.sina.sinaraider.sharesdk.UserInfoListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.sharesdk.UserStateListener;
import com.sina.sinaraider.usercredit.NetworkChecker;
import com.sina.sinaraider.usercredit.QaManager;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * User events reach this class only between onResume and onPause, while it is registered with
 * RunningEnvironment. Anything that changed while paused is picked up by the full refreshUserInfo
 * call in onResume.
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener,
        UserChangeListener, UserInfoListener, UserInfoChangedListener,
        UserStateListener, UserAddRemoveListener {

    /**
     * Caches avatars in memory and on disk. Because of that, clearHeadCache has to delete both
     * copies before a re-uploaded avatar at the same URL is fetched again.
     */
    private DisplayImageOptions imageOptions;

    private RoundImageView headView;
    private TextView nickNameText;
    private BadgeView msgBadge;
    private ProgressBar expProgress;
    private TextView levelText;
    private ImageView medalImage;
    private TextView progressText;

    private View unloginLayout;
    private View loginLayout;
    private View familyView;
    private View lineLargeView;
    private View lineSmallView;
    private View loginButton;
    /**
     * Package-visible so HeaderLayoutListener can measure it and size the zoomable header of
     * scrollView from it.
     */
    ViewGroup topLayout;

    private View attendGameView;
    private View raiderCollectView;
    private View myQuestionsView;
    private View myAnswerView;
    private View myAttendQuestionView;
    private View collectAnswerView;
    private View notificationView;
    private View feedbackView;
    private View settingView;

    /**
     * Shown by AvatarUploadTask while the avatar uploads, and dismissed in AvatarUploadCallback's
     * finally block whatever the result.
     */
    LoadingDialog loadingDialog;

    /**
     * Package-visible so HeaderLayoutListener can set its header layout params after the first
     * layout.
     */
    PullToZoomScrollViewEx scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default uncaught-exception handler for every thread in the process, not
        // just this screen, each time the fragment is created.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
        // The shared GameAttentionManager is initialized at most once, guarded by its own
        // isInitialized flag.
        if (!GameAttentionManager.getInstance().isInitialized()) {
            GameAttentionManager.getInstance().initialize();
        }
        initImageOptions();
        // The dialog must exist before onCreateView, because initViews sets its message.
        if (loadingDialog==null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
    }

    /**
     * Builds the avatar options: memory and disk caching on, everything else left at the library
     * defaults.
     */
    private void initImageOptions() {
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When needInflateRootView() is false, the earlier rootView is returned and initViews is not
        // run again.
        if (needInflateRootView()) {
            rootView = inflater.inflate(R.layout.user_fragment, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    /**
     * Looks up and wires every view. It runs only when a new root view is inflated, so the
     * visibility of the attended-games and family entries is decided here and not re-checked on
     * resume.
     */
    private void initViews(View v) {
        headView = (RoundImageView) v.findViewById(R.id.user_header_view);
        // The 5dp corner radius is converted to pixels for the current screen density.
        headView.setCornerRadius(DensityUtils.dpToPx(getActivity(), 5.0F));
        headView.setOnClickListener(this);

        nickNameText = (TextView)v.findViewById(R.id.user_nickname);
        nickNameText.setOnClickListener(this);

        attendGameView = v.findViewById(R.id.ly_user_attendgame);
        if (QaManager.getInstance().isMyAttentionedGamePageVisiable()) {
            attendGameView.setVisibility(View.VISIBLE);
        }else {
            attendGameView.setVisibility(View.GONE);
        }
        attendGameView.setOnClickListener(this);
        // The long-click listener is attached only in debug builds.
        if (DebugConfig.DEBUG) {
            attendGameView.setOnLongClickListener(new AttendGameLongClickListener(this));
        }

        raiderCollectView = v.findViewById(R.id.ly_raider_collect);
        raiderCollectView.setOnClickListener(this);

        myQuestionsView = v.findViewById(R.id.ly_myquestions);
        myQuestionsView.setOnClickListener(this);
        myAnswerView = v.findViewById(R.id.ly_myanswer);
        myAnswerView.setOnClickListener(this);
        myAttendQuestionView = v.findViewById(R.id.ly_myattend_question);
        myAttendQuestionView.setOnClickListener(this);

        collectAnswerView = v.findViewById(R.id.ly_collect_answer);
        collectAnswerView.setOnClickListener(this);
        notificationView = v.findViewById(R.id.ly_my_notification);
        notificationView.setOnClickListener(this);
        feedbackView = v.findViewById(R.id.ly_feedback);
        feedbackView.setOnClickListener(this);
        settingView = v.findViewById(R.id.ly_setting);
        settingView.setOnClickListener(this);

        lineLargeView = v.findViewById(R.id.set_line_l);
        lineSmallView = v.findViewById(R.id.set_line_s);
        familyView = v.findViewById(R.id.ly_family);
        // The family entry appears only if both flags are true. The two divider views swap
        // accordingly, so exactly one of them is visible in either case.
        boolean isRecommend = CheckStatusStore.getInstance().isRecommend(getActivity());
        boolean visible = QaManager.getInstance().isFamilyAppVisible();
        if (isRecommend && visible) {
            familyView.setVisibility(View.VISIBLE);
            // The icon is requested only on the branch where the entry is shown.
            SimpleDraweeView draweeView = (SimpleDraweeView) v.findViewById(R.id.iv_family_app);
            draweeView.setImageURI(Uri.parse("http://images.example/family/icon_120x120.png"));
            familyView.setOnClickListener(this);
            lineLargeView.setVisibility(View.GONE);
            lineSmallView.setVisibility(View.VISIBLE);
        }else {
            familyView.setVisibility(View.GONE);
            lineLargeView.setVisibility(View.VISIBLE);
            lineSmallView.setVisibility(View.GONE);
        }

        loginButton = v.findViewById(R.id.user_login_button);
        loginButton.setOnClickListener(this);

        levelText = (TextView) v.findViewById(R.id.tv_level);
        levelText.setOnClickListener(this);
        medalImage = (ImageView) v.findViewById(R.id.iv_medalLevel);
        medalImage.setOnClickListener(this);
        // The dot is attached to the notification row and shown without a count. refreshMsgCount
        // only shows or hides it.
        msgBadge = new BadgeView(getActivity(), notificationView);
        setupBadge(msgBadge, 30, 0);
        expProgress = (ProgressBar) v.findViewById(R.id.progress);
        progressText = (TextView) v.findViewById(R.id.tv_progress);
        loginLayout = v.findViewById(R.id.user_login_ly);
        unloginLayout = v.findViewById(R.id.user_unlogin_ly);

        scrollView = (PullToZoomScrollViewEx) v.findViewById(R.id.scroll_view);
        scrollView.setZoomEnabled(true);
        topLayout = (ViewGroup) v.findViewById(R.id.personal_top_layout);

        // Set here because AvatarUploadTask just calls show() on the dialog.
        loadingDialog.setMessage(R.string.userinfo_header_uploading);
    }

    /**
     * Called from every refreshUserInfo. Each listener removes itself on its first layout pass, so
     * they don't pile up as long as a layout follows each call.
     */
    private void registerLayoutListener(){
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
    }

    /**
     * x and y are margins in dp, converted to pixels. For example, (30, 0) places the dot 30dp by
     * 0dp from its anchor position. The dot itself is 8dp square.
     */
    private void setupBadge(BadgeView badge, int x, int y) {
        badge.setBackgroundResource(R.drawable.notif_back);
        badge.setBadgePosition(7);
        badge.setBadgeMargin(DensityUtils.dpToPx(getActivity(), x), DensityUtils.dpToPx(getActivity(), y));
        badge.setWidth(DensityUtils.dpToPx(getActivity(), 8.0F));
        badge.setHeight(DensityUtils.dpToPx(getActivity(), 8.0F));
        badge.setDotMode(true);
    }

    /**
     * Removes exactly the five listener types that onResume adds, so no user event updates the
     * views while the fragment is paused.
     */
    @Override
    public void onPause() {
        Logger.log("MF", "onPause");
        RunningEnvironment.getInstance().removeUIListener(UserAddRemoveListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(UserInfoListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(UserInfoChangedListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(UserStateListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(UserChangeListener.class, this);
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.log("MF", "onHiddenChanged:" + hidden);
        // Only when the fragment becomes visible again is a full sync requested. The resulting
        // changes come back through the listener callbacks, not through this method.
        if (!hidden) {
            AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.ALL);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("MF", "onResume");
        RunningEnvironment.getInstance().addUIListener(UserChangeListener.class, this);
        RunningEnvironment.getInstance().addUIListener(UserStateListener.class, this);
        RunningEnvironment.getInstance().addUIListener(UserInfoChangedListener.class, this);
        RunningEnvironment.getInstance().addUIListener(UserInfoListener.class, this);
        RunningEnvironment.getInstance().addUIListener(UserAddRemoveListener.class, this);
        // Reads the current state directly, covering any events missed while unregistered.
        refreshUserInfo();
    }

    /**
     * Redraws login state, nickname, level and message dot from UserManager, then re-sizes the
     * header after the next layout. It is package-visible because AvatarUploadCallback calls it
     * after a successful upload. It needs initViews to have run, since it touches the bound views.
     */
    final void refreshUserInfo() {
        refreshLoginState();
        refreshNickName();
        refreshLevelInfo();
        refreshMsgCount();
        registerLayoutListener();
    }

    /**
     * Logged in: the avatar sits at the parent's left edge and loads from the current head URL.
     * Logged out: the avatar is centered and always shows the default drawable.
     */
    private void refreshLoginState(){
        if (UserManager.getInstance().isLogin()) {
            loginLayout.setVisibility(View.VISIBLE);
            unloginLayout.setVisibility(View.GONE);
            String headUrl = UserManager.getInstance().getCurrentHeadUrl();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headView.getLayoutParams();
            // addRule with anchor 0 removes CENTER_HORIZONTAL before ALIGN_PARENT_LEFT is added.
            // Without this, a params object left centered by an earlier logged-out pass would
            // carry both rules.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            headView.setLayoutParams(params);
            // A null or empty URL falls back to the default drawable instead of calling the image
            // loader.
            if (headUrl != null && headUrl.length() > 0) {
                ImageLoader.getInstance().displayImage(headUrl, headView, imageOptions, new ImageLoadListener());
            } else {
                headView.setImageResource(R.drawable.info_head_bg);
            }
        }
        else {
            loginLayout.setVisibility(View.GONE);
            unloginLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headView.getLayoutParams();
            // This mirrors the logged-in branch: the left-align rule is removed before centering.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            headView.setLayoutParams(params);
            headView.setImageResource(R.drawable.info_head_bg);
        }
    }

    private void refreshNickName(){
        String nickName = UserManager.getInstance().getCurrentNickName();
        if (nickName != null && nickName.length() > 0) {
            nickNameText.setText(nickName);
        }
        else {
            // An empty text clears the view, so a previous user's name does not stay visible after
            // logout.
            nickNameText.setText(new String());
        }
    }

    /**
     * Shows "LV" plus the level, so level 3 becomes "LV3". The medal icon appears only when the
     * medal level is exactly 1; 0, 2 or any other value hides it.
     */
    private void refreshLevelInfo(){
        int level = UserManager.getInstance().getCurrentLevel();
        int medalLevel = UserManager.getInstance().getCurrentMedalLevel();
        String levelStr = "LV" + level;
        levelText.setText(levelStr);
        levelText.setVisibility(View.VISIBLE);
        if (medalLevel == 1) {
            medalImage.setVisibility(View.VISIBLE);
        }else {
            medalImage.setVisibility(View.GONE);
        }
        int expPercent = UserManager.getInstance().getCurrentExperiencePercent();
        // The percentage goes straight into the bar, so it is read against the bar's maximum as
        // set in the layout.
        expProgress.setProgress(expPercent);
        String expReference = UserManager.getInstance().getCurrentExperienceReference();
        progressText.setText(expReference);
    }

    /**
     * The badge is null only before initViews has run. After that, only whether the count is zero
     * matters: 0 hides the dot and any other value, including a negative one, shows it.
     */
    private void refreshMsgCount(){
        if (msgBadge != null) {
            int count = UserManager.getInstance().getCurrentNewMsgCount();
            if (count == 0) {
                msgBadge.hide();
            }
            else {
                msgBadge.show();
            }
        }
    }

    /**
     * Dispatches on the clicked view's id. Level and medal open the help page. Attended games,
     * feedback and settings open without a login check. Collections, questions, answers, attended
     * questions, collected answers and notifications call doLogin when logged out and open their
     * screen otherwise.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_level || id == R.id.iv_medalLevel) {
            AppHelper.openHelpPage(getActivity());
        } else if (id == R.id.ly_user_attendgame) {
            Intent intent = new Intent(getActivity(), GameAttentionActivity.class);
            getActivity().startActivity(intent);
        }
        else if (id == R.id.ly_raider_collect) {
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
            }
            else {
                Intent intent = new Intent(getActivity(), RaiderCollectionActivity.class);
                getActivity().startActivity(intent);
            }
        }
        else if (id == R.id.ly_myquestions) {
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
            }
            else {
                Intent intent = new Intent(getActivity(), MyQuestionsActivity.class);
                getActivity().startActivity(intent);
            }
        }
        else if (id == R.id.ly_myanswer) {
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
            }
            else {
                Intent i = new Intent(getActivity(), MyAnswerActivity.class);
                getActivity().startActivity(i);
            }
        }
        else if (id == R.id.ly_myattend_question) {
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
            }
            else {
                Intent i = new Intent(getActivity(), MyAttentionQuestionActivity.class);
                getActivity().startActivity(i);
            }
        }
        else if (id == R.id.ly_collect_answer) {
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
            } else {
                Intent intent = new Intent(getActivity(), MyCollectAnswerActivity.class);
                getActivity().startActivity(intent);
            }
        }
        else if (id == R.id.ly_my_notification) {
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
            }
            else {
                Intent intent = new Intent(getActivity(), MyNoticeActivity.class);
                getActivity().startActivity(intent);
            }
        }
        else if (id == R.id.ly_feedback) {
            Intent i = new Intent(getActivity(), FeedBackActivity.class);
            getActivity().startActivity(i);
        }
        else if (id == R.id.ly_setting) {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            getActivity().startActivity(intent);
        }
        else if (id == R.id.ly_family) {
            // If the package is installed it is launched. Otherwise a yes/no dialog appears: yes
            // goes through InstallConfirmListener to the download page, and no only closes the
            // dialog.
            if (AppHelper.isPackageInstalled(getActivity(), "com.sina.sinaraider")) {
                AppHelper.launchPackage(getActivity(), "com.sina.sinaraider");
            }
            else {
                new CustomDialogs.AlertDialogBuilder(getActivity())
                        .setTitle("提示")
                        .setMessage("是否安装全民手游攻略APP？")
                        .setPositiveButton("是", new InstallConfirmListener(this))
                        .setNegativeButton("否", new InstallDialogDismissListener(this))
                        .create().show();
            }
        }
        else if (id == R.id.user_nickname) {
            // The nickname editor opens even when logged out. It is started from the activity with
            // code 10001, and the matching branch in onActivityResult rereads the name from
            // UserManager.
            Intent intent = new Intent();
            intent.setClass(getActivity(), UserEditNickNameActivity.class);
            getActivity().startActivityForResult(intent, 10001);
        }
        else if (id == R.id.user_login_button) {
            // When already logged in, tapping the login button does nothing.
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
            }
        }
        else if (id == R.id.user_header_view) {
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
            }
            else {
                showAvatarPicker();
            }
        }
    }

    /**
     * Shows two items, pick photo then take photo, plus a cancel title, and closes on an outside
     * touch. The child fragment manager ties the sheet to this fragment, and
     * AvatarActionSheetListener decides what each item does.
     */
    private void showAvatarPicker() {
        ActionSheet.createBuilder(getActivity(), getChildFragmentManager()).setCancelTitle(getString(R.string.userinfo_cancel))
                .setItemTitles(getString(R.string.userinfo_pick_photo),
                        getString(R.string.userinfo_take_photo)).setCancelableOnTouchOutside(true)
                .setListener(new AvatarActionSheetListener(this)).show();
    }

    @Override
    public void onUserAdded(String platformId, PlatformType platform, UserItem item) {
        // Adding or removing a user changes both the login layout and the name, so both are
        // redrawn; level and message dot are not.
        refreshLoginState();
        refreshNickName();
    }

    @Override
    public void onUserRemoved(UserItem item) {
        refreshLoginState();
        refreshNickName();
    }

    @Override
    public void onUserInfoChanged(String platformId) {
        Logger.log("AI", "onUserInfoChanged");
        refreshLoginState();
        refreshNickName();
    }

    /**
     * Each statistics-style event redraws only the one section it affects: experience updates the
     * level row, and statistics update the message dot.
     */
    @Override
    public void onUserExperienceChanged(String platformId) {
        Logger.log("AI", "onUserExperienceChanged");
        refreshLevelInfo();
    }

    @Override
    public void onUserStatisticsChanged(String platformId) {
        Logger.log("AI", "onUserStatisticsChanged");
        refreshMsgCount();
    }

    /**
     * Only RESULT_OK is handled. Codes 10018 and 10019 are treated alike: extras and data Uri are
     * copied into a fresh intent for handlePickedImage, which starts the crop. The crop returns
     * with 10020, and code 10001 follows the nickname editor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == android.app.Activity.RESULT_OK) {
            if (requestCode == 10020) {
                if (data != null) {
                    // The cropper returns the image inline under "data" because cropImage asked
                    // for return-data. A missing bitmap leaves the avatar unchanged and starts no
                    // upload.
                    Bitmap headBitmap = data.getParcelableExtra("data");
                    if (headBitmap != null) {
                        // The bitmap is written to Avatar.jpg and then recycled, so only the file
                        // path goes on to the upload.
                        String filePath = ImageFileUtils.saveBitmap(getActivity(), "Avatar.jpg",
                                headBitmap);
                        if (!headBitmap.isRecycled()) {
                            headBitmap.recycle();
                        }
                        uploadAvatar(filePath);
                    }
                }
            }
            else if (requestCode == 10018) {
                Intent fulledIntent = new Intent();
                if (data.getExtras() != null) {
                    fulledIntent.putExtras(data.getExtras());
                }
                if (data.getData() != null) {
                    fulledIntent.setData(data.getData());
                }
                handlePickedImage(fulledIntent);
            }
            else if (requestCode == 10019) {
                Intent fulledIntent = new Intent();
                if (data.getExtras() != null) {
                    fulledIntent.putExtras(data.getExtras());
                }
                if (data.getData() != null) {
                    fulledIntent.setData(data.getData());
                }
                handlePickedImage(fulledIntent);
            }
            else if (requestCode == 10001) {
                String name = UserManager.getInstance().getCurrentNickName();
                // An empty name leaves the current text in place.
                if (!TextUtils.isEmpty(name)) {
                    nickNameText.setText(name);
                }
            }
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
    }

    /**
     * The upload is handed to NetworkChecker as a Runnable, which controls whether it runs.
     */
    private void uploadAvatar(final String filePath) {
        new NetworkChecker(getActivity(), new AvatarUploadTask(this, filePath));
    }

    /**
     * Prefers the data Uri, which is re-saved through resolveImageUri and then cropped. With no
     * Uri it falls back to a bitmap in the "data" extra: that bitmap is inserted into the media
     * store, resolved, cropped and then recycled. With neither, no crop is started.
     */
    private void handlePickedImage(Intent data) {
        if (data != null) {
            Uri uri = resolveImageUri(data.getData());
            if (uri != null) {
                cropImage(uri);
            }
            else {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap bitmap = extras.getParcelable("data");
                    if (bitmap != null) {
                        String strUri = MediaStore.Images.Media.insertImage(getActivity()
                                .getContentResolver(), bitmap, null, null);
                        cropImage(resolveImageUri(Uri.parse(strUri)));
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    /**
     * Decodes the file behind the Uri through BitmapUtils, inserts the decoded bitmap into the
     * media store as a new image and returns that new Uri. If the insert gives null or an empty
     * string, the input Uri is returned unchanged, and a null input returns null.
     */
    private Uri resolveImageUri(Uri uri) {
        if (uri != null) {
            Bitmap bitmap = BitmapUtils.decodeFileWithRotation(ImageFileUtils.getPathFromUri(getActivity(), uri));
            String url = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                    bitmap, null, null);
            if (!TextUtils.isEmpty(url)) {
                uri = Uri.parse(url);
            }
        }
        return uri;
    }

    /**
     * Requests a square 1:1 crop scaled to 250x250 JPEG, with face detection off and the result
     * returned inline as a bitmap. The result comes back under request code 10020.
     */
    private void cropImage(Uri uri) {
        Intent it = new Intent("com.android.camera.action.CROP");
        it.putExtra("crop", "true");
        it.putExtra("aspectX", 1);
        it.putExtra("aspectY", 1);
        it.putExtra("outputX", 250);
        it.putExtra("outputY", 250);
        it.putExtra("outputFormat", "JPEG");
        it.putExtra("noFaceDetection", true);
        it.putExtra("return-data", true);
        // From API 19 the crop gets a file Uri built from the resolved path, or the Uri itself when
        // it resolves to none; below that it gets the content Uri itself.
        if (Build.VERSION.SDK_INT >= 19) {
            String filePath = ImageFileUtils.getPathFromUri(getActivity(), uri);
            it.setDataAndType(filePath == null ? uri : Uri.fromFile(new File(filePath)), "image/*");
        }
        else {
            ImageFileUtils.getPathFromUri(getActivity(), uri);
            it.setDataAndType(uri, "image/*");
        }
        // Started from the activity, so the result is delivered to the activity's onActivityResult
        // with code 10020.
        getActivity().startActivityForResult(it, 10020);
    }

    /**
     * Package-visible for AvatarUploadCallback. It deletes the disk-cache file for the current
     * avatar URL and clears the whole memory cache, not just that entry, so the next
     * refreshLoginState downloads the avatar again. With a null or empty URL nothing is cleared.
     */
    final void clearHeadCache() {
        String headUrl = UserManager.getInstance().getCurrentHeadUrl();
        if (headUrl != null && headUrl.length() > 0) {
            File file = DiskCacheUtils.findInCache(headUrl, ImageLoader.getInstance()
                    .getDiscCache());
            if (file != null && file.exists()) {
                file.delete();
            }
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    /**
     * The class is static, so its record of animated URLs is shared by all instances of the
     * fragment for the life of the process.
     */
    private static class ImageLoadListener extends SimpleImageLoadingListener {

        // fade in each image only the first time it is shown
        static final List<String> animatedUris = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap skips the fade and leaves the URL unrecorded, so a later successful
            // load of the same URL still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean animate = !animatedUris.contains(imageUri);
                if (animate) {
                    // Fades the view in over 500 ms, then records the URL so later loads of it
                    // appear without animation.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    animatedUris.add(imageUri);
                }
            }
        }
    }
}
