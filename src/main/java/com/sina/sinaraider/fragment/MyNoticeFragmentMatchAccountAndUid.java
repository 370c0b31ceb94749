/*
 * Finds stored MyNoticeModel records that belong to the account AccountManager marks as current
 * and carry the given uid, comparing both without regard to case.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.returnmodel.MyNoticeModel;

class MyNoticeFragmentMatchAccountAndUid extends Predicate<MyNoticeModel> {
    final MyNoticeFragment fragment;
    final String uid;

    MyNoticeFragmentMatchAccountAndUid(MyNoticeFragment fragment, String uid) {
        this.fragment = fragment;
        this.uid = uid;
    }

    @Override
    public boolean match(MyNoticeModel candidate) {
        // Null records and records with no account are rejected here, before any comparison.
        if (candidate == null || candidate.getAccount() == null) {
            return false;
        }
        String account = candidate.getAccount();
        String uid = candidate.getAbsId();
        // The current account is fetched on each call. The id is compared only after the account
        // test passes.
        return account.equalsIgnoreCase(AccountManager.getInstance().getCurrentAccount()) && uid.equalsIgnoreCase(this.uid);
    }
}
