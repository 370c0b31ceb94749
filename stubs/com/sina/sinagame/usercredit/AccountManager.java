/* Stand-in for the maker's account SDK: in-memory store of platform accounts and the current
 * account, written from the app's calls. Adding an account makes it current. */
package com.sina.sinagame.usercredit;

import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccountManager {
    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    private final Map<String, AccountItem> accounts = new LinkedHashMap<String, AccountItem>();
    private String currentAccount;

    protected AccountManager() {
    }

    /** Stores the account under getAccount() (replacing one of the same id) and makes it current. */
    public synchronized void addAccount(AccountItem item) {
        if (item == null || item.getAccount() == null) {
            return;
        }
        accounts.put(item.getAccount(), item);
        currentAccount = item.getAccount();
    }

    public synchronized List<AccountItem> getAccountItems() {
        return new ArrayList<AccountItem>(accounts.values());
    }

    /** The unexpired account of a platform (by protocol, ignoring case) synced last, or null. */
    public synchronized AccountItem getPlatformAccountItem(String protocol) {
        AccountItem best = null;
        for (AccountItem item : accounts.values()) {
            if (protocol != null && protocol.equalsIgnoreCase(item.getProtocol()) && !item.isExpired()) {
                long synced = item.getLastSync() == null ? 0 : item.getLastSync().getTime();
                long bestSynced = best == null || best.getLastSync() == null ? 0 : best.getLastSync().getTime();
                if (best == null || synced >= bestSynced) {
                    best = item;
                }
            }
        }
        return best;
    }

    /** The current account id, or null. */
    public synchronized String getCurrentAccount() {
        return currentAccount;
    }

    /** Forgets the account; the current account is cleared when it is this one. */
    public synchronized void removeAccount(String account) {
        if (account == null) {
            return;
        }
        accounts.remove(account);
        if (account.equals(currentAccount)) {
            currentAccount = null;
        }
    }

    /** Sign-in here is local, so no platform activity result is pending. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
