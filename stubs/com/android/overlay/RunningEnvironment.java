/*
 * Stand-in for the framework the app sits on (com.android.overlay), whose code can not be had.
 * Written from the app's own calls; only what the app uses is here.
 */
package com.android.overlay;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.overlay.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The application's running environment: one per process, made by the Application with the
 * names of the string-array resources that list the classes to load at start-up.
 * <ul>
 * <li>Managers: objects the app's singletons register from their static blocks
 * ({@link #addManager(Object)}); {@link #getManagers(Class)} gives those implementing a type.</li>
 * <li>UI listeners: screens register per listener type ({@link #addUIListener(Class, Object)})
 * and the app's notifier tasks look them up on the UI thread.</li>
 * <li>Threads: {@link #runOnUiThread(Runnable)} posts to the main looper,
 * {@link #runInBackground(Runnable)} runs on a shared cached pool.</li>
 * <li>Start-up ({@link #onCreate(Application)}): loads the listed classes, then calls
 * {@link OnLoadListener#onLoad()} off the UI thread and, after that,
 * {@link OnInitializedListener#onInitialized()} on it, then starts the
 * {@link OnTimerListener} timer.</li>
 * </ul>
 * Network changes are passed on by {@link ConnectionManager}.
 */
public class RunningEnvironment {

    private static final String TAG = "RunningEnvironment";

    /** Milliseconds between two {@link OnTimerListener#onTimer()} calls. */
    public static final long TIMER_INTERVAL = 60 * 1000L;

    private static volatile RunningEnvironment instance;

    private static final ExecutorService backgroundExecutor =
            Executors.newCachedThreadPool(new BackgroundThreadFactory());

    private final String[] classListNames;

    private final List<Object> managers = new CopyOnWriteArrayList<Object>();

    private final Map<Class<?>, List<Object>> uiListeners =
            new ConcurrentHashMap<Class<?>, List<Object>>();

    private volatile Application application;

    private volatile Handler uiHandler;

    private volatile boolean terminated = false;

    private final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            if (terminated || instance != RunningEnvironment.this) {
                return;
            }
            for (OnTimerListener listener : getManagers(OnTimerListener.class)) {
                listener.onTimer();
            }
            getUiHandler().postDelayed(this, TIMER_INTERVAL);
        }
    };

    /**
     * Makes this the process's environment. The arguments name string-array resources, written
     * as in code ("R.array.managers"), whose items are the fully qualified names of the classes to
     * load in {@link #onCreate(Application)}. Managers already registered with an earlier
     * environment (singletons whose classes were loaded before) are taken over.
     */
    public RunningEnvironment(String... classListNames) {
        this.classListNames = classListNames == null ? new String[0] : classListNames.clone();
        synchronized (RunningEnvironment.class) {
            RunningEnvironment previous = instance;
            if (previous != null) {
                managers.addAll(previous.managers);
                previous.stopTimer();
            }
            instance = this;
        }
    }

    /**
     * The process's environment. Before the Application has made one, an empty one is made here so
     * that singletons loaded early can register; the Application's environment takes them over.
     */
    public static RunningEnvironment getInstance() {
        RunningEnvironment env = instance;
        if (env == null) {
            synchronized (RunningEnvironment.class) {
                env = instance;
                if (env == null) {
                    env = new RunningEnvironment();
                }
            }
        }
        return env;
    }

    // ---------------------------------------------------------------- application lifecycle

    /**
     * Start-up, called from Application.onCreate: loads the classes listed in the resources named
     * by the constructor (their static blocks register them), then calls
     * {@link OnLoadListener#onLoad()} on every registered manager implementing it on a background
     * thread, and after all have returned, {@link OnInitializedListener#onInitialized()} on the UI
     * thread. A missing resource or class is logged and skipped.
     */
    public void onCreate(Application app) {
        this.application = app;
        this.terminated = false;
        ConnectionManager.getInstance().initialize(app);

        for (String listName : classListNames) {
            for (String className : readClassList(app, listName)) {
                loadClass(className);
            }
        }

        runInBackground(new Runnable() {
            @Override
            public void run() {
                for (OnLoadListener listener : getManagers(OnLoadListener.class)) {
                    try {
                        listener.onLoad();
                    } catch (RuntimeException e) {
                        Log.e(TAG, "onLoad failed: " + listener.getClass().getName(), e);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (terminated) {
                            return;
                        }
                        for (OnInitializedListener listener : getManagers(OnInitializedListener.class)) {
                            listener.onInitialized();
                        }
                        startTimer();
                    }
                });
            }
        });
    }

    /** The application is going away: the timer stops. */
    public void onTerminate() {
        terminated = true;
        stopTimer();
    }

    public void onLowMemory() {
        Log.i(TAG, "onLowMemory");
    }

    public void onTrimMemory(int level) {
        Log.i(TAG, "onTrimMemory(" + level + ")");
    }

    /** The Application given to {@link #onCreate(Application)}; null before that. */
    public Context getApplicationContext() {
        return application;
    }

    /**
     * The user asked to clear cached data: every registered manager implementing
     * {@link OnClearListener} drops its data. Runs on the calling thread, or on a background
     * thread when called on the UI thread.
     */
    public void requestToClear() {
        Runnable clear = new Runnable() {
            @Override
            public void run() {
                for (OnClearListener listener : getManagers(OnClearListener.class)) {
                    try {
                        listener.onClear();
                    } catch (RuntimeException e) {
                        Log.e(TAG, "onClear failed: " + listener.getClass().getName(), e);
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runInBackground(clear);
        } else {
            clear.run();
        }
    }

    // ---------------------------------------------------------------- managers

    /** Registers a manager; registering the same object again does nothing. */
    public void addManager(Object manager) {
        if (manager == null) {
            return;
        }
        synchronized (managers) {
            if (!containsSame(managers, manager)) {
                managers.add(manager);
            }
        }
    }

    public void removeManager(Object manager) {
        if (manager == null) {
            return;
        }
        synchronized (managers) {
            removeSame(managers, manager);
        }
    }

    /** The registered managers implementing the given type, in registration order (a copy). */
    public <T> Collection<T> getManagers(Class<T> cls) {
        List<T> result = new ArrayList<T>();
        for (Object manager : managers) {
            if (cls.isInstance(manager)) {
                result.add(cls.cast(manager));
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- UI listeners

    /** Registers a UI listener under the given type; the same object twice is kept once. */
    public <T> void addUIListener(Class<T> cls, T listener) {
        if (cls == null || listener == null) {
            return;
        }
        synchronized (uiListeners) {
            List<Object> list = uiListeners.get(cls);
            if (list == null) {
                list = new CopyOnWriteArrayList<Object>();
                uiListeners.put(cls, list);
            }
            if (!containsSame(list, listener)) {
                list.add(listener);
            }
        }
    }

    public <T> void removeUIListener(Class<T> cls, T listener) {
        if (cls == null || listener == null) {
            return;
        }
        synchronized (uiListeners) {
            List<Object> list = uiListeners.get(cls);
            if (list != null) {
                removeSame(list, listener);
                if (list.isEmpty()) {
                    uiListeners.remove(cls);
                }
            }
        }
    }

    /** The UI listeners registered under the given type, in registration order (a copy). */
    public <T> Collection<T> getUIListeners(Class<T> cls) {
        List<T> result = new ArrayList<T>();
        List<Object> list = uiListeners.get(cls);
        if (list != null) {
            for (Object listener : list) {
                result.add(cls.cast(listener));
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- threads

    /** Posts the task to the UI thread's queue (it runs later even when called on the UI thread). */
    public void runOnUiThread(Runnable runnable) {
        if (runnable != null) {
            getUiHandler().post(runnable);
        }
    }

    /** Posts the task to the UI thread's queue, to run after the given milliseconds. */
    public void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            getUiHandler().postDelayed(runnable, Math.max(0L, delayMillis));
        }
    }

    /** Runs the task on a background thread of a shared pool. */
    public void runInBackground(Runnable runnable) {
        if (runnable != null) {
            backgroundExecutor.execute(runnable);
        }
    }

    // ---------------------------------------------------------------- internals

    private Handler getUiHandler() {
        Handler handler = uiHandler;
        Looper main = Looper.getMainLooper();
        if (handler == null || handler.getLooper() != main) {
            handler = new Handler(main);
            uiHandler = handler;
        }
        return handler;
    }

    private void startTimer() {
        Handler handler = getUiHandler();
        handler.removeCallbacks(timerTask);
        handler.postDelayed(timerTask, TIMER_INTERVAL);
    }

    private void stopTimer() {
        Handler handler = uiHandler;
        if (handler != null) {
            handler.removeCallbacks(timerTask);
        }
    }

    /**
     * The items of the string-array named like "R.array.managers" (type "array", name
     * "managers"), or nothing when there is no such resource.
     */
    private static List<String> readClassList(Application app, String listName) {
        List<String> result = new ArrayList<String>();
        if (app == null || listName == null || listName.trim().length() == 0) {
            return result;
        }
        String type = "array";
        String name = listName.trim();
        String[] parts = name.split("\\.");
        if (parts.length >= 3 && "R".equals(parts[parts.length - 3])) {
            type = parts[parts.length - 2];
        }
        name = parts[parts.length - 1];

        Resources res = app.getResources();
        int id = res.getIdentifier(name, type, app.getPackageName());
        if (id == 0) {
            Log.w(TAG, "no resource " + listName + ", skipped");
            return result;
        }
        try {
            String[] items = res.getStringArray(id);
            if (items != null) {
                for (String item : items) {
                    if (item != null && item.trim().length() > 0) {
                        result.add(item.trim());
                    }
                }
            }
        } catch (Resources.NotFoundException e) {
            Log.w(TAG, "resource " + listName + " is not a string array, skipped");
        }
        return result;
    }

    /** Loads and initialises the class, so that its static block registers it. */
    private static void loadClass(String className) {
        try {
            Class.forName(className, true, RunningEnvironment.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "class " + className + " not found, skipped");
        } catch (LinkageError e) {
            Log.e(TAG, "class " + className + " could not be loaded", e);
        }
    }

    private static boolean containsSame(List<Object> list, Object o) {
        for (Object item : list) {
            if (item == o) {
                return true;
            }
        }
        return false;
    }

    private static void removeSame(List<Object> list, Object o) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == o) {
                list.remove(i);
                return;
            }
        }
    }

    private static final class BackgroundThreadFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "overlay-background-" + count.getAndIncrement());
            t.setDaemon(true);
            return t;
        }
    }
}
