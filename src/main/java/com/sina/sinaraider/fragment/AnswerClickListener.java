/*
 * Opens AnswerActivity from an answer detail screen, passing the question, answer and game ids,
 * the answer's HTML content and a list of image paths as intent extras. It reads all of this from
 * the AnswerDetailFragment it was built with. It acts only after that fragment has loaded
 * answerDetail and holds a non-empty gameId. The share handler is dismissed first; then the intent
 * is built and started from the fragment's activity.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sina.sinaraider.activity.AnswerActivity;
import com.sina.sinaraider.returnmodel.ImageModel;
import com.sina.sinaraider.returnmodel.QuestionInfoModel;
import com.sina.sinaraider.usercredit.MouldManager;

import java.util.ArrayList;
import java.util.List;

class AnswerClickListener implements View.OnClickListener {
	final AnswerDetailFragment fragment;

	AnswerClickListener(AnswerDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.answerDetail != null
				&& !TextUtils.isEmpty(fragment.gameId)) {

			fragment.shareHandler.dismiss();

			QuestionInfoModel questionInfo = fragment.answerDetail
					.getQuestionInfo();
			Intent intent = new Intent(fragment.getActivity(),
					AnswerActivity.class);
			// Uses the question id from the loaded detail, and falls back to the fragment's own
			// questionId when getQuestionInfo() returns null.
			intent.putExtra("question_id", questionInfo != null ? questionInfo.getAbsId() : fragment.questionId);
			intent.putExtra("answer_id", fragment.answerId);
			intent.putExtra("gameId", fragment.gameId);

			String content_qa = fragment.content;
			if (fragment.content != null && fragment.content.length() > 0) {
				// The trailing break div is appended only when there is content, so null or empty
				// content passes through unchanged; for example, "abc" becomes
				// "abc<div><br></div>".
				content_qa += "<div><br></div>";
			}

			intent.putExtra("qa_content", content_qa);

			ArrayList<String> arrayList = new ArrayList<String>();
			if (fragment.answerDetail.getAttribute() != null) {
				List<ImageModel> imageList = fragment.answerDetail
						.getAttribute().getImages();
				if (imageList != null && imageList.size() > 0) {
					// Loops over the size of the detail's image list but reads paths from
					// fragment.imageFiles at the same index, so imageFiles needs at least that
					// many entries. A null or empty path is replaced by the default image URI,
					// which keeps the positions aligned.
					for (int i = 0; i < imageList.size(); i++) {
						final String path = fragment.imageFiles
								.get(i);
						if (path != null && path.length() > 0) {
							arrayList.add(path);
						} else {
							arrayList.add(MouldManager
									.getInstance().getDefaultImageUri());
						}

					}
				}
			}
			intent.putStringArrayListExtra("qa_array",
					arrayList);

			if (fragment.answerDetail.getGameInfo() != null) {
				intent.putExtra("game_title", fragment.answerDetail
						.getGameInfo().getAbstitle());
				// When game info is present, its id overwrites the gameId extra put earlier;
				// otherwise the fragment's gameId stays.
				intent.putExtra("gameId", fragment.answerDetail.getGameInfo()
						.getAbsId());
			}
			fragment.getActivity().startActivity(intent);
		}
	}
}
