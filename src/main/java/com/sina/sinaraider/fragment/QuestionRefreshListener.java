/*
 * Connects the question list's pull gestures to paging. Pulling down calls resetPaging() and then
 * fetches again. Pulling up fetches with the page and lastAbsId that QuestionSearchCallback last
 * stored.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class QuestionRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final SearchQuestionFragment fragment;

    QuestionRefreshListener(SearchQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.resetPaging();
        fragment.reloadQuestions();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.reloadQuestions();
    }

}
