/*
 * Result handler for unfollowing all games. On success it ignores the list it is given, rebuilds
 * the displayed list from the manager's current attention list and shows a success message. On
 * failure it shows an error message and leaves the list as it was.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.request.process.GameListResultCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

class UnAttentionAllCallback implements GameListResultCallback
    {
        final GameAttentionFragment fragment;

        UnAttentionAllCallback(GameAttentionFragment gameAttentionFragment)
        {
            fragment = gameAttentionFragment;
        }

        @Override
        public void onSuccess(List<RaidersHomeGameModel> list)
        {
            fragment.clearCheckedState();
            fragment.refreshList();
            fragment.adapter.notifyDataSetChanged();
            fragment.tipView.setMessage("删除成功").show();
        }

        @Override
        public void onFailure()
        {
            fragment.tipView.setMessage("操作失败").show();
        }
    }
