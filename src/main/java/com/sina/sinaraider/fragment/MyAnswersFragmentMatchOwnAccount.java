/*
 * Matches MyAnswersModel records whose account equals the guid of the fragment's userModel,
 * ignoring case. Null records and records with no account are rejected before the comparison.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyAnswersModel;

class MyAnswersFragmentMatchOwnAccount extends Predicate<MyAnswersModel> {
    final MyAnswersFragment fragment;

    MyAnswersFragmentMatchOwnAccount(MyAnswersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(MyAnswersModel candidate) {
        return candidate != null && candidate.getAccount() != null && candidate.getAccount().equalsIgnoreCase(this.fragment.userModel.getGuid());
    }
}
