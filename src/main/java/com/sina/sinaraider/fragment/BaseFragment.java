/*
 * Base fragment that keeps its created root view across view recreation and offers hooks that the
 * host activity calls with new intents, visibility changes and key presses. The hooks do nothing
 * by default.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 界面Fragment的基类：保留已创建的根视图，接收宿主转来的新intent和按键
 */
public class BaseFragment extends Fragment {

    /** 已创建的根视图，重新创建视图时复用 */
    protected View rootView;

    /**
     * 根视图还未创建时需要inflate；已创建的根视图先从原来的父视图上取下，以便复用
     */
    protected boolean needInflateRootView() {
        // A view may have only one parent, so a kept root still attached to an old container is
        // detached before it is returned again.
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // True only until a subclass assigns rootView, normally on the first onCreateView.
        return rootView == null;
    }

    /**
     * 宿主Activity收到新的intent
     */
    public void onNewIntent(Intent intent) {
    }

    /**
     * 页面的可见状态改变
     */
    public void onVisibleChanged(boolean visible) {
    }

    /**
     * 宿主Activity收到按键，处理了返回true
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
