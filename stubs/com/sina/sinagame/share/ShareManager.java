/* Stand-in for the maker's share SDK: hands out share panels per page and shares directly,
 * written from the app's calls. A panel built without a listener reports to this manager. */
package com.sina.sinagame.share;

import android.app.Activity;

import com.sina.sinagame.share.action.ShareActionResult;
import com.sina.sinagame.share.core.SharePlatform;
import com.sina.sinagame.share.entity.ShareParams;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.menu.ShareMenu;
import com.sina.sinagame.share.onekey.OneKeyShare;
import com.sina.sinagame.share.onekey.OneKeyShareListener;
import com.sina.sinagame.share.platforms.PlatformManager;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeManager;

import java.util.List;

public class ShareManager implements OneKeyShareListener {
    protected static ShareManager instance = new ShareManager();

    public static ShareManager getInstance() {
        return instance;
    }

    /** The panel handed out last. */
    protected OneKeyShare oneKeyShare;

    public ShareManager() {
    }

    public OneKeyShare getOneKeyShare(Activity activity, List<ShareSelectModel> selectModels, OneKeyShareListener cl) {
        oneKeyShare = new OneKeyShare(activity, selectModels, cl == null ? this : cl);
        return oneKeyShare;
    }

    public OneKeyShare getDetailPageOneKeyShare(Activity activity, OneKeyShareListener cl) {
        return getOneKeyShare(activity, ShareMenu.defaultSelectModels(), cl);
    }

    public OneKeyShare getWebBrowserPageOneKeyShare(Activity activity, OneKeyShareListener cl) {
        return getOneKeyShare(activity, ShareMenu.defaultSelectModels(), cl);
    }

    public OneKeyShare getGamePageOneKeyShare(Activity activity, OneKeyShareListener cl) {
        return getOneKeyShare(activity, ShareMenu.defaultSelectModels(), cl);
    }

    public OneKeyShare getRaiderPageOneKeyShare(Activity activity, OneKeyShareListener cl) {
        return getOneKeyShare(activity, ShareMenu.defaultSelectModels(), cl);
    }

    public OneKeyShare getQuestionPageOneKeyShare(Activity activity, OneKeyShareListener cl) {
        return getOneKeyShare(activity, withPageActions(ShareMenu.defaultSelectModels(),
                ShareMethod.EDIT, ShareMethod.REPORT), cl);
    }

    /** The share targets followed by a page's own entries (edit, delete, collect, report). */
    protected static List<ShareSelectModel> withPageActions(List<ShareSelectModel> models, ShareMethod... methods) {
        for (ShareMethod method : methods) {
            String name = method == ShareMethod.EDIT ? "编辑" : method == ShareMethod.DELETE ? "删除"
                    : method == ShareMethod.COLLECT ? "收藏" : "举报";
            models.add(new ShareSelectModel(method, name, null, null, 0));
        }
        return models;
    }

    public OneKeyShare getAnswerPageOneKeyShare(Activity activity, OneKeyShareListener cl) {
        return getOneKeyShare(activity, withPageActions(ShareMenu.defaultSelectModels(),
                ShareMethod.EDIT, ShareMethod.DELETE, ShareMethod.COLLECT, ShareMethod.REPORT), cl);
    }

    /** Shares to one platform without a panel; the outcome goes to result. */
    public void goToShare(Activity activity, PlatformType platformType, ShareParams params, IShareResult result) {
        SharePlatform platform = PlatformManager.getInstance().getPlatform(activity, platformType,
                AuthorizeManager.getInstance().getAuthorizeAdapter());
        if (platform == null) {
            if (result != null) {
                result.onResult(IShareResult.CODE_FAILED, "platform not available: " + platformType);
            }
            return;
        }
        platform.share(params, result);
    }

    @Override
    public void onComplete(ShareActionResult result, int action) {
    }

    @Override
    public void onError(ShareActionResult result, int action) {
    }
}
