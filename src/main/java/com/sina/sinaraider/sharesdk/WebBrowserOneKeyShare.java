/*
 * Share panel for the in-app browser that handles two items itself: open-in-browser passes the
 * share model's web link to an external viewer, and copy-link puts it on the clipboard.
 * onItemClick takes these over only when the method is neither disabled nor bound to a page
 * listener. Every other click, refresh included, goes to GeneralOneKeyShare. Both actions read the
 * link through getLink at click time and do nothing when it is null or empty.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.action.ShareActionListener;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinaraider.R;

import java.util.List;

/**
 * 内置浏览器的一键分享面板。
 * Besides sharing, "open in browser" and "copy link" act on the link of the share model when the
 * page has not set its own listener for them; "refresh" is left to the page.
 */
class WebBrowserOneKeyShare extends GeneralOneKeyShare {

    public WebBrowserOneKeyShare(Activity context, List<ShareSelectModel> selects, ShareActionListener listener) {
        super(context, selects, listener);
    }

    @Override
    protected void onItemClick(ShareSelectModel item, View view) {
        ShareMethod method = item.getMethod();
        // Both checks must pass. A disabled method, or one the page has bound a listener to, goes
        // to the parent, so a page can replace either built-in action.
        if (!disabledMethods.contains(method) && methodListeners.get(method) == null) {
            if (ShareMethod.OPEN_URL == method) {
                // The panel closes before the viewer starts or the toast shows.
                dismiss();
                openUrl(getLink());
                return;
            } else if (ShareMethod.COPY_URL == method) {
                dismiss();
                copyUrl(getLink());
                return;
            }
        }
        super.onItemClick(item, view);
    }

    protected String getLink() {
        ShareSelectModel model = getShareModel();
        // Null when no share model is set; openUrl and copyUrl then return without effect.
        return model == null ? null : model.getWeb_url();
    }

    protected void openUrl(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.function_open_browser_failed, Toast.LENGTH_SHORT).show();
        }
    }

    protected void copyUrl(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service nothing is copied and no toast appears; the success toast
        // follows only a set clip.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
            Toast.makeText(activity, R.string.function_copy_done, Toast.LENGTH_SHORT).show();
        }
    }
}
