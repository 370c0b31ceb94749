package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.GameListCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * The follow toggle of one scanned game (the game is the view's tag): a tap follows a game that is
 * not followed yet.
 */
class AttendImageClickListener implements View.OnClickListener {
    final ScanAppFragment.ScanGameAdapter adapter;

    AttendImageClickListener(ScanAppFragment.ScanGameAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        final RaidersHomeGameModel game = (RaidersHomeGameModel) v.getTag();
        if (game == null || game.getAttentioned()) {
            return;
        }
        GameAttentionManager.getInstance().requestToAttentionGame(game, new GameListCallback() {
            @Override
            public void onSuccess(List<RaidersHomeGameModel> games) {
                game.setAttentioned(true);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
