/*
 * Result handler for unfollowing the selected games. On success it ignores the list it is given,
 * rebuilds the displayed list from the manager, resets the delete label to drop its count and
 * shows a success message. On failure it only shows an error message.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.request.process.GameListResultCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

class UnAttentionGameCallback implements GameListResultCallback
    {
        final GameAttentionFragment fragment;

        UnAttentionGameCallback(GameAttentionFragment gameAttentionFragment)
        {
            fragment = gameAttentionFragment;
        }

        @Override
        public void onSuccess(List<RaidersHomeGameModel> list)
        {
            fragment.clearCheckedState();
            fragment.refreshList();
            fragment.adapter.notifyDataSetChanged();
            fragment.deleteItemView.setText("删除");
            fragment.tipView.setMessage("删除成功").show();
        }

        @Override
        public void onFailure()
        {
            fragment.tipView.setMessage("操作失败").show();
        }
    }
