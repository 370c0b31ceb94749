/*
 * Positive-button handler for the clear-all confirmation: it asks the fragment to unfollow every
 * game (type 2) and then dismisses the dialog.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener
    {
        final GameAttentionFragment fragment;

        ConfirmClickListener(GameAttentionFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            fragment.unAttentionGames(2);
            dialog.dismiss();
        }
    }
