/*
 * Builds the info dialog that asks the user to confirm expiry, wiring its two buttons to
 * ExpiresCancelListener and ExpiresConfirmListener. The dialog is handled as an activity-managed
 * dialog under dialogId. create() registers the builder itself as dismiss listener, and onDismiss
 * removes that id from the activity, so the next showDialog builds a new dialog instead of reusing
 * the old one.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sina.sinagame.sharesdk.ShareCallback;
import com.sina.sinaraider.R;

/**
 * 过期确认的提示框
 */
public class ExpiresConfirmDialog extends AlertDialog.Builder implements DialogInterface.OnDismissListener {
    
    protected final Activity activity;
    
    protected final int dialogId;
    
    protected ShareCallback callback;
    
    /**
     * Task that removes the managed dialog dialogId, doing nothing when the activity is null or
     * already finishing.
     */
    class DismissDialogRunnable implements Runnable {
        @Override
        public void run() {
            if(getActivity() != null && !getActivity().isFinishing()) {
                getActivity().removeDialog(dialogId);
            }
        }
    }

    /**
     * Id used by the one-argument constructor; it is public and non-final, so changing it affects
     * every dialog built that way afterwards.
     */
    public static int defaultDialogId = -405786050;
    
    public ExpiresConfirmDialog(Activity activity) {
        this(activity, defaultDialogId, null);
    }
    
    public ExpiresConfirmDialog(Activity activity, int dialogId, ShareCallback callback) {
        super(activity);
        this.activity = activity;
        this.dialogId = dialogId;
        this.callback = callback;
        setIcon(android.R.drawable.ic_dialog_info);
        setTitle(R.string.setting_expires_comfirm);
        // The positive button gets the cancel listener and the negative button gets the confirm
        // listener, which also receives the callback (null with the one-argument constructor).
        setPositiveButton(R.string.expires_cancel_button, new ExpiresCancelListener(this));
        setNegativeButton(R.string.expires_comfirm_button, new ExpiresConfirmListener(this, callback));
        
    }
    
    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        // Every dialog built here gets this dismiss listener, so the managed id is released
        // however the dialog closes.
        dialog.setOnDismissListener(this);
        return dialog;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.removeDialog(dialogId);
    }
    
    protected Activity getActivity() {
        return activity;
    }
}
