/* Stand-in for the maker's share SDK: the action listener a one-key share panel reports to
 * (ShareManager is one), written from the app's calls. */
package com.sina.sinagame.share.onekey;

import com.sina.sinagame.share.action.ShareActionListener;

public interface OneKeyShareListener extends ShareActionListener {
}
