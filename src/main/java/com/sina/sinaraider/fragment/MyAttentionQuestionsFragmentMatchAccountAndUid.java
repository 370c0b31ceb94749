/*
 * Finds stored MyAttenQuestionsModel records tied to the account AccountManager reports as current
 * and to the given uid. Both comparisons ignore case.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.returnmodel.MyAttenQuestionsModel;

class MyAttentionQuestionsFragmentMatchAccountAndUid extends Predicate<MyAttenQuestionsModel> {
    final MyAttentionQuestionsFragment fragment;
    final String uid;

    MyAttentionQuestionsFragmentMatchAccountAndUid(MyAttentionQuestionsFragment fragment, String uid) {
        this.fragment = fragment;
        this.uid = uid;
    }

    @Override
    public boolean match(MyAttenQuestionsModel candidate) {
        // A null record or a null account returns false before any string work is done.
        if (candidate == null || candidate.getAccount() == null) {
            return false;
        }

        String account = candidate.getAccount();
        String uid = candidate.getAbsId();
        // AccountManager is queried on every call, so the account active at query time is used.
        // Because of &&, the id is compared only for records that belong to that account.
        return account.equalsIgnoreCase(AccountManager.getInstance().getCurrentAccount()) && uid.equalsIgnoreCase(this.uid);
    }
}
