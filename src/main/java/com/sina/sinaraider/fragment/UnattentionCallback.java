/*
 * Passes the result of an unfollow request back to RaiderMashUpFragment.showUnattendResult. It
 * passes true on success and false on failure, and the game list passed to onSuccess is not used.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.request.process.GameListResultCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

class UnattentionCallback implements GameListResultCallback {

    final RaiderMashUpFragment owner;

    UnattentionCallback(RaiderMashUpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<RaidersHomeGameModel> list) {
        owner.showUnattendResult(true);
    }

    @Override
    public void onFailure() {
        owner.showUnattendResult(false);
    }
}
