/*
 * Configures the single-game build by putting itself in place of the shared QaManager instance and
 * overriding its choices: which start, game-detail and Q&A home fragments to create, which pages
 * and restrictions apply, and fixed start-page sizes. On the Mi channel it also passes the
 * channel's app id and key to the Xiaomi SDK class e when the application is created, and starts a
 * login when the app starts with no user logged in.
 */
package com.sina.sinaraider.singlegame;

import android.app.Activity;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.sinaraider.fragment.BaseQaTabFragment;
import com.sina.sinaraider.fragment.GameDetailFragment2;
import com.sina.sinaraider.fragment.QaHomeFragment2;
import com.sina.sinaraider.fragment.SingleGameBaseFragment;
import com.sina.sinaraider.fragment.StartFragment;
import com.sina.sinaraider.fragment.StartFragment2;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.QaManager;
import com.xiaomi.gamecenter.sdk.e;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.HashMap;
import java.util.Map;

class SingleGameQaManager extends QaManager {

    static {
        // Runs once, at class load: the inherited instance is unregistered from the running
        // environment and this subclass is registered in its place.
        RunningEnvironment.getInstance().removeManager(instance);
        instance = new SingleGameQaManager();
        RunningEnvironment.getInstance().addManager(instance);
    }

    public SingleGameQaManager() {
    }

    @Override
    public StartFragment2 getStartFragment() {
        // Returns a StartFragment, which the signature exposes as its StartFragment2 supertype.
        return new StartFragment();
    }

    @Override
    public SingleGameBaseFragment getSingleGamePageFragment() {
        return new GameDetailFragment2();
    }

    @Override
    public BaseQaTabFragment getQaHomePageFragment() {
        return new QaHomeFragment2();
    }

    /**
     * The raider home page and the followed-games page are turned off for this build, while search
     * restriction, skipping the prologue and guide, and the family-app entry are all turned on.
     */
    @Override
    public boolean isRaiderHomePageVisiable() {
        return false;
    }

    @Override
    public boolean isMyAttentionedGamePageVisiable() {
        return false;
    }

    @Override
    public boolean isSearchRestricted() {
        return true;
    }

    @Override
    public boolean passPrologue() {
        return true;
    }

    @Override
    public boolean passGuide() {
        return true;
    }

    @Override
    public boolean isFamilyAppVisible() {
        return true;
    }

    @Override
    public void onApplicationCreated() {
        // Channels other than Mi skip the SDK call entirely.
        if (isMiChannel()) {
            String miAppId = AppHelper.getChannelProperty(RunningEnvironment.getInstance().getApplicationContext(), "mi_app_id");
            String miAppKey = AppHelper.getChannelProperty(RunningEnvironment.getInstance().getApplicationContext(), "mi_app_key");
            MiAppInfo appInfo = new MiAppInfo();
            appInfo.setAppId(miAppId);
            appInfo.setAppKey(miAppKey);
            // The app info goes to e.a with the application context, not an activity.
            e.a(RunningEnvironment.getInstance().getApplicationContext(), appInfo);
        }
    }

    @Override
    public void handleStartAppLogic(Activity activity) {
        LogUtils.d("QM", "handleStartAppLogic");
        // Login is started only on the Mi channel and only while nobody is logged in.
        if (isMiChannel() && !UserManager.getInstance().isLogin()) {
            UserManager.getInstance().doLogin(activity);
        }
    }

    @Override
    public Map<String, Integer> getStartPageScale() {
        // A new map is built on each call, so a caller may change it; the keys pair a width with a
        // height for "name" (624 by 136) and "thumb" (750 by 958).
        Map<String, Integer> scale = new HashMap<>();
        scale.put("name_w", 624);
        scale.put("name_h", 136);

        scale.put("thumb_w", 750);
        scale.put("thumb_h", 958);
        return scale;
    }

    @Override
    public boolean isMiSeriesStyle() {
        return true;
    }
}
