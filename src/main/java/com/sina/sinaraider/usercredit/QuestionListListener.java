package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseUIListener;

import java.util.List;

/**
 * QaListNotifier picks onQuestionListSucceeded or onQuestionListFailed by its success flag.
 * ListNotifier calls onQuestionListFailed on its failure path as well.
 */
public interface QuestionListListener extends BaseUIListener {

    void onQuestionListSucceeded(String question, List<String> items);

    void onQuestionListFailed(String question, List<String> items);

}
