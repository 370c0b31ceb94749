/*
 * Finds stored MyQuestionsModel records belonging to the account AccountManager reports as current
 * and carrying the given uid. Both comparisons ignore case.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.returnmodel.MyQuestionsModel;

class MyQuestionsFragmentMatchAccountAndUid extends Predicate<MyQuestionsModel> {
    final MyQuestionsFragment fragment;
    final String uid;

    MyQuestionsFragmentMatchAccountAndUid(MyQuestionsFragment fragment, String uid) {
        this.fragment = fragment;
        this.uid = uid;
    }

    @Override
    public boolean match(MyQuestionsModel candidate) {
        // A null record or a null account returns false before any comparison.
        if (candidate == null || candidate.getAccount() == null) {
            return false;
        }
        String account = candidate.getAccount();
        String uid = candidate.getAbsId();
        // The current account is read on every call, and && leaves the id untested when the
        // account differs.
        return account.equalsIgnoreCase(AccountManager.getInstance().getCurrentAccount()) && uid.equalsIgnoreCase(this.uid);
    }
}
