/*
 * Routes the attention list's pull gestures to the fragment: pulling down calls refreshList,
 * pulling up calls loadMore.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GameAttentionPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
    {

        /**
         * Its adapter field is read directly on each pull, so it must already be set when a
         * gesture fires.
         */
        final GameAttentionFragment fragment;

        GameAttentionPullRefreshListener(GameAttentionFragment fragment)
        {
            this.fragment = fragment;
        }

        /**
         * Both directions notify the adapter after refreshList or loadMore has changed gameList
         * and checkedList.
         */
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            fragment.refreshList();
            fragment.adapter.notifyDataSetChanged();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            fragment.loadMore();
            fragment.adapter.notifyDataSetChanged();
        }
    }
