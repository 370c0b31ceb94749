package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull gestures of the question detail's answer list: pulling down reloads the question and its
 * first page of answers, pulling up asks for the next page of answers.
 */
class QuestionDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final QuestionDetailFragment fragment;

    QuestionDetailRefreshListener(QuestionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadDetail(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadQuestionList(false);
    }
}
