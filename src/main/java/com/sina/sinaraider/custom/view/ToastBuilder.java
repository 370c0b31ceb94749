/*
 * Chains with, setCount and show into one short, centered toast whose text is a string resource
 * formatted with the count.
 */
package com.sina.sinaraider.custom.view;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.sina.sinaraider.R;

/**
 * 扫描到已安装游戏后的提示：“发现 N 款已安装的游戏”。
 * 用法：ToastBuilder.with(activity).setCount(n).show()
 */
public class ToastBuilder {

    private final Activity activity;
    private int count;

    private ToastBuilder(Activity activity) {
        this.activity = activity;
    }

    public static ToastBuilder with(Activity activity) {
        return new ToastBuilder(activity);
    }

    public ToastBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    /**
     * 页面已关闭或数量为 0 时不提示
     */
    public void show() {
        // Count defaults to 0, so show without setCount displays nothing. Negative counts are
        // skipped too.
        if (activity == null || activity.isFinishing() || count <= 0) {
            return;
        }
        // The text comes from the activity's resources, but the toast is made on the application
        // context.
        Toast toast = Toast.makeText(activity.getApplicationContext(),
                activity.getString(R.string.toast_found_games, count), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
