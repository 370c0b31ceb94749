package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderClassifyContentModel;

class RaiderClassfyListFragment$5 extends Predicate<RaiderClassifyContentModel> {
    final RaiderClassifyContentFragment fragment;
    final String id;

    RaiderClassfyListFragment$5(RaiderClassifyContentFragment fragment, String id) {
        this.fragment = fragment;
        this.id = id;
    }

    /**
     * Matches the record whose absId equals the id given here. Empty absIds never match, and a
     * null id matches nothing.
     */
    @Override
    public boolean match(RaiderClassifyContentModel entity) {
        return entity != null && !TextUtils.isEmpty(entity.getAbsId()) && entity.getAbsId().equals(this.id);
    }
}
