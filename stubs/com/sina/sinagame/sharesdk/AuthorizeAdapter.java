/* Stand-in for the maker's third-party sign-in SDK: receives the result of authorizing a
 * platform (action codes in ShareActionListener), written from the app's calls. */
package com.sina.sinagame.sharesdk;

import com.sina.sinagame.share.action.ShareActionListener;

public interface AuthorizeAdapter extends ShareActionListener {
}
