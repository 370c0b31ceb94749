/*
 * Matches MyAnswersModel records whose id equals the given item's id, ignoring case. It also
 * accepts any null record and any record with a null id.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyAnswersModel;

class MyAnswersFragmentMatchNotItem extends Predicate<MyAnswersModel> {
    final MyAnswersFragment fragment;
    final MyAnswersModel item;

    MyAnswersFragmentMatchNotItem(MyAnswersFragment fragment, MyAnswersModel item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public boolean match(MyAnswersModel candidate) {
        if (candidate == null || candidate.getAbsId() == null) {
            // This branch returns true, so null and id-less records are included in the result
            // along with the item's own record.
            return true;
        }
        String uid = candidate.getAbsId();
        return uid.equalsIgnoreCase(this.item.getAbsId());
    }
}
