package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.request.task.BaseTaskCallback;
import com.sina.sinaraider.returnmodel.QuestionListModel;
import com.sina.sinaraider.returnmodel.QuestionModel;

import java.util.List;

/**
 * Keeps stored copies of the question's answers. The first page replaces what was stored for the
 * question (hot and new answers), later pages add their new answers. From the cache, the first
 * page gives the stored hot answers and the next page of stored new answers.
 */
class AnswerListRequestProcessor extends BaseTaskCallback {

    final QuestionDetailFragment fragment;

    AnswerListRequestProcessor(QuestionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TaskModel taskModel) {
        QuestionListModel model = (QuestionListModel) taskModel.getReturnModel();
        if (model == null) {
            return;
        }
        if (taskModel.getPage() == 1) {
            fragment.deleteCachedQuestions(fragment.questionId);
            fragment.cacheHotQuestions(model.getHotList());
        }
        fragment.cacheNewQuestions(model.getNewList());
    }

    @Override
    public void onLoadCache(TaskModel taskModel) {
        List<QuestionModel> newList = fragment.loadCachedQuestionPage();
        List<QuestionModel> hotList = null;
        if (taskModel.getPage() == 1) {
            hotList = fragment.loadCachedQuestions();
        }
        if ((hotList == null || hotList.isEmpty()) && newList.isEmpty()) {
            return;
        }
        QuestionListModel model = new QuestionListModel();
        model.setHotList(hotList);
        model.setNewList(newList);
        taskModel.setReturnModel(model);
    }
}
