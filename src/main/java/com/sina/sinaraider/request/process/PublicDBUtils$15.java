package com.sina.sinaraider.request.process;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.FeedBackModel;

final class PublicDBUtils$15 extends Predicate<FeedBackModel> {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean match(FeedBackModel model) {
        // Selects feedback that has a reply: non-null with non-empty reply text.
        return model != null && !TextUtils.isEmpty(model.getReplyStr());
    }
}
