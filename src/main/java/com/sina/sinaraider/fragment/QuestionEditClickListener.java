package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.activity.AskActivity;

/**
 * The EDIT entry of the question's share panel (offered to the author only): opens the ask screen
 * on this question with its text.
 */
class QuestionEditClickListener implements View.OnClickListener {

    final QuestionDetailFragment fragment;

    QuestionEditClickListener(QuestionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.oneKeyShare.dismiss();
        if (fragment.detailModel == null) {
            return;
        }
        String gameTitle = fragment.detailModel.getGameInfo() != null
                ? fragment.detailModel.getGameInfo().getAbstitle() : null;
        AskActivity.launch(fragment.getActivity(), fragment.gameId, gameTitle, fragment.questionId,
                fragment.detailModel.getContent());
    }
}
