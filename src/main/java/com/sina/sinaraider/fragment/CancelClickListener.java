/*
 * Negative-button handler for the clear-all confirmation: it only dismisses the dialog and leaves
 * the attention list untouched.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
    {
        final GameAttentionFragment fragment;

        CancelClickListener(GameAttentionFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();
        }
    }
