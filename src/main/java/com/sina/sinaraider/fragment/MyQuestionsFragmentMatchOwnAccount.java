/*
 * Matches MyQuestionsModel records whose account equals the guid of the fragment's userModel,
 * ignoring case. Null records and records with no account are rejected before the comparison.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyQuestionsModel;

class MyQuestionsFragmentMatchOwnAccount extends Predicate<MyQuestionsModel> {
    final MyQuestionsFragment fragment;

    MyQuestionsFragmentMatchOwnAccount(MyQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(MyQuestionsModel candidate) {
        return candidate != null && candidate.getAccount() != null && candidate.getAccount().equalsIgnoreCase(this.fragment.userModel.getGuid());
    }
}
