/*
 * Handles the result of an unfollow request for the game shown by the detail page. Success
 * re-reads the follow state into the page's button and shows the success text, and failure only
 * logs and shows the failure text.
 */
package com.sina.sinaraider.fragment;

import android.util.Log;

import com.sina.sinaraider.R;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.request.process.GameListResultCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

class CancelAttentionCallback implements GameListResultCallback {

    final GameDetailFragment fragment;
    final MessageDialog tipView;
    CancelAttentionCallback(GameDetailFragment fragment, MessageDialog tipView){
        this.fragment = fragment;
        this.tipView = tipView;
    }

    @Override
    public void onSuccess(List<RaidersHomeGameModel> gameList) {
        // The button is rebuilt from GameAttentionManager rather than flipped, so it shows
        // whatever the manager now reports for the game; the returned list is not used.
        fragment.refreshAttentionButton();
        tipView.showMessage(R.string.mashup_cancelattend_game_success);
    }

    @Override
    public void onFailure() {
        Log.e("fail", "fail");
        tipView.showMessage(R.string.mashup_cancelattend_game_fail);
    }
}
