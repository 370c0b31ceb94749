/*
 * Handles clicks on a classify row of the game detail screen. It packs the row's model, the
 * fragment's game id and the titles into an Intent, then opens the classify content list. It reads
 * gameId and gameInfo from the holder's fragment at click time, so it sees their current values
 * rather than the values at bind time.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.RaiderClassfyContentListActivity;
import com.sina.sinaraider.returnmodel.RaiderClassifyModel;

class ClassifyRowClickListener implements View.OnClickListener {

    final GameDetailFragment3.ClassifyViewHolder holder;
    final RaiderClassifyModel classifyModel;

    ClassifyRowClickListener(GameDetailFragment3.ClassifyViewHolder holder,
                           RaiderClassifyModel classifyModel) {
        this.holder = holder;
        this.classifyModel = classifyModel;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("classfy_model", this.classifyModel);
        intent.putExtra("classfy_gameid",
                this.holder.gameDetailFragment.gameId);
        // The game title extra is added only once gameInfo is loaded; before that the target
        // screen gets no qa_gametitle extra.
        if (this.holder.gameDetailFragment.gameInfo != null) {
            intent.putExtra("qa_gametitle",
                    this.holder.gameDetailFragment.gameInfo
                            .getAbstitle());
        }
        intent.putExtra("classfy_title", this.classifyModel.getAbstitle());
        intent.setClass(this.holder.gameDetailFragment.getActivity(),
                RaiderClassfyContentListActivity.class);
        this.holder.gameDetailFragment.startActivity(intent);
    }
}
