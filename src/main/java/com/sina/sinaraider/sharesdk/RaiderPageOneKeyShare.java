/*
 * Adds nothing to GeneralOneKeyShare, so sharing from the guide page gets the same filling of
 * title, content and the Weibo link.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;

import com.sina.sinagame.share.action.ShareActionListener;
import com.sina.sinagame.share.entity.ShareSelectModel;

import java.util.List;

/**
 * 攻略详情页的一键分享面板。
 */
class RaiderPageOneKeyShare extends GeneralOneKeyShare {

    public RaiderPageOneKeyShare(Activity context, List<ShareSelectModel> selects, ShareActionListener listener) {
        super(context, selects, listener);
    }
}
