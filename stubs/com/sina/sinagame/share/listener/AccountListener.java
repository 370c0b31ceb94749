/* Stand-in for the maker's share SDK: told when the account store gains an account, written
 * from the app's calls (an app manager implements it). The stand-in AccountManager tells no
 * listeners. */
package com.sina.sinagame.share.listener;

import com.sina.sinagame.usercredit.AccountItem;

public interface AccountListener {
    void onAccountAdded(AccountItem account);
}
