/*
 * Adds nothing to GeneralOneKeyShare, so sharing from the question page gets the same filling of
 * title, content and the Weibo link.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;

import com.sina.sinagame.share.action.ShareActionListener;
import com.sina.sinagame.share.entity.ShareSelectModel;

import java.util.List;

/**
 * 问题详情页的一键分享面板；编辑、举报两项由页面设置点击监听。
 */
class QuestionPageOneKeyShare extends GeneralOneKeyShare {

    public QuestionPageOneKeyShare(Activity context, List<ShareSelectModel> selects, ShareActionListener listener) {
        super(context, selects, listener);
    }
}
