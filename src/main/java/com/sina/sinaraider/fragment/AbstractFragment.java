/*
 * Supplies do-nothing or default hooks for fragments: layout id -1, no view setup, no click
 * handling, no extra data and empty data callbacks. handleKeyDown sends only the back key to
 * isBackEnabled, which returns false here. By default every key is therefore reported as
 * unhandled. Subclasses override isBackEnabled to claim back presses.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractFragment extends BaseFragment implements View.OnClickListener {
	
	protected int getLayoutId() { return -1; }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        return rootView;
    }
    
    protected void initViews(View root) {
    }
    
    @Override
    public void onClick(View v) {
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onNewIntent(Intent intent) {
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }

    public boolean isBackEnabled() {
    	return false;
    }
    
    
    /**
     * Returns true only for back when isBackEnabled says so, and false for every other key.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return isBackEnabled();
        }
        return false;
    }
    

    public Object getExtraData() {
    	return null;
    }
	
    public void onDataRefreshed() {
    }
    
    public void onDataLoaded() {
    }
}
