/*
 * Hosts the comment list fragment, lets it see every key press first, and always closes with a
 * slide-out on back. Touches on the activity are turned into an x,y pair and passed to the
 * fragment, whose answer becomes the touch result.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.CommentListFragment;

public class CommentActivity extends BaseFragmentActivity {

    private CommentListFragment commentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        addFragment();
    }

    private void addFragment() {
        commentFragment = new CommentListFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content_frame, commentFragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs before the back check so the fragment sees back as well, though its result is
        // ignored.
        commentFragment.handleKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are truncated to whole pixels, e.g. (120.7, 45.2) becomes {120, 45}.
        int[] location = new int[] { (int) event.getX(), (int) event.getY() };
        // Whatever the fragment reports becomes the activity's answer on whether the touch was
        // handled.
        return commentFragment.setBounds(location);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (commentFragment != null) {
            commentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
