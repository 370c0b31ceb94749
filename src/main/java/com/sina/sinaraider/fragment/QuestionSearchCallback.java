/*
 * Applies a question search response to SearchQuestionFragment. A non-empty response replaces the
 * list on page 1 or appends to it otherwise, then derives the next page, lastAbsId and footer
 * visibility. An empty response hides the content and logs a no-result event. Both outcomes stop
 * the refresh animation and refresh the no-result hint.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.request.process.SearchProcess;
import com.sina.sinaraider.returnmodel.SearchGameItemModel;
import com.sina.sinaraider.returnmodel.SearchQuestionItemModel;
import com.sina.sinaraider.returnmodel.SearchResultModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class QuestionSearchCallback implements SearchProcess.SearchListener {

    final SearchQuestionFragment fragment;

    QuestionSearchCallback(SearchQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(SearchResultModel searchResult) {
        // The response is ignored unless isAdded() is true, isDetached() is false, and getActivity() is non-null and not
        // finishing.
        if (fragment.isAdded() && !fragment.isDetached() && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            try {
                // The page is read before it is recomputed below, so the game-result check further
                // down still sees the page that was requested.
                int thisPage = fragment.page;
                if (null != searchResult && null != searchResult.getQuestion() && null != searchResult.getQuestion().getResultList()
                        && searchResult.getQuestion().getResultList().size() > 0) {
                    fragment.searchResult = searchResult;
                    List<SearchQuestionItemModel> newResult = new ArrayList<SearchQuestionItemModel>();
                    newResult = searchResult.getQuestion().getResultList();
                    // Page 1 is a fresh search or a pull-down, so earlier results are dropped; any
                    // later page appends.
                    if (1 == thisPage) {
                        fragment.questions.clear();
                    }
                    fragment.questions.addAll(newResult);
                    if (null != fragment.adapter) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                    fragment.pullEventListener.updateRefreshTime();

                    fragment.statusView.setState(2);
                    fragment.setContentVisible(true);
                    SearchQuestionItemModel lastQuestion = fragment.questions.get(fragment.questions.size() - 1);
                    fragment.lastAbsId = lastQuestion.getAbsId();
                    // The next page comes from the list size: with pageSize 10 and 25 questions
                    // held, 25/10 + 1 gives page 3, and 20 held also gives 3.
                    fragment.page = fragment.questions.size()/fragment.pageSize + 1;

                    // The load-more footer stays while the server's total exceeds what is held; 25
                    // of 40 keeps it shown.
                    if (fragment.questions.size() < searchResult.getQuestion().getCount()) {
                        fragment.listView.setHideFooterView(false);
                    } else {
                        fragment.listView.setHideFooterView(true);
                    }
                } else {
                    fragment.statusView.setState(2);
                    fragment.setContentVisible(false);
                    Map<String, String> kv = new HashMap<String, String>();
                    kv.put(AnalyticsKeys.PARAM_KEYWORD, fragment.keyword);
                    AnalyticsAgent.onEvent(fragment.getActivity(), AnalyticsKeys.EVENT_SEARCH_NO_RESULT,
                            AnalyticsKeys.LABEL_SEARCH_NO_QUESTION, kv);
                }


                // Games are forwarded only for page 1. When the response has no games,
                // selectedGame is cleared and an empty or null list is still passed.
                if (fragment.callback.getSearchParams().isShowGameResult()) {
                    List<SearchGameItemModel> gameResult = new ArrayList<SearchGameItemModel>();
                    if ((null != searchResult) && null != searchResult.getGame()) {
                        gameResult = searchResult.getGame().getResultList();
                    }
                    if (1 == thisPage) {
                        if (gameResult != null && gameResult.size() > 0) {
                            // 显示搜索到的游戏补充信息
                            fragment.callback.showResults(gameResult, false);

                        } else {
                            fragment.selectedGame = null;
                            fragment.callback.showResults(gameResult, false);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when processing throws, so the refresh indicator is always stopped for
                // an attached fragment.
                fragment.listView.onRefreshComplete();
                fragment.showNoResultHint();
            }
        }
    }

    @Override
    public void onFailure() {
        if (fragment.isAdded() && !fragment.isDetached() && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            // On failure no games are passed and the second flag is true, where success passes
            // false.
            fragment.statusView.setState(1);
            fragment.callback.showResults(null, true);
            fragment.listView.onRefreshComplete();
            fragment.showNoResultHint();
        }
    }

}
