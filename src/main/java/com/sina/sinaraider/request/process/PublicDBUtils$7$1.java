package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

class PublicDBUtils$7$1 extends Predicate<RaidersHomeGameModel> {

    final ScanNotAttentionUpdater outer;
    final String val$id;

    /**
     * ScanNotAttentionUpdater builds one instance per model.
     */
    PublicDBUtils$7$1(ScanNotAttentionUpdater updater, String str) {

        this.outer = updater;
        this.val$id = str;
    }

    @Override
    public boolean match(RaidersHomeGameModel model) {
        // Selects the stored entry whose absId equals that model's id; null entries never match.
        return model != null && model.getAbsId().equals(this.val$id);
    }
}
