/* Stand-in for the maker's dialog SDK: a plain android.app.Dialog base, written from the app's
 * calls. */
package com.sina.sinagame.ui;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
