package com.sina.sinaraider.fragment;

import android.view.View;

/**
 * The COLLECT entry of the answer's share panel: closes the panel and adds the answer to the
 * favourites, or removes it when it is already collected.
 */
class CollectAnswerListener implements View.OnClickListener {
    final AnswerDetailFragment fragment;

    CollectAnswerListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.shareHandler.dismiss();
        if (fragment.answerDetail != null) {
            fragment.toggleCollect(!fragment.answerDetail.getHasCollect());
        }
    }
}
