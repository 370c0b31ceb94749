/*
 * Supplies MyListFragment with everything specific to the questions the user follows. That covers
 * the request path, the model class and the database name. It also gives the predicates for stored
 * rows, the id and account accessors, how a row is shown, and which screen a tap opens. The base
 * list does the loading and storage; this class only fills in per-row details.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.widget.TextView;

import com.db4o.query.Predicate;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.MyAttenQuestionsModel;

/**
 * 我关注的问题
 */
public class MyAttentionQuestionsFragment extends MyListFragment<MyAttenQuestionsModel> {

    @Override
    protected String getPath() {
        return ApiConstants.MY_ATTENTION_QUESTIONS_PATH;
    }

    @Override
    protected Class<MyAttenQuestionsModel> getModelClass() {
        return MyAttenQuestionsModel.class;
    }

    @Override
    protected DBConstant getDbConstant() {
        return DBConstant.MY_ATTENTION_QUESTIONS_DB_NAME;
    }

    @Override
    protected Predicate<MyAttenQuestionsModel> ownItems() {
        // A new predicate bound to this fragment is built on every call.
        return new MyAttentionQuestionsFragmentMatchOwnAccount(this);
    }

    @Override
    protected Predicate<MyAttenQuestionsModel> matchItem(MyAttenQuestionsModel item) {
        return new MyAttentionQuestionsFragmentMatchNotItem(this, item);
    }

    @Override
    protected String getItemId(MyAttenQuestionsModel item) {
        // absId is the question id; onItemClicked sends the same value under the key id.
        return item.getAbsId();
    }

    @Override
    protected void setItemAccount(MyAttenQuestionsModel item, String account) {
        item.setAccount(account);
    }

    @Override
    protected int getNoDataText() {
        return R.string.my_attention_questions_empty;
    }

    @Override
    protected void bindItem(MyAttenQuestionsModel item, TextView titleView, TextView summaryView, TextView timeView) {
        titleView.setText(item.getAbstitle());
        // The summary line is the question's answer count formatted into my_answer_count, not any
        // question text.
        summaryView.setText(getString(R.string.my_answer_count, item.getAnswerCount()));
        timeView.setText(item.getUpdateTime());
    }

    @Override
    protected void onItemClicked(MyAttenQuestionsModel item) {
        Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
        // Besides the question id, the detail screen gets the game id and a from value of account,
        // which mark the question's game and where it was opened.
        intent.putExtra("id", item.getAbsId());
        intent.putExtra("game_id", item.getGameId());
        intent.putExtra("from", "account");
        getActivity().startActivity(intent);
    }
}
