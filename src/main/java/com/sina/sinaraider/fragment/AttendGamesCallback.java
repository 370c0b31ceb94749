/*
 * Handles the reply to following a chosen list of games on ScanAppFragment. On success it marks
 * the games it was built with as followed, then refreshes the follow-all control and the list
 * before showing the success message; failure only closes the waiting dialog and reports.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.R;
import com.sina.sinaraider.request.process.GameListCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Result of following the games shown on the scan screen: on success the requested rows show as
 * followed.
 */
class AttendGamesCallback implements GameListCallback {
    final ScanAppFragment fragment;
    final List<RaidersHomeGameModel> games;

    AttendGamesCallback(ScanAppFragment fragment, List<RaidersHomeGameModel> games) {
        this.fragment = fragment;
        this.games = games;
    }

    @Override
    public void onSuccess(List<RaidersHomeGameModel> result) {
        // Iterates the list captured at construction, not the server's result, so exactly the
        // requested rows are flagged; null entries are skipped.
        for (RaidersHomeGameModel game : games) {
            if (game != null) {
                game.setAttentioned(true);
            }
        }
        fragment.waitingDialog.dismiss();
        // Runs after the flags are set, so the follow-all control sees the new state.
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
