/*
 * Handles the Wechat choice in a question's invite panel and also receives that share's result. A
 * tap closes the panel. If the question detail is loaded, it records the share and passes the
 * fragment's invite parameters to ShareManager with itself as callback. onResult then reports
 * success or failure.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinagame.share.IShareResult;
import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.R;
import com.sina.sinaraider.custom.view.MessageDialog;

/**
 * The Wechat entry of the invite panel: invites someone to answer the question there.
 */
class InviteWechatClickListener implements View.OnClickListener, IShareResult {

    final QuestionDetailFragment fragment;

    InviteWechatClickListener(QuestionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the detail check, so the panel closes even when nothing is shared.
        fragment.sharePanel.dismiss();
        if (fragment.detailModel == null) {
            return;
        }
        fragment.trackShare(PlatformType.Wechat);
        ShareManager.getInstance().goToShare(fragment.getActivity(), PlatformType.Wechat,
                fragment.buildInviteShareParams(), this);
    }

    @Override
    public void onResult(int code, String errMsg) {
        // A result arriving after the activity is gone or finishing shows nothing.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        new MessageDialog(fragment.getActivity()).setMessage(code == CODE_SUCCESS
                ? R.string.question_detail_invite_sent : R.string.question_detail_invite_fail).show();
    }
}
