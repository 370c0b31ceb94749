/*
 * Finds stored MyAnswersModel records that belong to the account AccountManager reports as current
 * and carry the given uid. Both comparisons ignore case.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.returnmodel.MyAnswersModel;

class MyAnswersFragmentMatchAccountAndUid extends Predicate<MyAnswersModel> {
    final MyAnswersFragment fragment;
    final String uid;

    MyAnswersFragmentMatchAccountAndUid(MyAnswersFragment fragment, String uid) {
        this.fragment = fragment;
        this.uid = uid;
    }

    @Override
    public boolean match(MyAnswersModel candidate) {
        // Only the record and its account are null-checked before any string comparison runs.
        if (candidate == null || candidate.getAccount() == null) {
            return false;
        }
        String account = candidate.getAccount();
        String uid = candidate.getAbsId();
        // The current account is fetched on every call, so each record is compared against
        // whichever account is active when the query runs. && skips the id test when the account
        // differs.
        return account.equalsIgnoreCase(AccountManager.getInstance().getCurrentAccount()) && uid.equalsIgnoreCase(this.uid);
    }
}
