package com.sina.sinaraider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.engine.base.db4o.DbRegistry;
import com.sina.engine.base.manager.EngineManager;
import com.sina.engine.base.request.dispatch.RequestDispatcher;
import com.sina.sinaraider.activity.LoginActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.helper.PreferenceUtil;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.versionupdate.VersionUpdateManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import apiserver.ApiServer;

/**
 * Shared by the tests: the stand-in API server at the app's setting, waiting for work that the app
 * hands to background threads and back to the UI thread, the app's start and the texts on screen.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Starts the stand-in server. The app's process singletons outlive each test's application, so
     * they are first brought to what a new start finds: this application's files, an empty memory
     * cache, nobody logged in, the followed games read again, no update check under way (one
     * left by an earlier test never hears its answer).
     */
    public static ApiServer startServer() throws Exception {
        DbRegistry.initialize(RuntimeEnvironment.getApplication());
        EngineManager.getInstance().getDispatcher().memoryCache.clear();
        if (UserManager.getInstance().isLogin()) {
            UserManager.getInstance().logout();
        }
        GameAttentionManager.getInstance().onLoad();
        java.lang.reflect.Field versionUpdate = VersionUpdateManager.class.getDeclaredField("instance");
        versionUpdate.setAccessible(true);
        versionUpdate.set(null, null);
        return new ApiServer(ApiConstants.BASE_URL).start();
    }

    /** Stops the server once the engine's requests are answered: one still running would answer into the next test's looper. */
    public static void stopServer(ApiServer server) throws Exception {
        settle();
        server.stop();
    }

    /** The row of the adapter view showing the text. */
    public static View row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Reports the activity's task as the one in front, as a device does for the app on screen;
     * Robolectric reports none, and the app's delayed guides ask for it (ActivityChecker).
     */
    public static void inFront(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }

    public interface Condition {
        boolean met();
    }

    /** Runs the UI thread's queue until the condition holds, for at most ten seconds. */
    public static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the engine has no request under way, then delivers what they sent to the UI thread. */
    public static void settle() throws Exception {
        java.lang.reflect.Field field = RequestDispatcher.class.getDeclaredField("executor");
        field.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(EngineManager.getInstance().getDispatcher());
        waitFor(() -> executor.getActiveCount() == 0 && executor.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The login screen with the phone typed and 获取验证码 answered: the code on the server and 验证码已发送 shown. */
    public static LoginActivity requestCode(ApiServer server, String phone) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
        activity.findViewById(R.id.login_get_code).performClick();
        waitFor(() -> server.store.first("codes", "phone", phone) != null
                && "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        return activity;
    }

    /** Logs in with the phone and the code the server issued, as the login screen does. */
    public static void loginByPhone(ApiServer server, String phone) throws Exception {
        LoginActivity activity = requestCode(server, phone);
        ((EditText) activity.findViewById(R.id.login_code)).setText(server.store.first("codes", "phone", phone).getString("code"));
        activity.findViewById(R.id.login_button).performClick();
        waitFor(() -> UserManager.getInstance().isLogin() && activity.isFinishing());
    }

    /** The launcher with the guide of this version already seen: straight to the home tabs. */
    public static MainActivity launchHome() throws Exception {
        return launchHome(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** MainActivity as the intent starts it, the guide of this version already seen, until its home tabs are up. */
    public static MainActivity launchHome(Intent intent) throws Exception {
        return homeController(intent).get();
    }

    /** The controller of MainActivity as launchHome starts it, for what a device does to a running screen. */
    public static ActivityController<MainActivity> homeController(Intent intent) throws Exception {
        PreferenceUtil.saveInt(RuntimeEnvironment.getApplication(), AppConstants.PREF_NAME,
                AppConstants.PREF_KEY_VERSION_CODE, AppHelper.getVersionCode(RuntimeEnvironment.getApplication()));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return controller.get().findViewById(R.id.main_fragment_title_home) != null;
        });
        return controller;
    }

    /** The texts of the visible text views in the view and below it, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The texts on screen below the root, laid out tall enough for every row. */
    public static List<String> shown(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        return texts(root);
    }
}
