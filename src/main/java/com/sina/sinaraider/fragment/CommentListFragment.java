/*
 * Shows the comments of one item, named by two intent extras, in a pull-to-refresh list that loads
 * from the server page by page and lets the user post new comments. onCreate reads the ids and
 * asks for page 1. requestComments sends a paged GET with this fragment as callback, and
 * resultCallBack either replaces the list (page 1) or appends to it. Comments posted through
 * SendCommentActivity go on top as local entries, counted in localCommentCount so
 * serverCommentCount keeps the paging and footer arithmetic on server items only. commentCount is
 * handed back to the calling activity when the screen closes.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.SendCommentActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.RoundImageView;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.helper.TimeFormatUtil;
import com.sina.sinaraider.helper.TitleBarHelper;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.CommentListRequestModel;
import com.sina.sinaraider.returnmodel.CommentAuthorModel;
import com.sina.sinaraider.returnmodel.CommentListItemtModel;
import com.sina.sinaraider.returnmodel.CommentListModel;
import com.sina.sinaraider.sharesdk.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CommentListFragment extends BaseFragment implements View.OnClickListener, RequestResultCallback {
    PullToRefreshListView pullListView;
    protected EmptyStateView statusView;
    protected ImageView backButton;
    protected View titleLayout;
    private TextView sendCommentText;
    private FrameLayout mainLayout;
    private PullEventListener<ListView> pullEventListener;
    private int[] bounds;

    private String newsId = null;
    /**
     * Replaced in onCreate by the intent extra, which also falls back to 1.
     */
    private int newsType = 1;
    /**
     * Counts only comments posted from this screen; never reset, and returned as "comment_count"
     * by finishWithResult.
     */
    private int commentCount = 0;
    /**
     * Number of local entries at the front of comments; reset to 0 when a page-1 result clears the
     * list, which also drops those entries.
     */
    private int localCommentCount = 0;

    /**
     * Last returned model; null until a result arrives and again after a result without a model,
     * which re-enables the retry button in onClick.
     */
    private CommentListModel commentListModel = null;
    private ListView listView;

    private DisplayImageOptions imageOptions;
    /**
     * The adapter holds this same list by reference, so changes show after notifyDataSetChanged.
     */
    private List<CommentListItemtModel> comments = new ArrayList<CommentListItemtModel>();
    private CommentAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsId = getActivity().getIntent().getStringExtra("comment_reletive_absid");
        newsType = getActivity().getIntent().getIntExtra("comment_reletive_type", 1);
        initImageOptions();
        // This runs before onCreateView, so pullListView can still be null when requestComments
        // checks it.
        loadCommentsIfEmpty();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initViews runs only when a new root view is inflated, so listeners and the adapter are
        // set once per inflation.
        if (needInflateRootView()) {
            rootView = inflater.inflate(R.layout.comment_list_activity, container, false);
            initViews(rootView);
        }

        return rootView;
    }

    private void initImageOptions() {
        // Empty or failed avatar URIs fall back to the default header icon; images are cached in
        // memory and on disk and decoded as RGB_565.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.sys_header_icon)
                .showImageOnFail(R.drawable.sys_header_icon)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    private void loadCommentsIfEmpty() {
        if (commentListModel == null) {
            requestComments(true);
        }
    }

    private void initViews(View view) {
        initTitleBar(view);
        initListView(view);
        initSendButton(view);
    }

    private void initTitleBar(View view) {
        titleLayout = view.findViewById(R.id.news_detail_title_layout);
        TitleBarHelper.setTitleText(titleLayout, R.string.comment_list_top_bar_title);
        TitleBarHelper.setTitleReturnIcon(titleLayout, R.drawable.back_meun_blue);

        backButton = (ImageView) view.findViewById(R.id.title_turn_return);
        backButton.setOnClickListener(this);
    }

    private void initListView(View view) {
        pullListView = (PullToRefreshListView) view.findViewById(R.id.comment_list);
        // Both pull directions are on: CommentListPullRefreshListener maps pull down to a page-1
        // reload and pull up to the next page.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setOnRefreshListener(new CommentListPullRefreshListener(this));
        pullEventListener = new PullEventListener<ListView>(pullListView.getLoadingLayoutProxy());
        pullListView.setOnPullEventListener(pullEventListener);

        listView = pullListView.getRefreshableView();

        adapter = new CommentAdapter();
        listView.setAdapter(adapter);

        statusView = new EmptyStateView(getActivity());
        mainLayout = (FrameLayout) view.findViewById(R.id.main_layout);
        statusView.attach(mainLayout, this);

        statusView.setNoDataText(R.string.comment_page_no_data);
        statusView.setFailImage(R.drawable.load_fail);
        // Loading state 0 is shown only while no result has arrived.
        if (commentListModel == null) {
            statusView.setState(0);
        }
    }

    private void initSendButton(View view) {
        sendCommentText = (TextView) view.findViewById(R.id.send_comment_text);
        sendCommentText.setOnClickListener(this);
    }

    /**
     * The next page is derived from server items: with a page size of 20 and 40 server comments,
     * page = 40 / 20 + 1 = 3. A refresh, or a first call with no model, always uses page 1.
     */
    void requestComments(boolean isRefresh) {

        int page = 1;
        if (commentListModel != null) {
            page = serverCommentCount() / ApiConstants.PAGE_SIZE + 1;
        }

        if (isRefresh) {
            page = 1;
        }

        // a partly filled last page means there is nothing more to load
        if (pullListView != null && commentListModel != null &&
                serverCommentCount() % ApiConstants.PAGE_SIZE > 0 &&
                pullListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // Only a pull from the end is cut short here; a refresh, or a last page that is
            // exactly full, still sends a request, and 0 server items give 0 % size = 0, so that
            // request goes out.
            pullListView.onRefreshComplete();
        } else {

            final String serverUrl = ApiConstants.SERVER_URL;
            String path = ApiConstants.COMMENT_LIST_PATH;

            // RequestBuilder
            RequestBuilder builder = new RequestBuilder()
                    .setHttpType(HttpTypeEnum.get)
                    .setCacheEnabled(true)
                    .setAutoRefresh(false)
                    .setShowLoading(false)
                    .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                    .setReturnDataClass(CommentListModel.class);

            // RequestModel
            CommentListRequestModel requestModel = new CommentListRequestModel(serverUrl, path);
            requestModel.setNewsid(newsId);
            requestModel.setNewstype(newsType);
            requestModel.setPage(page);
            requestModel.setCount(ApiConstants.PAGE_SIZE);
            // The current user's guid, token and deadline are attached to every request.
            String guid = UserManager.getInstance().getCurrentGuid();
            String gToken = UserManager.getInstance().getCurrentGtoken();
            String deadline = UserManager.getInstance().getCurrentDeadLine();
            requestModel.setGuid(guid);
            requestModel.setGtoken(gToken);
            requestModel.setDeadline(deadline);

            // max_id
            if (page > 1) {
                // Page > 1 needs at least one full page of server items, and local items sit at
                // the front, so the last element is a server comment whose absId marks where the
                // next page starts.
                String maxId = null;
                if (comments != null && comments.size() > 0) {
                    maxId = comments.get(comments.size() - 1).getAbsId();
                }
                requestModel.setMax_id(maxId);
            }

            // The page travels with the task, and resultCallBack reads task.getPage() to decide
            // between replacing and appending.
            RequestTaskHelper.sendRequest(true, page, requestModel, builder, this, null);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void resultCallBack(TaskModel task) {

        // Results that arrive after the fragment is detached or its activity is finishing are
        // dropped before any view is touched.
        boolean isFragmentEnable = !isDetached() &&
                getActivity() != null &&
                !getActivity().isFinishing();

        if (!isFragmentEnable) {
            return;
        }

        TaskTypeEnum taskType = task.getReturnInfo().getTaskType();
        // When isTaskRun() is false, the finally block takes the error branch below.
        boolean isCashData = task.isTaskRun();

        try {

            // Assigned even when null, so a result without a model leaves the screen counted as
            // not loaded.
            commentListModel = (CommentListModel) task.getReturnModel();

            if (commentListModel != null) {

                List<CommentListItemtModel> models = commentListModel.getNormal_list();

                // Page 1 replaces the list, local entries included.
                if (task.getPage() == 1) {
                    comments.clear();
                    localCommentCount = 0;
                    // The pull header's refresh time moves only for network results.
                    if (taskType == TaskTypeEnum.getNet) {
                        pullEventListener.updateRefreshTime();
                    }
                }
                if (models != null && models.size() > 0) {
                    comments.addAll(models);
                }

                refreshCommentList();

                // State 2 is set whenever a model arrives, even if its list is empty.
                statusView.setState(2);

            }
        } finally {

            /*stop refreshing animation*/
            pullListView.onRefreshComplete();

            // Runs after every result, including one that threw, once the pull animation has
            // stopped.
            boolean isError = !isCashData;
            if (isError) {

                if (task.getIsAuToRefresh()) {
                    // Posting to a Handler on the calling thread makes setRefreshing run after
                    // this callback returns; that triggers another pull refresh.
                    new Handler().post(new CommentListRefreshRunnable(this));
                } else if (comments.size() <= 0) {
                    // With nothing to show, state 3 is chosen when the result string is "200" and
                    // state 1 otherwise.
                    if (String.valueOf(200).equalsIgnoreCase(task.getResult())) {
                        statusView.setState(3);
                    } else {
                        statusView.setState(1);
                    }
                }
            }
        }
    }

    /**
     * The comments the server's pages gave; the ones posted on this screen sit on top and are left
     * out of the page and footer arithmetic.
     */
    private int serverCommentCount() {
        // For example, 22 items of which 2 were posted here gives 20.
        return comments.size() - localCommentCount;
    }

    private void refreshCommentList() {
        adapter.setItems(comments);
        adapter.notifyDataSetChanged();
        // The load-more footer hides when the last server page was partial: with a page size of
        // 20, 45 server items leave 45 % 20 = 5, so it hides; 40 leave 0, so it stays.
        pullListView.setHideFooterView(serverCommentCount() % ApiConstants.PAGE_SIZE > 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11201 is the request code used by openSendComment; only result code 11202 carries the
        // send outcome.
        if (requestCode == 11201
                && resultCode == 11202) {

            String content = data.getStringExtra("send_comment_content");
            boolean isSuccess = data.getBooleanExtra("send_comment_state", false);

            if (isSuccess) {    //评论发送成功
                addLocalComment(content);
                sendCommentText.setText(null);
                sendCommentText.setHint(getActivity().getResources().getString(R.string.comment_list_edittext_hint));
            } else {   //评论发送失败
                // On failure the text is put back into the input so the draft is not lost.
                sendCommentText.setText(content);
            }
        }
    }

    public void addLocalComment(String content) {
        // Both counters move together; only localCommentCount is reset later by a page-1 result.
        commentCount++;
        localCommentCount++;
        statusView.setState(2);
        // The new comment goes to the top; it is left out of the page and footer arithmetic.
        comments.add(0, buildLocalComment(content));
        refreshCommentList();
    }

    private CommentListItemtModel buildLocalComment(String content) {
        CommentListItemtModel model = new CommentListItemtModel();
        // Type 1 makes the adapter append the pending-review suffix to the time.
        model.setCommentType(1);
        model.setAbstitle(content);
        model.setUpdateTime(TimeFormatUtil.currentDateTimeString());
        model.setArea("攻略问答客户端");
        CommentAuthorModel authorModel = new CommentAuthorModel();
        authorModel.setHeadImg(UserManager.getInstance().getCurrentHeadUrl());
        authorModel.setNickName(UserManager.getInstance().getCurrentNickName());
        authorModel.setULevel(UserManager.getInstance().getCurrentLevel());
        authorModel.setMedalLevel(UserManager.getInstance().getCurrentMedalLevel());
        model.setAuthor(authorModel);
        return model;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_turn_return:
                //返回上一层逻辑
                finishWithResult();
                break;

            case R.id.custom_load_fail_button:
                //重新加载逻辑
                if (commentListModel == null) {
                    // Retry only acts while nothing is loaded, showing the loading state again
                    // before a page-1 request.
                    statusView.setState(0);
                    requestComments(true);
                }
                break;

            case R.id.send_comment_text:
                openSendComment(null);
                break;

        }
    }

    public boolean setBounds(int[] bounds) {
        this.bounds = bounds;
        return true;
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //响应back键
            finishWithResult();
        }
        // Every key is consumed, not only back.
        return true;
    }

    protected void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("comment_count", commentCount);
        // The result code 1101 and the "comment_count" extra carry the number of comments posted
        // here.
        getActivity().setResult(1101, data);
        getActivity().finish();
        // The exit animation is set right after finish so it applies to this activity's close.
        getActivity().overridePendingTransition(R.anim.push_still,
                R.anim.push_right_out);
    }

    private void openSendComment(CommentListItemtModel parentCommentModel) {

        // The current input text is sent along so the editor opens with the draft.
        String content = sendCommentText.getText().toString();

        Intent intent = new Intent(getActivity(), SendCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("send_comment_absid", newsId);
        bundle.putInt("send_comment_type", newsType);
        bundle.putString("send_comment_content", content);
        intent.putExtras(bundle);
        // The same request code 11201 is matched in onActivityResult.
        startActivityForResult(intent, 11201);

    }

    private class CommentAdapter extends BaseAdapter {
        private List<CommentListItemtModel> items;

        /**
         * @param items 要设置的 items
         */
        public void setItems(List<CommentListItemtModel> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // Returns 0 for both a null and an empty list.
            return (items != null && items.size() > 0) ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (items != null && items.size() > 0) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CommentListItemtModel item = (CommentListItemtModel) getItem(position);
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated with a null parent; recycled rows keep their ViewHolder in the tag, so
                // the view lookups run once per row view.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_list_item, null);

                viewHolder.content = (TextView) convertView.findViewById(R.id.comment_content);
                viewHolder.nickname = (TextView) convertView.findViewById(R.id.comment_nickname);
                viewHolder.time = (TextView) convertView.findViewById(R.id.comment_time);
                viewHolder.avatar = (RoundImageView) convertView.findViewById(R.id.comment_user_head);
                // Round shape is applied once, when the row is created.
                viewHolder.avatar.applyRoundShape();
                viewHolder.area = (TextView) convertView.findViewById(R.id.comment_area);
                viewHolder.levelText = (TextView) convertView.findViewById(R.id.tv_uLevel);
                viewHolder.medalImage = (ImageView) convertView.findViewById(R.id.tv_medalLevel);
                viewHolder.levelLayout = convertView.findViewById(R.id.level_click_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (item != null) {
                ImageLoader.getInstance().displayImage(item.getAuthor().getHeadImg(),
                        viewHolder.avatar,
                        imageOptions,
                        new CommentListFragment.FadeInImageListener());

                viewHolder.nickname.setText(item.getAuthor().getNickName());
                // Type 0 shows the relative time alone; type 1, used by local posts, adds the
                // pending-review suffix.
                if (item.getCommentType() == 0) {
                    viewHolder.time.setText(TimeFormatUtil.formatRelativeTimeString(item.getUpdateTime()));
                } else if (item.getCommentType() == 1) {
                    viewHolder.time.setText(TimeFormatUtil.formatRelativeTimeString(item.getUpdateTime()) + "(审核中)");
                }
                viewHolder.area.setText(item.getArea());
                viewHolder.content.setText(item.getAbstitle());

                // The level badge shows only for a non-zero level, and the medal only when
                // medalLevel is 1; both, like the level layout, open the help page.
                if (item.getAuthor().getULevel() != 0) {
                    viewHolder.levelText.setVisibility(View.VISIBLE);
                    viewHolder.levelText.setText("LV" + item.getAuthor().getULevel());
                    viewHolder.levelText.setOnClickListener(new LevelClickListener());
                } else {
                    viewHolder.levelText.setVisibility(View.GONE);
                }
                if (item.getAuthor().getMedalLevel() == 1) {
                    viewHolder.medalImage.setVisibility(View.VISIBLE);
                    viewHolder.medalImage.setOnClickListener(new LevelClickListener());
                } else {
                    viewHolder.medalImage.setVisibility(View.GONE);
                }

                // Checked because the row layout may lack this view.
                if (viewHolder.levelLayout != null) {
                    viewHolder.levelLayout.setOnClickListener(new LevelClickListener());
                }
            }
            return convertView;
        }

        class ViewHolder {
            RoundImageView avatar;
            TextView nickname;
            TextView area;
            TextView time;
            TextView content;
            TextView levelText;
            ImageView medalImage;
            View levelLayout;
        }

        class LevelClickListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                AppHelper.openHelpPage(getActivity());
            }
        }
    }

    private static class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so every listener instance shares one record of URIs already
         * faded in, whichever thread reports completion.
         */
        static final List<String> animatedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !animatedUris.contains(imageUri);
                if (firstDisplay) {
                    // A 500 ms fade plays only on the first successful load of each URI; later
                    // displays, as when rows are recycled on scroll, appear at once.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    animatedUris.add(imageUri);
                }
            }
        }
    }
}
