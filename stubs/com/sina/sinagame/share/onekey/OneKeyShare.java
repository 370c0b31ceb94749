/* Stand-in for the maker's share SDK: a share panel that shares its model to the picked
 * platform, written from the app's calls. No outside service: the platform reports success and
 * the result goes to the OneKeyShareCallback (STATE_READY before the share, then STATE_OK /
 * STATE_FAILED) and to the ShareActionListener given at construction (ACTION_SHARE). */
package com.sina.sinagame.share.onekey;

import android.app.Activity;
import android.view.View;

import com.sina.sinagame.share.IShareResult;
import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.action.ShareActionListener;
import com.sina.sinagame.share.action.ShareActionResult;
import com.sina.sinagame.share.core.SharePlatform;
import com.sina.sinagame.share.entity.ShareParams;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.menu.ShareMenu;
import com.sina.sinagame.share.platforms.PlatformManager;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeManager;
import com.sina.sinagame.sharesdk.ShareCallback;
import com.sina.sinagame.sharesdk.ShareListenerAdapter;

import java.util.List;

public class OneKeyShare extends ShareMenu implements ShareHandler {
    public static final int STATE_OK = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_CANCEL = 2;
    public static final int STATE_FAILED = -1;

    protected final ShareActionListener actionListener;
    protected OneKeyShareCallback callback;

    public OneKeyShare(Activity activity, List<ShareSelectModel> selectModels, ShareActionListener listener) {
        super(activity, selectModels);
        this.actionListener = listener;
    }

    @Override
    public void setShareModel(ShareSelectModel model) {
        setShareSelectModel(model);
    }

    public ShareSelectModel getShareModel() {
        return getShareSelectModel();
    }

    public void setShareListener(ShareListenerAdapter listener) {
        setOnShareListener(listener);
    }

    @Override
    public void setCallback(ShareListenerAdapter listener) {
        setOnShareListener(listener);
    }

    public void setCallback(OneKeyShareCallback callback) {
        this.callback = callback;
    }

    public void setMethodClickListener(ShareMethod method, View.OnClickListener listener) {
        setOnMethodClickListener(method, listener);
    }

    @Override
    public void setMethodListener(ShareMethod method, View.OnClickListener listener) {
        setOnMethodClickListener(method, listener);
    }

    /** The panel shows no collected state. */
    @Override
    public void setCollected(boolean collected) {
    }

    @Override
    protected void onPlatformChosen(ShareSelectModel item, final PlatformType type) {
        notifyResult(STATE_READY, null, type);
        ShareSelectModel model = shareModel != null ? shareModel : new ShareSelectModel();
        model.setMethod(item.getMethod());
        share(model, new ShareCallback() {
            @Override
            public void onResult(int code, String message, PlatformType platformType) {
                notifyResult(code, message, platformType);
            }
        });
    }

    /** Sends the model to the platform of its method; the outcome goes to callback. */
    protected void share(ShareSelectModel model, ShareCallback callback) {
        final PlatformType type = platformOf(model == null ? null : model.getMethod());
        SharePlatform platform = PlatformManager.getInstance().getPlatform(activity, type,
                AuthorizeManager.getInstance().getAuthorizeAdapter());
        if (platform == null) {
            if (callback != null) {
                callback.onResult(STATE_FAILED, "platform not available: " + type, type);
            }
            return;
        }
        ShareParams params = new ShareParams();
        params.title = model.getTitle();
        params.text = model.getContent();
        params.imgUrl = model.getImgUrl();
        params.img = model.getImage();
        final ShareCallback target = callback;
        platform.share(params, new IShareResult() {
            @Override
            public void onResult(int code, String errMsg) {
                if (target != null) {
                    target.onResult(code == IShareResult.CODE_SUCCESS ? STATE_OK : STATE_FAILED, errMsg, type);
                }
            }
        });
    }

    protected void notifyResult(int state, String message, PlatformType type) {
        if (callback != null) {
            callback.onResult(state, message, type);
        }
        if (actionListener != null && state != STATE_READY) {
            ShareActionResult result = new ShareActionResult(activity, type, null);
            if (state == STATE_OK) {
                actionListener.onComplete(result, ShareActionListener.ACTION_SHARE);
            } else {
                actionListener.onError(result, ShareActionListener.ACTION_SHARE);
            }
        }
    }
}
