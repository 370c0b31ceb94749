/*
 * Hosts SendCommentFragment. The back key and touch-down events that reach the activity are passed
 * to the fragment, which decides how the page closes.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.SendCommentFragment;

/**
 * 发表评论，extras: send_comment_absid, send_comment_type, send_comment_content
 */
public class SendCommentActivity extends BaseFragmentActivity {

    private SendCommentFragment sendCommentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        sendCommentFragment = new SendCommentFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, sendCommentFragment).commit();
    }

    /**
     * 返回键交给评论页：带着未发送的内容结束
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For back, the fragment's return value is the whole answer and the default handling
            // never runs. Other keys go to the default handling.
            return sendCommentFragment.handleKeyEvent(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点在输入区上方的空白处关闭评论页
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is forwarded. The activity's onTouchEvent receives only touches
            // that no view consumed, so taps on the input views never arrive here.
            sendCommentFragment.onOutsideTouch(event);
        }
        return super.onTouchEvent(event);
    }
}
