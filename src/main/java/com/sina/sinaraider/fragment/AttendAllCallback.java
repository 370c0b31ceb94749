/*
 * Handles the server's reply to a request that follows every unfollowed game on ScanAppFragment.
 * Both outcomes close the waiting dialog and report through the fragment's loadingDialog; only
 * success also recomputes the follow-all control and redraws the game list.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.R;
import com.sina.sinaraider.request.process.GameListCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Result of following every unfollowed game from the scan screen.
 */
class AttendAllCallback implements GameListCallback {
    final ScanAppFragment fragment;

    AttendAllCallback(ScanAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<RaidersHomeGameModel> games) {
        fragment.waitingDialog.dismiss();
        // No model is flagged here, so the recomputed visibility and redrawn rows reflect whatever
        // followed state the models already hold.
        fragment.updateFollowAllVisibility();
        fragment.gameAdapter.notifyDataSetChanged();
        fragment.loadingDialog.setMessage(R.string.mashup_attend_game_success).show();
    }

    @Override
    public void onFailure() {
        fragment.waitingDialog.dismiss();
        fragment.loadingDialog.setMessage(R.string.mashup_attend_game_fail).show();
    }
}
