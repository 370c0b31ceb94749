/*
 * Matches MyNoticeModel records whose id equals the given item's id, ignoring case. It also
 * accepts null records and records whose id is null.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyNoticeModel;

class MyNoticeFragmentMatchNotItem extends Predicate<MyNoticeModel> {
    final MyNoticeFragment fragment;
    final MyNoticeModel item;

    MyNoticeFragmentMatchNotItem(MyNoticeFragment fragment, MyNoticeModel item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public boolean match(MyNoticeModel candidate) {
        if (candidate == null || candidate.getAbsId() == null) {
            // true here puts null and id-less entries in the result set as well.
            return true;
        }
        String uid = candidate.getAbsId();
        return uid.equalsIgnoreCase(this.item.getAbsId());
    }
}
