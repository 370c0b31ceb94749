/*
 * One-key share handler that, for Sina Weibo targets only, puts the title in 【】 in front of the
 * content before delegating to GeneralOneKeyShare.share. Other targets and null models pass
 * through unchanged.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;

import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.action.ShareActionListener;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.sharesdk.ShareCallback;

import java.util.List;

/**
 * 一键分享处理器
 */
class SinaWeiboTitleShareHandler extends GeneralOneKeyShare {
    public SinaWeiboTitleShareHandler(Activity context, List<ShareSelectModel> selects, ShareActionListener listener) {
        super(context, selects, listener);

    }

    @Override
    protected void share(ShareSelectModel model, ShareCallback callback) {
        if(model != null) {
            ShareMethod type = model.getMethod();
            if(ShareMethod.SinaWeibo == type) {
                // Example: title "Patch" with content "Out now" becomes "【Patch】Out now". The
                // model is changed in place, so sharing it again adds the prefix a second time.
                model.setContent("【" + model.getTitle() + "】" + model.getContent());
            }
        }
        super.share(model, callback);
    }
}
