/*
 * Matches MyAttenQuestionsModel records whose account equals the guid of the fragment's userModel,
 * ignoring case.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyAttenQuestionsModel;

class MyAttentionQuestionsFragmentMatchOwnAccount extends Predicate<MyAttenQuestionsModel> {
    final MyAttentionQuestionsFragment fragment;

    MyAttentionQuestionsFragmentMatchOwnAccount(MyAttentionQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(MyAttenQuestionsModel candidate) {
        // Null records and records without an account yield false first. userModel is read on each
        // call and must be non-null at that point.
        return candidate != null && candidate.getAccount() != null && candidate.getAccount().equalsIgnoreCase(this.fragment.userModel.getGuid());
    }
}
