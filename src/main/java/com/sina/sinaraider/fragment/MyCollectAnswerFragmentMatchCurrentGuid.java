/*
 * Matches MyAnswersModel records whose account equals the guid UserManager reports as current,
 * ignoring case. Null records and records without an account never match.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyAnswersModel;
import com.sina.sinaraider.sharesdk.UserManager;

class MyCollectAnswerFragmentMatchCurrentGuid extends Predicate<MyAnswersModel> {
    final MyCollectAnswerFragment fragment;

    MyCollectAnswerFragmentMatchCurrentGuid(MyCollectAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(MyAnswersModel candidate) {
        // The guid comes from UserManager on every call rather than from a user model held by the
        // fragment.
        return candidate != null && candidate.getAccount() != null && candidate.getAccount().equalsIgnoreCase(UserManager.getInstance().getCurrentGuid());
    }
}
