package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.FeedBackModel;

final class PublicDBUtils$14 extends Predicate<FeedBackModel> {

    private static final long serialVersionUID = 1L;

    final long time;

    final String id;

    PublicDBUtils$14(String str, long j) {
        this.id = str;
        this.time = j;
    }

    @Override
    public boolean match(FeedBackModel feedBackModel) {
        // Matches feedback with exactly this reply text and this time value; a null entry also
        // matches.
        return feedBackModel == null || (feedBackModel.getReplyStr().equals(this.id) && feedBackModel.getTime() == this.time);
    }
}
