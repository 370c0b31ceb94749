/*
 * Lets the user write feedback, saves it through PublicDBUtils and lists earlier entries below the
 * input. onCreateView builds the views once and starts loadFeedBacks. loadFeedBacks reads the
 * stored entries on a background thread, then on the UI thread swaps them into items, which
 * FeedBackAdapter reads. Sending checks the trimmed text and builds a model stamped with the
 * current time. It clears the input and shows the sent message at once, then saves in the
 * background and reloads the list if the fragment is still added.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.R;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.helper.TimeFormatUtil;
import com.sina.sinaraider.request.process.PublicDBUtils;
import com.sina.sinaraider.returnmodel.FeedBackModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈：写下反馈并保存，下面列出以前写过的反馈
 */
public class FeedBackFragment extends BaseFragment implements View.OnClickListener {

    private EditText contentEdit;
    private ListView listView;
    private FeedBackAdapter adapter;
    private MessageDialog toastView;
    /**
     * Shared by the adapter and the loader, but changed only inside the UI-thread step of
     * loadFeedBacks, so the ListView never sees it change from the background thread.
     */
    final List<FeedBackModel> items = new ArrayList<FeedBackModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built and the first load started only when needInflateRootView allows it;
        // otherwise the kept rootView is returned without reloading.
        if (needInflateRootView()) {
            rootView = inflater.inflate(R.layout.feedback_fragment, container, false);
            contentEdit = (EditText) rootView.findViewById(R.id.feedback_content);
            rootView.findViewById(R.id.feedback_send).setOnClickListener(this);
            listView = (ListView) rootView.findViewById(R.id.feedback_list);
            adapter = new FeedBackAdapter();
            listView.setAdapter(adapter);
            toastView = new MessageDialog(getActivity());
            loadFeedBacks();
        }
        return rootView;
    }

    /**
     * 在后台读出以前的反馈，再回到界面线程显示
     */
    private void loadFeedBacks() {
        RunningEnvironment.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                // A null result is treated as an empty list in the UI step below.
                final List<FeedBackModel> list = PublicDBUtils.loadFeedBacks(RunningEnvironment.getInstance().getApplicationContext());
                RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing before adding replaces the list rather than appending, so the
                        // reload after each send does not duplicate entries.
                        items.clear();
                        if (list != null) {
                            items.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feedback_send) {
            String content = contentEdit.getText().toString().trim();
            // Whitespace-only input trims to "" and counts as empty: only the empty message shows
            // and nothing is saved.
            if (TextUtils.isEmpty(content)) {
                toastView.setMessage(R.string.feedback_empty).show();
                return;
            }
            final FeedBackModel model = new FeedBackModel();
            model.setReplyStr(content);
            model.setTime(System.currentTimeMillis());
            // The input is cleared and the sent message shown before the background save runs; the
            // save's outcome is not checked here.
            contentEdit.setText("");
            toastView.setMessage(R.string.feedback_sent).show();
            RunningEnvironment.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    PublicDBUtils.saveFeedBack(model);
                    RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been removed while saving; the reload, which
                            // re-reads every entry including the new one, runs only while it is
                            // still added.
                            if (isAdded()) {
                                loadFeedBacks();
                            }
                        }
                    });
                }
            });
        }
    }

    class FeedBackAdapter extends BaseAdapter {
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
            // A recycled row is reused, and both text fields are rewritten on every bind, so no
            // stale entry shows through.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.feedback_list_item, parent, false);
            }
            FeedBackModel item = items.get(position);
            ((TextView) convertView.findViewById(R.id.feedback_item_content)).setText(item.getReplyStr());
            ((TextView) convertView.findViewById(R.id.feedback_item_time))
                    .setText(TimeFormatUtil.formatDate(item.getTime()));
            return convertView;
        }
    }
}
