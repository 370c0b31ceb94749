/*
 * Base class for single-game fragments. It makes sure GameAttentionManager is initialized, and it
 * keeps the fragment registered as a pair and count listener from onCreate until onDestroy. Both
 * callbacks are empty here, so subclasses override only the ones they use.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.usercredit.CountListener;
import com.sina.sinaraider.usercredit.PairListener;

public abstract class SingleGameBaseFragment extends BaseFragment implements
        CountListener, PairListener {

    /**
     * Storage path of the single-game database, taken from DBConstant.
     */
    protected final String getSingleGamePath() {
        return DBConstant.SINGLE_GAME_DB_NAME.getPath();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialization runs once per manager; later fragments see isInitialized() return true
        // and skip it.
        if (!GameAttentionManager.getInstance().isInitialized()) {
            GameAttentionManager.getInstance().initialize();
        }
        // These two listeners are removed in onDestroy(), in reverse order and before the super call
        // there.
        RunningEnvironment.getInstance().addUIListener(
                PairListener.class, this);
        RunningEnvironment.getInstance().addUIListener(
                CountListener.class, this);
    }

    @Override
    public void onDestroy() {
        RunningEnvironment.getInstance().removeUIListener(
                CountListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(
                PairListener.class, this);
        super.onDestroy();
    }

    @Override
    public void onPairUpdated(String type, String id) {
    }

    /**
     * An empty default; a subclass overrides it to react to count changes.
     */
    @Override
    public void onCountChanged(String category, String semanticKey,
                               int countNum) {

    }

}
