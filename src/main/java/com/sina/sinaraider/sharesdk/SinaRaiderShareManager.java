/*
 * Builds the app's share panels by swapping its own manager into the shared ShareManager slot and
 * filling each panel with a list of ShareSelectModel entries. Each page-specific getter starts
 * from the same five social targets (Sina Weibo, WeChat friend, WeChat Moments, QQ friend, QZone).
 * Some getters then append page-specific action entries and pick a OneKeyShare subclass for the
 * page. Every getter stores its result in the inherited oneKeyShare field before returning it, so
 * the field always holds the most recently built panel.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;

import com.android.overlay.RunningEnvironment;
import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.onekey.OneKeyShare;
import com.sina.sinagame.share.onekey.OneKeyShareListener;
import com.sina.sinaraider.R;

import java.util.ArrayList;
import java.util.List;

class SinaRaiderShareManager extends ShareManager {
    static {
	// This block runs once, when the class is first initialized, and replaces the shared instance
	// registered with RunningEnvironment. The old instance is removed before the field is
	// reassigned, because after reassignment the old object can no longer be reached for removal
	// and both would stay registered.
	RunningEnvironment.getInstance().removeManager(instance);
	instance = new SinaRaiderShareManager();
	RunningEnvironment.getInstance().addManager(instance);
    }

    /**
     * The static initializer uses this public no-argument constructor, so it must stay callable
     * without arguments.
     */
    public SinaRaiderShareManager() {}

    @Override
    public OneKeyShare getOneKeyShare(Activity activity, List<ShareSelectModel> selectModels, OneKeyShareListener cl) {
	// When the caller passes no listener, this manager itself receives the share callbacks, which
	// requires ShareManager to be a OneKeyShareListener. The new panel also overwrites
	// oneKeyShare, so a panel built earlier is no longer reachable through that field.
	oneKeyShare = new GeneralOneKeyShare(activity, selectModels, cl == null ? this : cl);
	return oneKeyShare;
    }

    @Override
    public OneKeyShare getDetailPageOneKeyShare(Activity activity, OneKeyShareListener cl) {
	List<ShareSelectModel> models = new ArrayList<ShareSelectModel>();
	// Labels are read from the activity's resources on every call, so they follow that activity's
	// current locale; the two nulls are left unset for every entry in this class.
	ShareSelectModel m1 = new ShareSelectModel(ShareMethod.SinaWeibo, activity.getResources().getString(R.string.share_sina), null, null, R.drawable.share_sinaweibo);
	ShareSelectModel m2 = new ShareSelectModel(ShareMethod.Wechat, activity.getResources().getString(R.string.share_wx_friend), null, null, R.drawable.share_weixin);
	ShareSelectModel m3 = new ShareSelectModel(ShareMethod.WechatMoment, activity.getResources().getString(R.string.share_wx_circle), null, null, R.drawable.share_weixin_friend);
	ShareSelectModel m4 = new ShareSelectModel(ShareMethod.QQ, activity.getResources().getString(R.string.share_qq_friend), null, null, R.drawable.share_tencentqq);
	ShareSelectModel m5 = new ShareSelectModel(ShareMethod.QZone, activity.getResources().getString(R.string.share_qq_zone), null, null, R.drawable.share_tencentqzone);
	// Entries are added in this fixed order, and the handler receives the list in that order.
	models.add(m1);
	models.add(m2);
	models.add(m3);
	models.add(m4);
	models.add(m5);
	return getOneKeyShare(activity, models, cl);
    }

    @Override
    public OneKeyShare getWebBrowserPageOneKeyShare(Activity activity, OneKeyShareListener cl) {
	List<ShareSelectModel> models = new ArrayList<ShareSelectModel>();
	ShareSelectModel m1 = new ShareSelectModel(ShareMethod.SinaWeibo, activity.getResources().getString(R.string.share_sina), null, null, R.drawable.share_sinaweibo);
	ShareSelectModel m2 = new ShareSelectModel(ShareMethod.Wechat, activity.getResources().getString(R.string.share_wx_friend), null, null, R.drawable.share_weixin);
	ShareSelectModel m3 = new ShareSelectModel(ShareMethod.WechatMoment, activity.getResources().getString(R.string.share_wx_circle), null, null, R.drawable.share_weixin_friend);
	ShareSelectModel m4 = new ShareSelectModel(ShareMethod.QQ, activity.getResources().getString(R.string.share_qq_friend), null, null, R.drawable.share_tencentqq);
	ShareSelectModel m5 = new ShareSelectModel(ShareMethod.QZone, activity.getResources().getString(R.string.share_qq_zone), null, null, R.drawable.share_tencentqzone);
	models.add(m1);
	models.add(m2);
	models.add(m3);
	models.add(m4);
	models.add(m5);

	// The browser actions (refresh, open in browser, copy link) are built as ShareSelectModel
	// entries as well, so one panel offers both sharing and page actions.
	ShareSelectModel m11 = new ShareSelectModel(ShareMethod.REFRESH, activity.getResources().getString(R.string.function_do_refresh), null, null, R.drawable.func_do_refresh);
	ShareSelectModel m12 = new ShareSelectModel(ShareMethod.OPEN_URL, activity.getResources().getString(R.string.function_open_browser), null, null, R.drawable.func_open_browser);
	ShareSelectModel m13 = new ShareSelectModel(ShareMethod.COPY_URL, activity.getResources().getString(R.string.function_do_copy), null, null, R.drawable.func_copy_link);
	// The actions are appended after the share targets, so they come at indexes five to seven.
	models.add(m11);
	models.add(m12);
	models.add(m13);
	oneKeyShare = new WebBrowserOneKeyShare(activity, models, cl == null ? this : cl);
	return oneKeyShare;
    }

    @Override
    public OneKeyShare getGamePageOneKeyShare(Activity activity, OneKeyShareListener cl) {
	List<ShareSelectModel> models = new ArrayList<ShareSelectModel>();
	ShareSelectModel m1 = new ShareSelectModel(ShareMethod.SinaWeibo, activity.getResources().getString(R.string.share_sina), null, null, R.drawable.share_sinaweibo);
	ShareSelectModel m2 = new ShareSelectModel(ShareMethod.Wechat, activity.getResources().getString(R.string.share_wx_friend), null, null, R.drawable.share_weixin);
	ShareSelectModel m3 = new ShareSelectModel(ShareMethod.WechatMoment, activity.getResources().getString(R.string.share_wx_circle), null, null, R.drawable.share_weixin_friend);
	ShareSelectModel m4 = new ShareSelectModel(ShareMethod.QQ, activity.getResources().getString(R.string.share_qq_friend), null, null, R.drawable.share_tencentqq);
	ShareSelectModel m5 = new ShareSelectModel(ShareMethod.QZone, activity.getResources().getString(R.string.share_qq_zone), null, null, R.drawable.share_tencentqzone);
	models.add(m1);
	models.add(m2);
	models.add(m3);
	models.add(m4);
	models.add(m5);
	oneKeyShare = new TitleOnlyShareHandler(activity, models, cl == null ? this : cl);
	return oneKeyShare;
    }

    @Override
    public OneKeyShare getRaiderPageOneKeyShare(Activity activity, OneKeyShareListener cl) {
	List<ShareSelectModel> models = new ArrayList<ShareSelectModel>();
	ShareSelectModel m1 = new ShareSelectModel(ShareMethod.SinaWeibo, activity.getResources().getString(R.string.share_sina), null, null, R.drawable.share_sinaweibo);
	ShareSelectModel m2 = new ShareSelectModel(ShareMethod.Wechat, activity.getResources().getString(R.string.share_wx_friend), null, null, R.drawable.share_weixin);
	ShareSelectModel m3 = new ShareSelectModel(ShareMethod.WechatMoment, activity.getResources().getString(R.string.share_wx_circle), null, null, R.drawable.share_weixin_friend);
	ShareSelectModel m4 = new ShareSelectModel(ShareMethod.QQ, activity.getResources().getString(R.string.share_qq_friend), null, null, R.drawable.share_tencentqq);
	ShareSelectModel m5 = new ShareSelectModel(ShareMethod.QZone, activity.getResources().getString(R.string.share_qq_zone), null, null, R.drawable.share_tencentqzone);
	models.add(m1);
	models.add(m2);
	models.add(m3);
	models.add(m4);
	models.add(m5);
	oneKeyShare = new RaiderPageOneKeyShare(activity, models, cl == null ? this : cl);
	return oneKeyShare;
    }

    @Override
    public OneKeyShare getQuestionPageOneKeyShare(Activity activity, OneKeyShareListener cl) {
	List<ShareSelectModel> models = new ArrayList<ShareSelectModel>();
	ShareSelectModel m1 = new ShareSelectModel(ShareMethod.SinaWeibo, activity.getResources().getString(R.string.share_sina), null, null, R.drawable.share_sinaweibo);
	ShareSelectModel m2 = new ShareSelectModel(ShareMethod.Wechat, activity.getResources().getString(R.string.share_wx_friend), null, null, R.drawable.share_weixin);
	ShareSelectModel m3 = new ShareSelectModel(ShareMethod.WechatMoment, activity.getResources().getString(R.string.share_wx_circle), null, null, R.drawable.share_weixin_friend);
	ShareSelectModel m4 = new ShareSelectModel(ShareMethod.QQ, activity.getResources().getString(R.string.share_qq_friend), null, null, R.drawable.share_tencentqq);
	ShareSelectModel m5 = new ShareSelectModel(ShareMethod.QZone, activity.getResources().getString(R.string.share_qq_zone), null, null, R.drawable.share_tencentqzone);
	models.add(m1);
	models.add(m2);
	models.add(m3);
	models.add(m4);
	models.add(m5);

	// The edit label is a fixed literal rather than a resource lookup, so it stays the same under
	// every locale, while the answer page reads its edit label from resources.
	ShareSelectModel m6 = new ShareSelectModel(ShareMethod.EDIT, "编辑问题", null, null, R.drawable.func_do_edit);
	ShareSelectModel m7 = new ShareSelectModel(ShareMethod.REPORT, activity.getResources().getString(R.string.function_do_report), null, null, R.drawable.func_do_report);
	// m7 is created before m6 is added, but the add calls decide the list order, so EDIT still
	// comes before REPORT.
	models.add(m6);

	models.add(m7);
	oneKeyShare = new QuestionPageOneKeyShare(activity, models, cl == null ? this : cl);
	return oneKeyShare;
    }

    @Override
    public OneKeyShare getAnswerPageOneKeyShare(Activity activity, OneKeyShareListener cl) {
	List<ShareSelectModel> models = new ArrayList<ShareSelectModel>();
	ShareSelectModel m1 = new ShareSelectModel(ShareMethod.SinaWeibo, activity.getResources().getString(R.string.share_sina), null, null, R.drawable.share_sinaweibo);
	ShareSelectModel m2 = new ShareSelectModel(ShareMethod.Wechat, activity.getResources().getString(R.string.share_wx_friend), null, null, R.drawable.share_weixin);
	ShareSelectModel m3 = new ShareSelectModel(ShareMethod.WechatMoment, activity.getResources().getString(R.string.share_wx_circle), null, null, R.drawable.share_weixin_friend);
	ShareSelectModel m4 = new ShareSelectModel(ShareMethod.QQ, activity.getResources().getString(R.string.share_qq_friend), null, null, R.drawable.share_tencentqq);
	ShareSelectModel m5 = new ShareSelectModel(ShareMethod.QZone, activity.getResources().getString(R.string.share_qq_zone), null, null, R.drawable.share_tencentqzone);
	models.add(m1);
	models.add(m2);
	models.add(m3);
	models.add(m4);
	models.add(m5);

	// These four action entries are all labelled from string resources.
	ShareSelectModel m6 = new ShareSelectModel(ShareMethod.EDIT, activity.getResources().getString(R.string.function_do_edit), null, null, R.drawable.func_do_edit);
	ShareSelectModel m7 = new ShareSelectModel(ShareMethod.DELETE, activity.getResources().getString(R.string.function_do_delete), null, null, R.drawable.func_delete);
	ShareSelectModel m8 = new ShareSelectModel(ShareMethod.COLLECT, activity.getResources().getString(R.string.function_do_collect), null, null, R.drawable.func_do_collect);
	ShareSelectModel m9 = new ShareSelectModel(ShareMethod.REPORT, activity.getResources().getString(R.string.function_do_report), null, null, R.drawable.func_do_report);
	models.add(m6);
	models.add(m7);
	models.add(m8);
	models.add(m9);
	// The answer page is the only getter here that uses SinaWeiboTitleShareHandler; like the other
	// page getters, it falls back to this manager when the listener is null.
	oneKeyShare = new SinaWeiboTitleShareHandler(activity, models, cl == null ? this : cl);
	return oneKeyShare;
    }
}
