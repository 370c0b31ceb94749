/*
 * Row tap handler for the attention list: outside manage mode it opens the game detail screen for
 * the game at its position, passing the game id and a source tag. In manage mode the tap does
 * nothing, so selection changes only through the check box.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.GameDetailActivity;

class ItemClickListener implements View.OnClickListener
    {
        final GameAttentionFragment.GameAdapter adapter;

        final int position;

        ItemClickListener(GameAttentionFragment.GameAdapter gameAdapter, int p)
        {
            adapter = gameAdapter;
            position = p;
        }

        @Override
        public void onClick(View v)
        {
            GameAttentionFragment fragment = adapter.getFragment();

            if (fragment.manageMode)
            {
                return;
            }

            // 点击item进入游戏详情
            Intent intent = new Intent(fragment.getActivity(), GameDetailActivity.class);
            intent.putExtra("gameId",
                            fragment.gameList.get(position)
                                    .getAbsId());
            intent.putExtra("from", "attentioned_gamelist");
            fragment.getActivity().startActivity(intent);
        }
    }
