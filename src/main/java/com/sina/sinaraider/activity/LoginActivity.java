/*
 * Hosts the login fragment, reusing one already in the content frame and adding a new one only
 * when none exists. Back first goes to an open dialog in the fragment; otherwise the fragment goes
 * back to the main screen for a push recommendation, or finishes with an animation.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.LoginFragment;

public class LoginActivity extends BaseFragmentActivity {

    protected LoginFragment loginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        // Looked up after setContentView so a fragment restored into content_frame on recreation
        // is found and not added twice.
        loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (loginFragment == null) {
            addFragment();
        }
    }

    public void addFragment() {
        // Creates the fragment only when none is held yet, as when onCreate found none.
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content_frame, loginFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (loginFragment != null) {
            loginFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed; while a dialog is showing, the fragment's own result is
            // returned. If loginFragment is null, back does nothing.
            if (loginFragment != null && loginFragment.isDialogShowing()) {
                return loginFragment.onKeyDown(keyCode, event);
            } else {
                if (loginFragment != null && loginFragment.getPushRecommendation() != null) {
                    loginFragment.backToMain();
                } else if (loginFragment != null) {
                    loginFragment.finishWithAnimation();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
