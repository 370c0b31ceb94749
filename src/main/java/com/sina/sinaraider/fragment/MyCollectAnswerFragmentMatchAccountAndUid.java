/*
 * Matches MyAnswersModel records for MyCollectAnswerFragment whose account equals the account
 * AccountManager reports as current and whose id equals the given uid, both ignoring case.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.returnmodel.MyAnswersModel;

class MyCollectAnswerFragmentMatchAccountAndUid extends Predicate<MyAnswersModel> {
    final MyCollectAnswerFragment fragment;
    final String uid;

    MyCollectAnswerFragmentMatchAccountAndUid(MyCollectAnswerFragment fragment, String uid) {
        this.fragment = fragment;
        this.uid = uid;
    }

    @Override
    public boolean match(MyAnswersModel candidate) {
        // Only the record and its account are checked for null before comparing.
        if (candidate == null || candidate.getAccount() == null) {
            return false;
        }
        String account = candidate.getAccount();
        String uid = candidate.getAbsId();
        // Example: with current account "Abc" and uid "42", a record with account "abc" and id
        // "42" matches. A record with account "xyz" fails the first test, and its id is never
        // compared.
        return account.equalsIgnoreCase(AccountManager.getInstance().getCurrentAccount()) && uid.equalsIgnoreCase(this.uid);
    }
}
