/*
 * Hosts a single about-screen fragment in a plain content frame, plays a slide-in transition on
 * open, and passes every key press to that fragment before the default activity handling runs.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.AboutFragment;

public class AboutActivity extends BaseFragmentActivity {

    private AboutFragment aboutFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        addFragment();
    }

    private void addFragment() {
        aboutFragment = new AboutFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content_frame, aboutFragment);
        // commitAllowingStateLoss lets the add go through even after the activity's state was
        // saved, at the cost that the add can be lost if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The fragment's result is ignored; the value returned is always that of the default
        // handling.
        aboutFragment.onKeyDown(keyCode, event);

        return super.onKeyDown(keyCode, event);
    }
}
