/*
 * Shared base for the question-and-answer tab screens. During creation it prepares
 * GameAttentionManager. It inflates the subclass layout once, through getLayoutId and initViews.
 * It subscribes to game-list and answer-saved events through RunningEnvironment only while the
 * fragment is resumed. The defaults here for onGameListModified and onAnswerSaved do nothing, so
 * subclasses override only the events they use.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.sinaraider.R;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.GameListModifiedListener;
import com.sina.sinaraider.usercredit.AnswerListener;

public abstract class BaseQaTabFragment extends BaseFragment
        implements GameListModifiedListener, AnswerListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler each time an instance of a subclass is
        // created.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
        // Runs before any subclass onCreate code that follows super.onCreate, so subclasses can
        // read attention data straight away; QaHomeFragment.loadFragments depends on this.
        if (!GameAttentionManager.getInstance().isInitialized()) {
            GameAttentionManager.getInstance().initialize();
        }
    }

    @Override
    public void onPause() {
        LogUtils.d("QHTF", "onPause");
        // Listeners are removed before super.onPause and added back after super.onResume, so
        // events reach the fragment only between those two points.
        RunningEnvironment.getInstance().removeUIListener(AnswerListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(GameListModifiedListener.class, this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("QHTF", "onResume");
        RunningEnvironment.getInstance()
                .addUIListener(GameListModifiedListener.class, this);
        RunningEnvironment.getInstance().addUIListener(AnswerListener.class, this);
    }

    @Override
    public void onGameListModified() {
    }

    protected abstract int getLayoutId();

    abstract void initViews(View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        // An existing rootView is reused, so getLayoutId and initViews run only when a new view
        // is inflated.
        if (!(this.needInflateRootView())) {
            return rootView;
        } else {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViews(rootView);
            return rootView;
        }
    }

    @Override
    public void onAnswerSaved(String questionId) {
    }
}
