/*
 * Owns the search box and the search conditions, and swaps the history and result child fragments
 * in one container. The history child is added with the view and stays added. The result child is
 * added on the first search and is then shown or hidden. searchKeyword saves the word to the
 * history database, hides the keyboard and shows the results. Emptying the box brings the history
 * back through afterTextChanged.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.R;
import com.sina.sinaraider.request.process.SearchHistoryDbManager;
import com.sina.sinaraider.requestmodel.SearchHistoryModel;

/**
 * 搜索页：顶部搜索框，下面在搜索历史（SearchHistoryFragment）和搜索结果（SearchResultFragment）之间切换。
 * 持有搜索条件（SearchParams），结果页从这里读取。
 * arguments: from, search_type, need_search_game
 */
public class SearchResultContainerFragment extends BaseFragment implements SearchParams,
        View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {

    /** 搜索框里最多放的字数 */
    private static final int MAX_KEYWORD_LENGTH = 30;

    private EditText searchEdit;
    private View clearButton;

    SearchHistoryFragment historyFragment;
    SearchResultFragment resultFragment;

    /** 从哪里打开的搜索，2为问答首页 */
    private int from;
    private int searchType = 2;
    private boolean needSearchGame = true;
    private int mode = 1;
    private String keyword = "";
    /** 限定的游戏：现有入口都不限定，保持为null */
    private String gameId;
    private String gameTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments keep the field defaults: from 0, search type 2 and game results
            // shown.
            from = args.getInt("from", 0);
            searchType = args.getInt("search_type", 2);
            needSearchGame = args.getBoolean("need_search_game", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!needInflateRootView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.search_container_fragment, container, false);
        rootView.findViewById(R.id.search_back).setOnClickListener(this);
        rootView.findViewById(R.id.search_button).setOnClickListener(this);
        clearButton = rootView.findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);
        searchEdit = (EditText) rootView.findViewById(R.id.search_edit);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.addTextChangedListener(this);

        // 一开始显示搜索历史
        historyFragment = new SearchHistoryFragment();
        getChildFragmentManager().beginTransaction().add(R.id.search_content, historyFragment).commit();
        initViews();
        return rootView;
    }

    /**
     * 按当前状态摆放界面：搜索框有字才显示清除按钮，还没有搜索时显示搜索历史。可以在任意线程调用
     */
    public void initViews() {
        // Off the main thread, the call reposts itself through RunningEnvironment and returns, so
        // the view work below runs only on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initViews();
                }
            });
            return;
        }
        // The work is skipped when the view is gone or the fragment is detached, which can be the
        // case by the time a reposted call runs.
        if (rootView == null || !isAdded()) {
            return;
        }
        clearButton.setVisibility(searchEdit.length() > 0 ? View.VISIBLE : View.GONE);
        // Once a result page exists, the current choice between history and results is left as it
        // is.
        if (resultFragment == null) {
            showHistory();
        }
    }

    /**
     * 把搜索词放进搜索框，超过MAX_KEYWORD_LENGTH的部分截掉，光标放到最后。返回放进去的文字
     */
    public String shortenKeyword(String keyword) {
        String text = keyword == null ? "" : keyword;
        // For example, a 45-character keyword is cut to its first 30 characters. The cut text is
        // returned even when the search box does not exist yet.
        if (text.length() > MAX_KEYWORD_LENGTH) {
            text = text.substring(0, MAX_KEYWORD_LENGTH);
        }
        if (searchEdit != null) {
            searchEdit.setText(text);
            searchEdit.setSelection(text.length());
        }
        return text;
    }

    /**
     * 结果页上的游戏和“告诉小编”提示属于上一个搜索词，新结果回来之前先隐藏
     */
    public void showInvalidResultText() {
        if (resultFragment != null && resultFragment.getView() != null) {
            // Runs only while the result page still has a view; a result page without a view is
            // left alone.
            resultFragment.showResults(null, true);
        }
    }

    /**
     * 搜索：空的（只有空格的）搜索词不搜索。搜索词记入搜索历史，然后显示结果页并加载
     */
    public void searchKeyword(String word) {
        // Spaces are removed only for this check: "  " is rejected, while " a " is searched and
        // stored with its spaces.
        if (word == null || word.replace(" ", "").equals("")) {
            return;
        }
        keyword = word;
        SearchHistoryModel record = new SearchHistoryModel();
        record.setRecordName(word);
        record.setRecordTime(System.currentTimeMillis());
        // The word is recorded before the results load, so the history keeps it even when the
        // search finds nothing.
        SearchHistoryDbManager.getInstance().saveRecord(record);
        hideSoftInput();

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (historyFragment != null) {
            transaction.hide(historyFragment);
        }
        // A new result page loads by itself from these conditions. An existing one is shown and
        // asked to reload with the current mode, keyword and category.
        if (resultFragment == null) {
            // 结果页在onCreate里按当前条件加载
            resultFragment = new SearchResultFragment();
            transaction.add(R.id.search_content, resultFragment);
        } else {
            transaction.show(resultFragment);
            resultFragment.loadResults(mode, keyword, getSearchCategory(), true);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved; the switch is lost if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    private void showHistory() {
        // There is nothing to show before onCreateView has created the history child.
        if (historyFragment == null) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (resultFragment != null) {
            transaction.hide(resultFragment);
        }
        transaction.show(historyFragment);
        transaction.commitAllowingStateLoss();
        // The history is reloaded so that words saved by earlier searches appear when it comes
        // back.
        historyFragment.loadRecords();
    }

    private void hideSoftInput() {
        if (searchEdit != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:
                hideSoftInput();
                getActivity().finish();
                // The exit animation is set right after finish so it applies to this activity's
                // closing transition.
                getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
                break;
            case R.id.search_button:
                searchKeyword(searchEdit.getText().toString());
                break;
            case R.id.search_clear:
                searchEdit.setText("");
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search key starts a search and consumes the event; other actions
        // fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchKeyword(searchEdit.getText().toString());
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 清空搜索框时回到搜索历史
     */
    @Override
    public void afterTextChanged(Editable s) {
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        // Only an empty box with a visible result page switches back. Typing new text keeps the
        // old results until the next search.
        if (s.length() == 0 && resultFragment != null && !resultFragment.isHidden()) {
            showHistory();
        }
    }

    @Override
    public int getSearchType() {
        return searchType;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public String getSearchCategory() {
        // Category and game id both return the same gameId value.
        return gameId;
    }

    @Override
    public String getSearchTag() {
        return gameTitle;
    }

    @Override
    public String getGameId() {
        return gameId;
    }

    @Override
    public boolean isShowGameResult() {
        return needSearchGame;
    }

    @Override
    public void onResultItemClicked() {
        hideSoftInput();
    }
}
