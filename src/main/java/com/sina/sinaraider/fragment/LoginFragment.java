/*
 * Signs the user in by phone number plus a server-sent code, or through a third-party account.
 * requestCode disables the code button until a code callback re-enables it, at once or after a
 * countdown. Third-party login authorizes through AuthorizeManager, stores the returned account
 * with UserManager, then logs in with it. Both paths show loadingDialog and end in onLoginSuccess
 * or onLoginFailed, which close it. On success the screen sets RESULT_OK and then either closes or
 * returns to MainActivity.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinagame.share.action.ShareActionListener;
import com.sina.sinagame.share.action.ShareActionResult;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeManager;
import com.sina.sinagame.sharesdk.BaseShareActionListener;
import com.sina.sinagame.usercredit.AccountItem;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.helper.TitleBarHelper;
import com.sina.sinaraider.sharesdk.CodeNumber;
import com.sina.sinaraider.sharesdk.CodeNumberListener;
import com.sina.sinaraider.sharesdk.LoginListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;

/**
 * 登录：第三方平台（微博、QQ、微信）授权后登录，或手机号+验证码登录
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, LoginListener,
        CodeNumberListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView codeButton;
    /**
     * Shown from the start of a login until a callback dismisses it; while it shows, onKeyDown
     * makes back close only the dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * One message dialog reused for every prompt on this screen.
     */
    private MessageDialog toastView;
    /**
     * Kept so onDestroy can cancel a running countdown; set only when the server gives a positive
     * wait.
     */
    private CountDownTimer codeTimer;
    /** 从推送进入时的推荐，返回时回到主界面 */
    protected Recommendation pushRecommendation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both dialogs are built once here, before any click can need them.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage(R.string.login_loading);
        toastView = new MessageDialog(getActivity());
        // Reads push data from the intent that launched the activity; onNewIntent repeats this for
        // later intents.
        readPushRecommendation(getActivity().getIntent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (needInflateRootView()) {
            rootView = inflater.inflate(R.layout.login_fragment, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(View v) {
        View titleLayout = v.findViewById(R.id.title_layout);
        TitleBarHelper.setTitleText(titleLayout, getString(R.string.login_title));
        TitleBarHelper.setTitleBackgroundColor(titleLayout, getResources().getColor(R.color.title_bar_bg_color));
        TitleBarHelper.setTitleTextColor(titleLayout, getResources().getColor(R.color.white));
        TitleBarHelper.setTitleReturnIcon(titleLayout, R.drawable.back_meun);
        // The back arrow reports to onClick, which recognises it by the id title_turn_return.
        TitleBarHelper.setTitleReturnClickListener(titleLayout, this);

        phoneEdit = (EditText) v.findViewById(R.id.login_phone);
        codeEdit = (EditText) v.findViewById(R.id.login_code);
        codeButton = (TextView) v.findViewById(R.id.login_get_code);
        codeButton.setOnClickListener(this);
        v.findViewById(R.id.login_button).setOnClickListener(this);
        v.findViewById(R.id.login_weibo).setOnClickListener(this);
        v.findViewById(R.id.login_qq).setOnClickListener(this);
        v.findViewById(R.id.login_wechat).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so its ticks no longer update codeButton after the fragment is
        // destroyed.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_turn_return) {
            finishWithAnimation();
        } else if (id == R.id.login_get_code) {
            requestCode();
        } else if (id == R.id.login_button) {
            loginWithPhone();
        } else if (id == R.id.login_weibo) {
            authorize(PlatformType.SinaWeibo);
        } else if (id == R.id.login_qq) {
            authorize(PlatformType.QQ);
        } else if (id == R.id.login_wechat) {
            authorize(PlatformType.Wechat);
        }
    }

    private String getPhone() {
        // Trimmed, so a number made only of spaces counts as empty.
        return phoneEdit.getText().toString().trim();
    }

    /**
     * 手机号为空时提示，不发请求
     */
    private void requestCode() {
        String phone = getPhone();
        if (TextUtils.isEmpty(phone)) {
            toastView.setMessage(R.string.login_phone_empty).show();
            return;
        }
        // Disabled before the request so repeated taps send no further requests; the code
        // callbacks below enable it again.
        codeButton.setEnabled(false);
        UserManager.getInstance().requestCodeNumber(phone, this);
    }

    private void loginWithPhone() {
        String phone = getPhone();
        String code = codeEdit.getText().toString().trim();
        // The phone is checked first, so only the first missing field is reported.
        if (TextUtils.isEmpty(phone)) {
            toastView.setMessage(R.string.login_phone_empty).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toastView.setMessage(R.string.login_code_empty).show();
            return;
        }
        loadingDialog.show();
        UserManager.getInstance().login(phone, code, this);
    }

    /**
     * 第三方平台授权，拿到平台帐号后向服务器登录
     */
    private void authorize(PlatformType type) {
        loadingDialog.show();
        // A new listener for each attempt; it reports the login result back through
        // LoginFragment.this.
        AuthorizeManager.getInstance().authorize(getActivity(), type, new PlatformAuthorizeListener());
    }

    class PlatformAuthorizeListener extends BaseShareActionListener {
        @Override
        public void onComplete(ShareActionResult result, int action) {
            AccountItem item = result.getAccount();
            // Any callback that is not an authorize carrying an account just closes the loading
            // dialog without a message.
            if (action != ShareActionListener.ACTION_AUTHORIZE || item == null) {
                loadingDialog.dismiss();
                return;
            }
            // The platform account is stored before logging in with its user name and platform.
            UserManager.getInstance().addSocialAccount(item.getUserName(), item.getNickName(),
                    item.getAvatar(), item.getGender(), item.getProtocol(), item.getUnionName(),
                    item.getResource(), item.getPassword(), item.getPriority(), item.getLastSync(),
                    item.getExpiresin());
            // The outcome arrives in onLoginSuccess or onLoginFailed of this fragment.
            UserManager.getInstance().login(item.getUserName(), result.getPlatformType(), LoginFragment.this);
        }

        @Override
        public void onError(ShareActionResult result, int action) {
            // Checked because the dialog may already have been closed, e.g. by the back key.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            toastView.setMessage(R.string.login_authorize_failed).show();
        }
    }

    @Override
    public void onCodeNumberSuccess(String phone, CodeNumber codeNumber) {
        toastView.setMessage(R.string.login_code_sent).show();
        // 等待validtime秒后才能重新获取
        int seconds = codeNumber == null ? 0 : codeNumber.getValidtime();
        if (seconds <= 0) {
            codeButton.setEnabled(true);
            return;
        }
        // The multiplication is done in long, so a large validtime cannot overflow int.
        codeTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeButton.setText(getString(R.string.login_code_wait, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                codeButton.setText(R.string.login_get_code);
                codeButton.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void onCodeNumberFailed(String phone, String reason) {
        // The button is enabled again and the server's reason text is shown as given.
        codeButton.setEnabled(true);
        toastView.setMessage(reason).show();
    }

    @Override
    public void onLoginFailed(String account, PlatformType platformType, String code, String message) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        toastView.setMessage(message).show();
    }

    @Override
    public void onLoginSuccess(String account, PlatformType platformType, UserItem userItem, String code,
            String message) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The dialog is closed first; after that nothing happens if the activity is gone or
        // finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        toastView.setMessage(R.string.login_success).show();
        // RESULT_OK lets the calling activity see that login succeeded.
        getActivity().setResult(android.app.Activity.RESULT_OK);
        // With a recommendation read from the launching intent, the user goes to MainActivity;
        // otherwise this screen just closes.
        if (pushRecommendation != null) {
            backToMain();
        } else {
            finishWithAnimation();
        }
    }

    public boolean isDialogShowing() {
        // False before onCreate has built the dialog.
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * 对话框显示时返回键只关闭对话框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isDialogShowing()) {
            loadingDialog.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        readPushRecommendation(intent);
    }

    private void readPushRecommendation(Intent intent) {
        // Reset first, so an intent without an action clears a recommendation left from an earlier
        // intent.
        pushRecommendation = null;
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            // The type name and identifier taken from the intent select the recommendation in
            // PushManager.
            pushRecommendation = PushManager.getInstance().getRecommendation(
                    RoyaltyIntentBuilder.getRoyalTypeName(intent), RoyaltyIntentBuilder.getRoyalIdentify(intent));
        }
    }

    public Recommendation getPushRecommendation() {
        return pushRecommendation;
    }

    public void backToMain() {
        Intent toMain = new Intent(getActivity(), MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and closes the
        // activities above it, instead of starting a second copy.
        toMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        toMain.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getActivity().startActivity(toMain);
        finishWithAnimation();
    }

    public void finishWithAnimation() {
        // overridePendingTransition runs right after finish so the given exit animation applies to
        // this closing.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }
}
