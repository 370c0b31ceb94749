/*
 * Shows one text message as a centered toast. It keeps the last toast so that a new show replaces
 * it instead of queueing behind it. Text and duration are stored fields that stay in place between
 * shows, so calling show again repeats the same message.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 屏幕中间短暂显示的一条提示，几秒后自动消失。
 * 先 setMessage 再 show；也可以先 show（没有文字时不显示），结果出来后再 showMessage。
 */
public class MessageDialog {

    private final Context context;
    private CharSequence message;
    private Toast toast;
    private int duration = Toast.LENGTH_SHORT;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog setMessage(int resId) {
        this.message = context.getString(resId);
        return this;
    }

    /**
     * 显示当前的提示文字；文字为空时什么也不显示
     */
    public void show() {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Cancel the previous toast first so that quick repeated calls show the newest text at
        // once.
        if (toast != null) {
            toast.cancel();
        }
        // A fresh toast is built on every show from the current text and duration.
        toast = Toast.makeText(context.getApplicationContext(), message, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 换成 resId 的文字并显示
     */
    public void showMessage(int resId) {
        setMessage(resId);
        show();
    }

    /**
     * 换成 resId 的文字，显示时长为 duration（Toast.LENGTH_SHORT/LENGTH_LONG），再调用 show 显示
     */
    public MessageDialog showMessage(int resId, int duration) {
        setMessage(resId);
        // The duration stays for every later show, not just the next one. This method displays
        // nothing itself.
        this.duration = duration;
        return this;
    }
}
