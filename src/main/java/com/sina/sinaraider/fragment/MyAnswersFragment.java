/*
 * Supplies MyListFragment with everything specific to the user's answers. That covers the request
 * path, the model class and the database name. It also gives the predicates for stored rows, the
 * id and account accessors, how a row is bound to its three text views, and which screen a tap
 * opens.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.widget.TextView;

import com.db4o.query.Predicate;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.MyAnswersModel;

/**
 * 我的回答
 */
public class MyAnswersFragment extends MyListFragment<MyAnswersModel> {

    @Override
    protected String getPath() {
        return ApiConstants.MY_ANSWERS_PATH;
    }

    @Override
    protected Class<MyAnswersModel> getModelClass() {
        return MyAnswersModel.class;
    }

    @Override
    protected DBConstant getDbConstant() {
        return DBConstant.MY_ANSWERS_DB_NAME;
    }

    @Override
    protected Predicate<MyAnswersModel> ownItems() {
        // A new predicate bound to this fragment is built on every call.
        return new MyAnswersFragmentMatchOwnAccount(this);
    }

    @Override
    protected Predicate<MyAnswersModel> matchItem(MyAnswersModel item) {
        return new MyAnswersFragmentMatchNotItem(this, item);
    }

    @Override
    protected String getItemId(MyAnswersModel item) {
        // The answer's absId is the item id, and the same value is what onItemClicked sends.
        return item.getAbsId();
    }

    @Override
    protected void setItemAccount(MyAnswersModel item, String account) {
        item.setAccount(account);
    }

    @Override
    protected int getNoDataText() {
        return R.string.my_answers_empty;
    }

    @Override
    protected void bindItem(MyAnswersModel item, TextView titleView, TextView summaryView, TextView timeView) {
        // The title shows the question the answer belongs to, and the summary shows the answer's
        // own content.
        titleView.setText(item.getQuestionTitle());
        summaryView.setText(item.getContent());
        timeView.setText(item.getUpdateTime());
    }

    @Override
    protected void onItemClicked(MyAnswersModel item) {
        Intent intent = new Intent(getActivity(), AnswerDetailActivity.class);
        // AnswerDetailActivity receives only the answer id, under the key answer_id.
        intent.putExtra("answer_id", item.getAbsId());
        getActivity().startActivity(intent);
    }
}
