/*
 * Dialog type that adds nothing to BaseDialog; it only forwards the activity and theme resource to
 * the superclass constructor.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;

import com.sina.sinagame.ui.BaseDialog;

public class CreditActivityDialog extends BaseDialog {

    public CreditActivityDialog(Activity context, int theme) {
        super(context, theme);
    }
    
    
}
