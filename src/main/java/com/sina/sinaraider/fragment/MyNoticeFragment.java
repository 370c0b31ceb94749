/*
 * Lists the current user's notices through MyListFragment, showing each notice's content as the
 * row title with a blank summary. Tapping a notice opens its answer when it has an answer id, and
 * its question otherwise. A finished, successful load resets the unread-message count in
 * UserManager.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.widget.TextView;

import com.db4o.query.Predicate;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.MyNoticeModel;
import com.sina.sinaraider.sharesdk.UserManager;

/**
 * 我的消息
 */
public class MyNoticeFragment extends MyListFragment<MyNoticeModel> {

    @Override
    protected String getPath() {
        return ApiConstants.MY_NOTICE_PATH;
    }

    @Override
    protected Class<MyNoticeModel> getModelClass() {
        return MyNoticeModel.class;
    }

    @Override
    protected DBConstant getDbConstant() {
        return DBConstant.MY_NOTICE_DB_NAME;
    }

    @Override
    protected Predicate<MyNoticeModel> ownItems() {
        return new MyNoticeFragmentMatchOwnAccount(this);
    }

    @Override
    protected Predicate<MyNoticeModel> matchItem(MyNoticeModel item) {
        // Passed to the database update, together with this item, when the base class caches page
        // 1.
        return new MyNoticeFragmentMatchNotItem(this, item);
    }

    @Override
    protected String getItemId(MyNoticeModel item) {
        return item.getAbsId();
    }

    @Override
    protected void setItemAccount(MyNoticeModel item, String account) {
        item.setAccount(account);
    }

    @Override
    protected int getNoDataText() {
        return R.string.my_notice_empty;
    }

    @Override
    protected void bindItem(MyNoticeModel item, TextView titleView, TextView summaryView, TextView timeView) {
        titleView.setText(item.getContent());
        // Set to an empty string explicitly so the summary line is blank on every row, including
        // recycled ones.
        summaryView.setText("");
        timeView.setText(item.getUpdateTime());
    }

    /**
     * 服务器返回了我的消息，未读消息数随之清零
     */
    @Override
    public void resultCallBack(TaskModel taskModel) {
        super.resultCallBack(taskModel);
        // Only the final callback (isTaskRun false) with result "200" clears the count;
        // intermediate callbacks do not.
        if (!taskModel.isTaskRun() && String.valueOf(200).equals(taskModel.getResult())) {
            UserManager.getInstance().manualClearMsgCount();
        }
    }

    @Override
    protected void onItemClicked(MyNoticeModel item) {
        Intent intent;
        // A null or empty answer id falls back to the question detail screen.
        if (item.getAnswerId() != null && item.getAnswerId().length() > 0) {
            intent = new Intent(getActivity(), AnswerDetailActivity.class);
            intent.putExtra("answer_id", item.getAnswerId());
        } else {
            intent = new Intent(getActivity(), QuestionDetailActivity.class);
            intent.putExtra("id", item.getQuestionId());
            // The question screen gets no game id here, unlike the one opened from
            // MyQuestionsFragment.
            intent.putExtra("from", "account");
        }
        getActivity().startActivity(intent);
    }
}
