/*
 * Opens the classify content list for one classify entry of the game detail screen: a click builds
 * an Intent carrying the entry model, the outer fragment's game id and the titles, then starts
 * RaiderClassfyContentListActivity through the outer fragment's startIntent.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.RaiderClassfyContentListActivity;
import com.sina.sinaraider.returnmodel.RaiderClassifyModel;

class ClassifyClickListener implements View.OnClickListener {
    final GameDetailFragment2.ClassifyAdapter adapter;
    final RaiderClassifyModel model;

    ClassifyClickListener(GameDetailFragment2.ClassifyAdapter adapter, RaiderClassifyModel model)
    {
        this.adapter = adapter;
        this.model = model;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent();
        intent.putExtra("classfy_model", this.model);
        intent.putExtra("classfy_gameid", this.adapter.outer.gameId);
        // The game title extra is added only once the header model has loaded, so an early click
        // sends no qa_gametitle.
        if (this.adapter.outer.headerModel != null) {
        	intent.putExtra("qa_gametitle", this.adapter.outer.headerModel.getAbstitle());
		}
        intent.putExtra("classfy_title", this.model.getAbstitle());
        intent.setClass(this.adapter.outer.getActivity(), RaiderClassfyContentListActivity.class);
        this.adapter.outer.startIntent(intent);
    }
}
