/*
 * Hosts the answer-writing fragment and forwards key presses, activity results and window focus
 * changes to it, so the fragment can react to the back key, to results from screens it launched,
 * and to focus when deciding on the keyboard. The fragment is created once in onCreate and kept in
 * a field that all three callbacks use.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.AnswerFragment;

public class AnswerActivity extends BaseFragmentActivity {

    private AnswerFragment answerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        addFragment();
    }

    private void addFragment() {
        answerFragment = new AnswerFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content_frame, answerFragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (answerFragment != null) {
            // The fragment does not consume the event; whatever the default handling returns is
            // what the activity returns.
            answerFragment.handleBackKey(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class sees the result first and passes it to the account manager, then the
        // fragment gets it.
        answerFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes the new focus state so the fragment can decide whether to show the keyboard after
        // a delay.
        answerFragment.showKeyboardDelayed(hasFocus);
    }
}
