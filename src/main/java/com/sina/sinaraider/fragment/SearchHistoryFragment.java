/*
 * Shows the search records read from SearchHistoryDbManager and lets the user run one again,
 * delete one or clear them all. loadRecords copies the database records into the synchronized
 * records list and posts message 1 to a main-looper handler. The handler copies the list into the
 * adapter and updates the empty text and the clear button. Each row's taps go to
 * HistorySearchClickListener and HistoryDeleteListener, which receive the adapter and, through it,
 * this fragment.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.sinaraider.R;
import com.sina.sinaraider.request.process.SearchHistoryDbManager;
import com.sina.sinaraider.requestmodel.SearchHistoryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索历史：最近的10个搜索词，新的在前。点一条重新搜索，点删除去掉这一条，点清空去掉全部
 */
public class SearchHistoryFragment extends BaseFragment {

    /** 搜索页，点历史记录时由它搜索 */
    SearchResultContainerFragment searchFragment;

    /** 历史记录；删除在后台线程进行，所以是同步的列表 */
    final List<SearchHistoryModel> records = Collections.synchronizedList(new ArrayList<SearchHistoryModel>());

    private ListView listView;
    private TextView emptyText;
    private View clearButton;
    private SearchHistoryAdapter adapter;

    /** 消息1：记录有变化，刷新列表 */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                refreshList();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A parent of any other type makes this cast throw ClassCastException, and a null parent
        // leaves the field null.
        searchFragment = (SearchResultContainerFragment) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!needInflateRootView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.search_history_fragment, container, false);
        listView = (ListView) rootView.findViewById(R.id.search_history_list);
        emptyText = (TextView) rootView.findViewById(R.id.search_history_empty);
        clearButton = rootView.findViewById(R.id.search_history_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is cleared first, then reloaded, so the list, the empty text and
                // the clear button all show the emptied history.
                SearchHistoryDbManager.getInstance().clearRecords();
                loadRecords();
            }
        });
        adapter = new SearchHistoryAdapter();
        listView.setAdapter(adapter);
        loadRecords();
        return rootView;
    }

    /**
     * 从数据库读出最近的记录
     */
    void loadRecords() {
        List<SearchHistoryModel> recent = SearchHistoryDbManager.getInstance().getRecentRecords();
        // The clear and the add happen under one lock, so a thread copying records under the same
        // lock never sees the list half replaced.
        synchronized (records) {
            records.clear();
            records.addAll(recent);
        }
        handler.sendEmptyMessage(1);
    }

    private void refreshList() {
        // A message can arrive before onCreateView has built the adapter and views; it is dropped
        // in that case.
        if (adapter == null) {
            return;
        }
        synchronized (records) {
            // The adapter gets its own copy, so later changes to records from other threads do not
            // change what the list shows until the next refresh.
            adapter.items = new ArrayList<SearchHistoryModel>(records);
        }
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
        clearButton.setVisibility(adapter.items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    class SearchHistoryAdapter extends BaseAdapter {
        final SearchHistoryFragment fragment = SearchHistoryFragment.this;
        List<SearchHistoryModel> items = new ArrayList<SearchHistoryModel>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchHistoryModel record = items.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.search_history_item, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.search_history_name);
            name.setText(record.getRecordName());
            // Listeners are set again on every bind because a recycled row may still hold
            // listeners for a different record.
            name.setOnClickListener(new HistorySearchClickListener(this, record));
            convertView.findViewById(R.id.search_history_delete).setOnClickListener(new HistoryDeleteListener(this, record));
            return convertView;
        }
    }
}
