/*
 * Shows the about page. onCreateView inflates the layout once, when needInflateRootView() allows
 * it, and initViews sets up the title bar and the version label read from AppHelper. The title bar
 * return button and the back key both go through finishPage, which closes the host activity with a
 * slide-out animation. In debug builds a long press on the logo builds a text report from
 * StatisticsManager, and from UserManager when a user is logged in, and shows it in an InfoDialog.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.sinaraider.R;
import com.sina.sinaraider.constant.DebugConfig;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.helper.TitleBarHelper;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.InfoDialog;
import com.sina.sinaraider.usercredit.StatisticsManager;

public class AboutFragment extends BaseFragment implements View.OnClickListener{
    private View            titleLayout;
    private ImageView       returnButton;
    private TextView        versionText;
    private ImageView       logoView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and wired only when needInflateRootView() allows it. Otherwise the
        // rootView already held is returned without running initViews again.
        if (needInflateRootView()) {
            rootView = inflater.inflate(R.layout.about_fragment, container, false);
            initViews(rootView);
        }
        return rootView;
    }
    
    /**
     * The logo lookup is null-checked before it is wired, but tv_ver is used directly, so the
     * layout must contain it.
     */
    private void initViews(View layout) {
        initTitleBar(layout);
        versionText = (TextView) layout.findViewById(R.id.tv_ver);
        String verName = AppHelper.getVersionName(getActivity());
        versionText.setText("当前版本" + verName);
        logoView = (ImageView) layout.findViewById(R.id.logo);
        // Debug builds reveal device and account details on a long press of the logo
        if (DebugConfig.DEBUG) {
            if (logoView != null) {
                logoView.setOnLongClickListener(new DeviceInfoLongClickListener());
            }
        }
    }
    
    /**
     * Styles the shared title bar through TitleBarHelper and registers this fragment as the return
     * button's click listener, so taps on it reach onClick.
     */
    private void initTitleBar(View rootView) {
        titleLayout = rootView.findViewById(R.id.title_layout);
        TitleBarHelper.setTitleText(titleLayout, "关于");
        TitleBarHelper.setTitleBackgroundColor(titleLayout, getResources().getColor(R.color.title_bar_bg_color));
        TitleBarHelper.setTitleTextColor(titleLayout, getResources().getColor(R.color.white));
        TitleBarHelper.setTitleReturnIcon(titleLayout, R.drawable.back_meun);
        returnButton = (ImageView) rootView.findViewById(R.id.title_turn_return);
        returnButton.setOnClickListener(this);
    }
    
    /**
     * Returns true for every key code, which reports each key as handled; only the back key also
     * closes the page.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishPage();
        }
        return true;
    }
    
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_turn_return) {
            finishPage();
        }
    }
    
    /**
     * overridePendingTransition is called right after finish() so the closing activity uses
     * push_still and push_right_out instead of the default transition.
     */
    protected void finishPage() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }
    
    /**
     * Attached in initViews only when DebugConfig.DEBUG is set, so release builds never show this
     * report.
     */
    class DeviceInfoLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            StringBuilder sb = new StringBuilder();
            sb.append("设备ID:" + StatisticsManager.getInstance().getDeviceId() + "\n");
            sb.append("初次启动状态:" + StatisticsManager.getInstance().isDeviceFirstLaunch() + "\n");
            sb.append("初次使用时间：" + StatisticsManager.getInstance().getDeviceFirstLaunchTime() + "\n");
            // User fields are added only when UserManager reports a login; otherwise the report
            // holds just the three device lines.
            if(UserManager.getInstance().isLogin()) {
                sb.append("用户guid:" + UserManager.getInstance().getCurrentGuid() + "\n");
                sb.append("用户token:" + UserManager.getInstance().getCurrentGtoken() + "\n");
                sb.append("用户deadline:" + UserManager.getInstance().getCurrentDeadLine() + "\n");
                sb.append("用户nickname:" + UserManager.getInstance().getCurrentNickName() + "\n");
                sb.append("用户登陆方式:" + UserManager.getInstance().getCurrentProtocol()+ "\n");
                sb.append("用户平台ID:" + UserManager.getInstance().getCurrentPlatformAccount()+ "\n");
            }
            String info = sb.toString();
            info = TextUtils.isEmpty(info) ? "无" : info;
            InfoDialog wdialog = new InfoDialog(getActivity());
            wdialog.setContent(info);
            wdialog.showDialog();
            // Returning false reports the long press as not consumed.
            return false;
        }
    }
}
