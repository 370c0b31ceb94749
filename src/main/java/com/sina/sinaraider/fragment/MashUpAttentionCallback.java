/*
 * Passes the result of a follow request back to RaiderMashUpFragment.showAttendResult. It passes
 * true on success and false on failure, and the game list passed to onSuccess is not used.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.request.process.GameListCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

class MashUpAttentionCallback implements GameListCallback {

    final RaiderMashUpFragment owner;


    MashUpAttentionCallback(RaiderMashUpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<RaidersHomeGameModel> list) {
        owner.showAttendResult(true);
    }

    @Override
    public void onFailure() {
        owner.showAttendResult(false);
    }
}
