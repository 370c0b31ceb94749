/*
 * Start screen fragment that inflates start_fragment only while needInflateRootView() is true.
 * Otherwise it returns the rootView kept from before. Inflating with attachToRoot false leaves
 * adding the view to the container to the caller.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.sinaraider.R;

/**
 * 启动界面
 */
public class StartFragment2 extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (needInflateRootView()) {
            rootView = inflater.inflate(R.layout.start_fragment, container, false);
        }
        return rootView;
    }
}
