/*
 * Shows the current user's collected answers on top of MyListFragment and adds a manage mode for
 * cancelling collections. toggleManageMode turns row checkboxes on through isCheckable, and
 * checkbox taps reach onItemChecked, which keeps the chosen ids in selectedIds. The two delete
 * buttons send a cancel request through RequestAnswerOperator. On a "200" result, CancelCallback
 * clears the selection, leaves manage mode and posts MSG_DELETED or MSG_CLEARED to the handler
 * built around CollectMessageHandler.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.db4o.query.Predicate;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.CustomDialogs;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.request.process.RequestAnswerOperator;
import com.sina.sinaraider.returnmodel.MyAnswersModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我收藏的回答：管理模式下可以取消选中的收藏，或者全部取消
 */
public class MyCollectAnswerFragment extends MyListFragment<MyAnswersModel> {

    /** 取消了选中的收藏 */
    static final int MSG_DELETED = 34253;
    /** 取消了全部收藏 */
    static final int MSG_CLEARED = 34254;

    final Toaster toaster = new Toaster();
    final Handler handler = new Handler(new CollectMessageHandler(this));
    /**
     * Ids of the checked rows. onItemChecked keeps at most one copy of each id, and the list is
     * emptied whenever manage mode is toggled or a cancel succeeds.
     */
    final List<String> selectedIds = new ArrayList<String>();
    /**
     * Read by the base adapter through isCheckable, so a change only shows in the list after
     * notifyDataSetChanged.
     */
    boolean manageMode = false;
    private ViewGroup manageLayout;
    private TextView deleteItemView;

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        manageLayout = (ViewGroup) v.findViewById(R.id.manage_delete_layout);
        deleteItemView = (TextView) v.findViewById(R.id.delete_item);
        // Both delete buttons route to this fragment's onClick; ids it does not handle fall
        // through to MyListFragment.onClick.
        deleteItemView.setOnClickListener(this);
        v.findViewById(R.id.delete_all).setOnClickListener(this);
    }

    @Override
    protected String getPath() {
        return ApiConstants.MY_COLLECT_ANSWERS_PATH;
    }

    @Override
    protected Class<MyAnswersModel> getModelClass() {
        return MyAnswersModel.class;
    }

    @Override
    protected DBConstant getDbConstant() {
        return DBConstant.MY_COLLECT_ANSWERS_DB_NAME;
    }

    @Override
    protected Predicate<MyAnswersModel> ownItems() {
        return new MyCollectAnswerFragmentMatchCurrentGuid(this);
    }

    @Override
    protected Predicate<MyAnswersModel> matchItem(MyAnswersModel item) {
        // Used by the base class when page 1 is written to the database, to identify the stored
        // entry for this item's absId.
        return new MyCollectAnswerFragmentMatchAccountAndUid(this, item.getAbsId());
    }

    @Override
    protected String getItemId(MyAnswersModel item) {
        return item.getAbsId();
    }

    @Override
    protected void setItemAccount(MyAnswersModel item, String account) {
        item.setAccount(account);
    }

    @Override
    protected int getNoDataText() {
        return R.string.my_collect_answers_empty;
    }

    @Override
    protected void bindItem(MyAnswersModel item, TextView titleView, TextView summaryView, TextView timeView) {
        titleView.setText(item.getQuestionTitle());
        summaryView.setText(item.getContent());
        timeView.setText(item.getUpdateTime());
    }

    @Override
    protected void onItemClicked(MyAnswersModel item) {
        Intent intent = new Intent(getActivity(), AnswerDetailActivity.class);
        intent.putExtra("answer_id", item.getAbsId());
        getActivity().startActivity(intent);
    }

    @Override
    protected boolean isCheckable() {
        return manageMode;
    }

    @Override
    protected boolean isChecked(MyAnswersModel item) {
        // Selection is kept by id, not by position, so a recycled row still shows the right check
        // state.
        return selectedIds.contains(item.getAbsId());
    }

    @Override
    protected void onItemChecked(MyAnswersModel item, boolean checked) {
        // Removing first and adding back only when checked leaves each id in the list at most
        // once; checking an already selected row adds no duplicate.
        selectedIds.remove(item.getAbsId());
        if (checked) {
            selectedIds.add(item.getAbsId());
        }
        // The label carries the count: three selected ids give "删除 （3）", and with none it is the
        // bare "删除".
        deleteItemView.setText(selectedIds.size() > 0 ? "删除 （" + selectedIds.size() + "）" : "删除");
    }

    public boolean isManageMode() {
        return manageMode;
    }

    /**
     * 有收藏时才进入管理模式；退出时清掉选择
     */
    public void toggleManageMode() {
        // Leaving is always allowed. Entering is refused while no items are loaded; then
        // manageMode stays false and the layout stays hidden.
        if (manageMode) {
            manageMode = false;
        } else if (items.size() > 0) {
            manageMode = true;
        }
        // The selection and the label are reset on every call, entering or leaving, so a new
        // manage session starts empty.
        selectedIds.clear();
        deleteItemView.setText("删除");
        manageLayout.setVisibility(manageMode ? View.VISIBLE : View.GONE);
        // Redraws the rows so each checkbox's visibility follows isCheckable.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.delete_item) {
            if (selectedIds.size() > 0) {
                // The request gets a copy of the selection, so clearing selectedIds later does not
                // change the list being sent.
                RequestAnswerOperator.collectAnswers(RequestAnswerOperator.AnswerCollectAction.CANCEL_COLLECT,
                        new ArrayList<String>(selectedIds), new CancelCallback(MSG_DELETED));
            } else {
                // With nothing selected, a dialog asks the user to pick entries and no request is
                // sent.
                new MessageDialog(getActivity()).setMessage(R.string.my_collect_answers_select).show();
            }
        } else if (id == R.id.delete_all) {
            new CustomDialogs.AlertDialogBuilder(getActivity()).setTitle("提示").setMessage("确认清除吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Collects the ids of the items loaded so far, that is, only the pages
                            // already fetched.
                            List<String> ids = new ArrayList<String>();
                            for (MyAnswersModel item : items) {
                                ids.add(item.getAbsId());
                            }
                            RequestAnswerOperator.collectAnswers(
                                    RequestAnswerOperator.AnswerCollectAction.CANCEL_ALL_COLLECT, ids,
                                    new CancelCallback(MSG_CLEARED));
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            super.onClick(v);
        }
    }

    /**
     * 请求成功后交给CollectMessageHandler刷新列表并提示
     */
    class CancelCallback implements RequestResultCallback {
        /**
         * MSG_DELETED or MSG_CLEARED, passed on to the handler on success.
         */
        final int what;

        CancelCallback(int what) {
            this.what = what;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            // Only a result of "200" counts as success; anything else leaves the selection and the
            // mode as they were and shows a failure dialog.
            if (String.valueOf(200).equals(taskModel.getResult())) {
                selectedIds.clear();
                // Guarded because toggleManageMode would switch manage mode on if it were off and
                // items were loaded.
                if (manageMode) {
                    toggleManageMode();
                }
                handler.sendEmptyMessage(what);
            } else {
                new MessageDialog(getActivity()).setMessage("操作失败").show();
            }
        }
    }

    /**
     * 按字符串资源弹出短提示
     */
    class Toaster {
        /**
         * Builds the toast without showing it; the caller must call show().
         */
        Toast make(int resId, int duration) {
            return Toast.makeText(getActivity(), resId, duration);
        }
    }
}
