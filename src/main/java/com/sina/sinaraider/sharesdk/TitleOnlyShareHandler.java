/*
 * One-key share handler that replaces the content with the bare title for Sina Weibo and WeChat
 * Moments. It leaves other targets and null models untouched, then delegates to
 * GeneralOneKeyShare.share.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;

import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.action.ShareActionListener;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.sharesdk.ShareCallback;

import java.util.List;

class TitleOnlyShareHandler extends GeneralOneKeyShare {
    
    public TitleOnlyShareHandler(Activity context, List<ShareSelectModel> selects, ShareActionListener listener) {
        super(context, selects, listener);
    }
    
    @Override
    protected void share(ShareSelectModel model, ShareCallback callback) {
        if(model != null) {
            ShareMethod type = model.getMethod();
            if(ShareMethod.SinaWeibo == type || ShareMethod.WechatMoment == type) {
                // This overwrites the model's own content, so the original text is gone for any
                // later use of the same model object.
                model.setContent(model.getTitle());
            }
        }
        super.share(model, callback);
    }
    
}
