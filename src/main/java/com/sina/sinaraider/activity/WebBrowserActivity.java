/*
 * Hosts WebBrowserFragment in content_frame and gives it first refusal on key presses.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.WebBrowserFragment;

/**
 * 内置浏览器，extra: web_url
 */
public class WebBrowserActivity extends BaseFragmentActivity {

    private WebBrowserFragment browserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        // If the system restored the fragment after recreation, that fragment is reused. This
        // keeps the existing page instead of adding a second one.
        browserFragment = (WebBrowserFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (browserFragment == null) {
            browserFragment = new WebBrowserFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, browserFragment).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default handling runs only when the fragment returns false.
        return browserFragment.handleKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
