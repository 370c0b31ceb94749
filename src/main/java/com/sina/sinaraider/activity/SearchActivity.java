/*
 * Slides in and shows SearchResultContainerFragment. The launching intent's extras become the
 * fragment's arguments.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.SearchResultContainerFragment;

/**
 * 搜索，extras: from, search_type, need_search_game
 */
public class SearchActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        SearchResultContainerFragment searchFragment = new SearchResultContainerFragment();
        // The extras bundle is handed over as is, so the keys in the class comment reach the
        // fragment unchanged. An intent without extras gives null arguments.
        searchFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, searchFragment).commit();
    }
}
