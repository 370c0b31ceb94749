/*
 * Lists the questions the current user asked through MyListFragment. Each row shows the question
 * title, its answer count and its update time, and a tap opens the question's detail screen.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.widget.TextView;

import com.db4o.query.Predicate;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.MyQuestionsModel;

/**
 * 我的问题
 */
public class MyQuestionsFragment extends MyListFragment<MyQuestionsModel> {

    @Override
    protected String getPath() {
        return ApiConstants.MY_QUESTIONS_PATH;
    }

    @Override
    protected Class<MyQuestionsModel> getModelClass() {
        return MyQuestionsModel.class;
    }

    @Override
    protected DBConstant getDbConstant() {
        return DBConstant.MY_QUESTIONS_DB_NAME;
    }

    @Override
    protected Predicate<MyQuestionsModel> ownItems() {
        // Used by the base class to read this user's cached first page and to delete it before a
        // new one is written.
        return new MyQuestionsFragmentMatchOwnAccount(this);
    }

    @Override
    protected Predicate<MyQuestionsModel> matchItem(MyQuestionsModel item) {
        // Passed to the database update, together with this item, when page 1 is cached.
        return new MyQuestionsFragmentMatchNotItem(this, item);
    }

    @Override
    protected String getItemId(MyQuestionsModel item) {
        return item.getAbsId();
    }

    @Override
    protected void setItemAccount(MyQuestionsModel item, String account) {
        item.setAccount(account);
    }

    @Override
    protected int getNoDataText() {
        return R.string.my_questions_empty;
    }

    @Override
    protected void bindItem(MyQuestionsModel item, TextView titleView, TextView summaryView, TextView timeView) {
        titleView.setText(item.getAbstitle());
        // The answer count is formatted into the my_answer_count string resource.
        summaryView.setText(getString(R.string.my_answer_count, item.getAnswerCount()));
        timeView.setText(item.getUpdateTime());
    }

    @Override
    protected void onItemClicked(MyQuestionsModel item) {
        Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
        // The detail screen gets the question's id, its game id and "account" as the source.
        intent.putExtra("id", item.getAbsId());
        intent.putExtra("game_id", item.getGameId());
        intent.putExtra("from", "account");
        getActivity().startActivity(intent);
    }
}
