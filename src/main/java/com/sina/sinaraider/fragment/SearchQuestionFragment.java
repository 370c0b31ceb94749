/*
 * Shows the question results of a search as a pull-to-refresh list and keeps their counts current.
 * A search change, a pull or a retry calls requestQuestions(). Its QuestionSearchCallback fills
 * the questions list that QuestionAdapter renders and advances the paging fields sent with the
 * next request. Score and count events, registered from onCreate to onDestroy, patch matching
 * questions in place. The parent SearchResultFragment supplies the search parameters, receives
 * game results and opens the ask screen.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.SearchProcess;
import com.sina.sinaraider.returnmodel.SearchGameItemModel;
import com.sina.sinaraider.returnmodel.SearchQuestionItemModel;
import com.sina.sinaraider.returnmodel.SearchResultModel;
import com.sina.sinaraider.usercredit.CountListener;
import com.sina.sinaraider.usercredit.ScoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchQuestionFragment extends BaseSearchFragment implements View.OnClickListener, ScoreListener, CountListener {

    PullToRefreshListView listView;
    /**
     * Backs QuestionAdapter. QuestionSearchCallback replaces it on page 1 and appends to it on
     * later pages, and the score and count events change its items in place.
     */
    List<SearchQuestionItemModel> questions = new ArrayList<SearchQuestionItemModel>();
    SearchActivity activity;
    QuestionAdapter adapter;
    private TextView noResultView;
    /**
     * The last non-empty response. It stays null until a search returns questions, and
     * onSearchChanged and the retry button both check it.
     */
    SearchResultModel searchResult;
    SearchResultFragment callback;
    SearchGameItemModel selectedGame;
    private TextView addQuestionButton;
    /**
     * The states set here are 0 before a request, 1 after a failure, and 2 once a response arrives
     * or when there is no keyword.
     */
    EmptyStateView statusView;
    private FrameLayout failLayout;
    private DisplayImageOptions imageOptions;
    /**
     * Built from the list's loading layout. The callback calls updateRefreshTime() on it after
     * each non-empty page.
     */
    PullEventListener<ListView> pullEventListener;

    /**
     * Registers this fragment for score and count events, which onDestroy() removes. The casts throw
     * ClassCastException unless getActivity() gives a SearchActivity and getParentFragment() gives a
     * SearchResultFragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (SearchActivity) getActivity();
        callback = (SearchResultFragment) getParentFragment();
        RunningEnvironment.getInstance().addUIListener(ScoreListener.class, this);
        RunningEnvironment.getInstance().addUIListener(CountListener.class, this);
        initOptions();
    }

    /**
     * Removes both listeners added in onCreate(Bundle) before calling super.
     */
    @Override
    public void onDestroy() {
        RunningEnvironment.getInstance().removeUIListener(CountListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(ScoreListener.class, this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is only inflated when needInflateRootView() is true. Otherwise the existing
        // rootView is returned as it stands.
        if (needInflateRootView()) {
            rootView = inflater.inflate(R.layout.search_question_result_fragment, container, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        contentLayout = (ViewGroup) rootView.findViewById(R.id.layout_result);
        emptyLayout = (ViewGroup) rootView.findViewById(R.id.layout_no_result);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        adapter = new QuestionAdapter();
        noResultView = (TextView) rootView.findViewById(R.id.tv_no_game_found);
        addQuestionButton = (TextView) rootView.findViewById(R.id.tv_add_question);
        addQuestionButton.setOnClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new QuestionRefreshListener(this));
        listView.getRefreshableView().setOnScrollListener(new ScrollHideKeyboardListener(this));
        pullEventListener = new PullEventListener<ListView>(listView.getLoadingLayoutProxy());
        listView.setOnPullEventListener(pullEventListener);
        failLayout = (FrameLayout) rootView.findViewById(R.id.search_result_fail_layout);
        statusView = new EmptyStateView(getActivity());
        statusView.attach(failLayout, this);
        statusView.setState(0);
        // A keyword of only spaces counts as empty, because "  " becomes "" after replace. State 2
        // is then set and the layouts are hidden.
        if (null == keyword || keyword.replace(" ", "").equals("")) {
            statusView.setState(2);
            hideLayouts();
        }
    }

    private void initOptions() {
        initImageOptions();
    }

    /**
     * Reloads on the first search, when isMustSearch is true, or when the keyword differs from the
     * current one. Once results exist, the same keyword with only a new category does not reload
     * unless isMustSearch is true.
     */
    public void onSearchChanged(String keyword, String searchCategory, boolean isMustSearch) {
        if (null == searchResult) {
            super.setSearchParams(keyword, searchCategory);
            reloadQuestions();
        } else {
            if (isMustSearch) {
                super.setSearchParams(keyword, searchCategory);
                reloadQuestions();
            } else {
                if (!keyword.equals(this.keyword)) {
                    super.setSearchParams(keyword, searchCategory);
                    reloadQuestions();
                }
            }
        }
    }

    /**
     * Called by the refresh listener, onSearchChanged and the retry button; it only forwards to
     * requestQuestions().
     */
    final void reloadQuestions() {
        requestQuestions();
    }

    /**
     * Sends the current page, pageSize and lastAbsId. QuestionSearchCallback advances page and
     * lastAbsId after each non-empty page.
     */
    public void requestQuestions() {
        SearchProcess.getInstance().searchType5(page, pageSize, keyword, lastAbsId, searchCategory, new QuestionSearchCallback(this));
    }

    /**
     * Builds the no-result message with the keyword in curly quotes and colors each quoted
     * occurrence. Pattern.quote makes the keyword match literally, so for "a+b" the pattern finds
     * the text “a+b” and not a run of a's. Does nothing before the view is inflated.
     */
    final void showNoResultHint() {
        if (null != noResultView) {
            String totalStr = "呀~没有找到与 “" + keyword + "” 相关的内容\n去提问，让大家齐心协力帮你解决";
            SpannableStringBuilder style = new SpannableStringBuilder(totalStr);
            Pattern pattern = Pattern.compile(Pattern.quote("“" + keyword + "”"));
            Matcher matcher = pattern.matcher(totalStr);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // getActivity() must be non-null here; both callback paths reach this only after
                // checking the fragment is attached.
                style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.search_bar_bg_color)), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            noResultView.setText(style);

        }
    }

    private void initImageOptions() {
        // Images with an empty URI or a failed load show the same default drawable, and images are
        // cached in memory only.
        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_170_170)
                .showImageOnFail(R.drawable.default_170_170).cacheInMemory(true).cacheOnDisc(false).build();
    }

    @Override
    public String getSearchType() {
        return "问题";
    }

    @Override
    public void onClick(View v) {
        // Retry requests again only while no results have arrived; once searchResult is set, the
        // failure button does nothing. The add-question button hands off to the parent.
        switch (v.getId()) {
            case R.id.custom_load_fail_button:
                if (searchResult == null) {
                    statusView.setState(0);
                    reloadQuestions();
                }
                break;
            case R.id.tv_add_question:
                callback.openAskActivity();
                break;
        }
    }

    /**
     * Holds the four row text views on the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {
        TextView gameName;
        TextView title;
        TextView attentionCount;
        TextView answerCount;
    }

    class QuestionAdapter extends BaseAdapter {

        // Owning fragment, reached by the item click listeners
        final SearchQuestionFragment fragment = SearchQuestionFragment.this;

        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public Object getItem(int position) {
            return questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids shift whenever the list is replaced or reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final SearchQuestionItemModel question = questions.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.search_question_list_adapter, null);
                holder.gameName = (TextView) convertView.findViewById(R.id.tv_game_name);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.attentionCount = (TextView) convertView.findViewById(R.id.attention_Count);
                holder.answerCount = (TextView) convertView.findViewById(R.id.answer_Count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(question.getAbstitle());
            holder.gameName.setText(question.getGameTitle());
            // Appending "" turns the int into text, because setText with an int would be read as a
            // string resource id.
            holder.attentionCount.setText(question.getAttentionCount() + "");
            holder.answerCount.setText(question.getAnswerCount() + "");
            // A new listener is set on every bind, so a recycled row opens the question now at its
            // position and not the one it first showed.
            convertView.setOnClickListener(new QuestionItemClickListener(this, question));

            return convertView;
        }

    }

    @Override
    public void onScoreChanged(String gameId, String questionId, int attentionCount) {
        LogUtils.d("RC", "onQuestionAttentionChange[" + null + "]:gameId=" + gameId + ", questionId=" + questionId
                + ", factor=" + attentionCount);
        boolean findChanged = false;
        for (SearchQuestionItemModel question : questions) {
            if (question.getAbsId().equalsIgnoreCase(questionId)) {
                int originCount = question.getAttentionCount();
                if (originCount >= 0) {
                    originCount += attentionCount;
                    if (originCount < 0) {
                        originCount = 0;
                    }
                    question.setAttentionCount(originCount);
                    findChanged = true;
                    break;
                }
            }
        }
        if (findChanged) {
            LogUtils.d(
                    "RC",
                    "notifyDataSetChanged[" + null + "]:gameId=" + gameId + ", questionId=" + questionId
                            + ", factor=" + attentionCount);
            // Redraws only when a question changed, so events about questions that are not loaded
            // cause no rebind.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCountChanged(String gameId, String questionId, int answerCount) {
        LogUtils.d("RC", "onQuestionFollowChange[" + null + "]:gameId=" + gameId + ", questionId=" + questionId
                + ", value=" + answerCount);
        boolean findChanged = false;
        for (SearchQuestionItemModel question : questions) {
            if (question.getAbsId().equalsIgnoreCase(questionId)) {
                question.setAnswerCount(answerCount);
                findChanged = true;
                break;
            }
        }
        if (findChanged) {
            LogUtils.d("RC", "notifyDataSetChanged[" + null + "]:gameId=" + gameId + ", questionId=" + questionId
                    + ", value=" + answerCount);
            adapter.notifyDataSetChanged();
        }
    }

}
