/*
 * A spinner dialog that the back key and outside touches cannot close; only code can dismiss it.
 */
package com.sina.sinaraider.activity;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待对话框：转圈和一行提示文字
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Resolves a string resource id to text through the dialog's context.
     */
    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }
}
