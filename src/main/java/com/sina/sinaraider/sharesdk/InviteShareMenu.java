/*
 * Builds a share menu with three fixed entries, each with its label from string resources and its
 * icon, in the order Sina Weibo, WeChat friends, QQ friends.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;

import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.menu.ShareMenu;
import com.sina.sinaraider.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请回答面板：只列出可发送邀请的新浪微博、微信好友和QQ好友。
 * The page sets a click listener for each of the three entries and sends the invitation itself.
 */
public class InviteShareMenu extends ShareMenu {

    public InviteShareMenu(Activity activity) {
        // The list must be ready as a super(...) argument, before the object exists, so it comes
        // from a static method.
        super(activity, buildSelectModels(activity));
    }

    /**
     * Returns a new list on each call, and the order of the add calls is the order ShareMenu
     * receives.
     */
    private static List<ShareSelectModel> buildSelectModels(Activity activity) {
        List<ShareSelectModel> models = new ArrayList<ShareSelectModel>();
        models.add(new ShareSelectModel(ShareMethod.SinaWeibo, activity.getResources().getString(R.string.share_sina), null, null, R.drawable.share_sinaweibo));
        models.add(new ShareSelectModel(ShareMethod.Wechat, activity.getResources().getString(R.string.share_wx_friend), null, null, R.drawable.share_weixin));
        models.add(new ShareSelectModel(ShareMethod.QQ, activity.getResources().getString(R.string.share_qq_friend), null, null, R.drawable.share_tencentqq));
        return models;
    }
}
