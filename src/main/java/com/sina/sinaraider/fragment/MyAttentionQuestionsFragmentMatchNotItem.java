/*
 * Accepts MyAttenQuestionsModel records whose id equals the given item's id, ignoring case. It
 * also accepts any null record and any record without an id.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyAttenQuestionsModel;

class MyAttentionQuestionsFragmentMatchNotItem extends Predicate<MyAttenQuestionsModel> {
    final MyAttentionQuestionsFragment fragment;
    final MyAttenQuestionsModel item;

    MyAttentionQuestionsFragmentMatchNotItem(MyAttentionQuestionsFragment fragment, MyAttenQuestionsModel item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public boolean match(MyAttenQuestionsModel candidate) {
        if (candidate == null || candidate.getAbsId() == null) {
            // Returning true here means null and id-less entries end up in the result set rather
            // than being left out.
            return true;
        }
        String uid = candidate.getAbsId();
        // item must be non-null. If item has a null id, no record matches through this comparison.
        return uid.equalsIgnoreCase(this.item.getAbsId());
    }
}
