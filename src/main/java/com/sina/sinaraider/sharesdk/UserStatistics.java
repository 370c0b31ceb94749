/*
 * Holds one account's unread-notice count as a database entity. objectUpdate copies both fields
 * from another instance and ignores null, and checkChanged tells whether an incoming count differs
 * for the same account.
 */
package com.sina.sinaraider.sharesdk;

import com.sina.engine.base.db4o.DbEntity;
import com.sina.sinaraider.returnmodel.BaseModel;

public class UserStatistics extends BaseModel implements DbEntity<UserStatistics> {
    
    private String account;
    private int newMsgCount;
    
    @Override
    public void objectUpdate(UserStatistics object) {
        if (null != object) {
            setAccount(object.getAccount());
            setNewMsgCount(object.getNewMsgCount());
        }
    }
    
    public String getAccount() {
        return account;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public int getNewMsgCount() {
        return newMsgCount;
    }
    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

    /**
     * 判断用户统计数据是否改变
     * @param aAccount 认证账号
     * @param aNewMsgCount 新通知数
     */
    public boolean checkChanged(String aAccount, int aNewMsgCount) {
        // True only when the account matches ignoring case and the count differs; e.g. same
        // account, stored 3, incoming 5 gives true, while a null aAccount or equal count gives
        // false.
        return aAccount != null && aAccount.equalsIgnoreCase(account)
                && aNewMsgCount != newMsgCount;
    }
}
