/* Stand-in for the maker's share SDK: the handle a page keeps on its share panel, written from
 * the app's calls. OneKeyShare implements it. */
package com.sina.sinagame.share.onekey;

import android.app.Activity;
import android.view.View;

import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.sharesdk.ShareListenerAdapter;

public interface ShareHandler {
    void setCallback(ShareListenerAdapter callback);

    void setMethodListener(ShareMethod method, View.OnClickListener listener);

    void setMethodEnabled(ShareMethod method, boolean enabled);

    void setCollected(boolean collected);

    void setShareModel(ShareSelectModel model);

    void show(Activity activity, String tag);

    boolean isShowing();

    void dismiss();
}
