package com.sina.sinaraider.sharesdk;

import android.app.Activity;

import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.action.ShareActionListener;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.onekey.OneKeyShare;
import com.sina.sinagame.sharesdk.ShareCallback;
import com.sina.sinaraider.R;

import java.util.List;

/**
 * 一键分享面板（通用）。
 * Before sending, a missing title becomes the app name and missing content becomes the title.
 * Sina Weibo posts are plain text, so the page link is appended to the content there.
 */
class GeneralOneKeyShare extends OneKeyShare {

    public GeneralOneKeyShare(Activity context, List<ShareSelectModel> selects, ShareActionListener listener) {
        super(context, selects, listener);
    }

    @Override
    protected void share(ShareSelectModel model, ShareCallback callback) {
        if (model != null) {
            if (isEmpty(model.getTitle())) {
                model.setTitle(activity.getString(R.string.app_name));
            }
            if (isEmpty(model.getContent())) {
                model.setContent(model.getTitle());
            }
            String url = model.getWeb_url();
            if (ShareMethod.SinaWeibo == model.getMethod() && !isEmpty(url)
                    && !model.getContent().contains(url)) {
                model.setContent(model.getContent() + " " + url);
            }
        }
        super.share(model, callback);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
