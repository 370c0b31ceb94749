/*
 * Opens the detail screen for a tapped question result and logs the click. The adapter gives
 * access to the owning fragment, whose callback supplies the search parameters and the game id.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.returnmodel.SearchQuestionItemModel;

import java.util.HashMap;
import java.util.Map;

class QuestionItemClickListener implements View.OnClickListener {

    final SearchQuestionFragment.QuestionAdapter adapter;
    final SearchQuestionItemModel question;

    QuestionItemClickListener(SearchQuestionFragment.QuestionAdapter adapter, SearchQuestionItemModel question) {
        this.adapter = adapter;
        this.question = question;
    }

    @Override
    public void onClick(View v) {
        // The search parameters are told of the result click before the detail activity is
        // started.
        adapter.fragment.callback.getSearchParams().onResultItemClicked();
        Intent intent = new Intent(adapter.fragment.getActivity(), QuestionDetailActivity.class);
        // The extras carry the question's abs id as "id", the fixed source "search" and the game
        // id from the current search parameters.
        intent.putExtra("id", question.getAbsId());
        intent.putExtra("from", "search");
        intent.putExtra("game_id", adapter.fragment.callback.getSearchParams().getGameId());
        adapter.fragment.getActivity().startActivity(intent);
        // The analytics event pairs the keyword that produced the list with the title of the
        // clicked question.
        Map<String, String> kv = new HashMap<String, String>();
        kv.put(AnalyticsKeys.PARAM_KEYWORD, adapter.fragment.keyword);
        kv.put(AnalyticsKeys.PARAM_TITLE, question.getAbstitle());
        AnalyticsAgent.onEvent(adapter.fragment.activity, AnalyticsKeys.EVENT_SEARCH_RESULT_CLICK,
                AnalyticsKeys.LABEL_QUESTION_CLICK, kv);
    }

}
