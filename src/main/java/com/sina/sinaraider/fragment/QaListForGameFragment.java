/*
 * Shows one game's Q&A list under a title bar and keeps that list in a cache database of its own.
 * onCreate reads the game id and title from the launching intent, and initViews uses the title for
 * the title bar. saveToCache clears the records matched by QaListForGameFragmentMatchGameAbsId
 * when the first page arrives, then writes each hot item and each new item with its hot flag set.
 * loadFromCache queries the same records and rebuilds a model with all hot items and at most one
 * page of new ones. The title bar's back button finishes the activity with a slide-out; every
 * other click goes to the parent.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.sinaraider.R;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.helper.TitleBarHelper;
import com.sina.sinaraider.returnmodel.QAListGameModel;
import com.sina.sinaraider.returnmodel.QAModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of one game on a page of their own (from the game's strategy hub or an app link):
 * the same list as the game's Q&A tab, under a title bar with the game's name. The game comes from
 * the intent extras "classfy_gameid" and "classfy_title".
 */
public class QaListForGameFragment extends QaHomeTabItemFragment {

    String gameTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate runs, so they are in place for anything the
        // parent does there. Without an intent they keep their earlier values.
        if (getActivity().getIntent() != null) {
            gameAbsId = getActivity().getIntent().getStringExtra("classfy_gameid");
            gameTitle = getActivity().getIntent().getStringExtra("classfy_title");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qa_list_for_game_fragment;
    }

    @Override
    void initViews(View rootView) {
        View titleLayout = rootView.findViewById(R.id.title_layout);
        // A null or empty title falls back to the generic title string.
        TitleBarHelper.setTitleText(titleLayout, TextUtils.isEmpty(gameTitle)
                ? getString(R.string.qa_list_for_game_title) : gameTitle);
        TitleBarHelper.setTitleReturnIcon(titleLayout, R.drawable.back_meun_blue);
        TitleBarHelper.setTitleReturnClickListener(titleLayout, this);
        super.initViews(rootView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_turn_return) {
            getActivity().finish();
            // The transition is set right after finish so the closing screen slides out to the
            // right.
            getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected String getDbName() {
        return DBConstant.QA_LIST_FOR_GAME_DB_NAME.getPath();
    }

    @Override
    void saveToCache(QAListGameModel model, boolean firstPage) {
        ObjectDatabase db = new ObjectDatabase(getDbName()).open();
        try {
            if (firstPage) {
                // A fresh first page replaces everything stored for this list, so items from an
                // earlier load that the server no longer returns do not linger.
                db.delete(new QaListForGameFragmentMatchGameAbsId(this), QAModel.class.getName());
            }
            for (QAModel item : model.getHotList()) {
                // The flag is written into each record because loadFromCache tells hot items from
                // new ones by this flag alone.
                item.setmIsHot(true);
                db.update(item, new QaListForGameFragmentMatchIdAndTitle(this, item.getAbsId(), item.getAbstitle()),
                        QAModel.class.getName());
            }
            for (QAModel item : model.getNewList()) {
                item.setmIsHot(false);
                db.update(item, new QaListForGameFragmentMatchIdAndTitle(this, item.getAbsId(), item.getAbstitle()),
                        QAModel.class.getName());
            }
        } finally {
            // The database is closed in finally, so a failing write still releases it.
            db.close();
        }
    }

    @Override
    QAListGameModel loadFromCache() {
        ObjectDatabase db = new ObjectDatabase(getDbName()).open();
        try {
            List<QAModel> stored = db.query(new QaListForGameFragmentMatchGameAbsId(this));
            // An empty store gives null rather than a model with two empty lists.
            if (stored.isEmpty()) {
                return null;
            }
            List<QAModel> hot = new ArrayList<QAModel>();
            List<QAModel> fresh = new ArrayList<QAModel>();
            for (QAModel item : stored) {
                if (item.ismIsHot()) {
                    hot.add(item);
                } else if (fresh.size() < ApiConstants.PAGE_SIZE) {
                    fresh.add(item);
                }
            }
            QAListGameModel model = new QAListGameModel();
            model.setHotList(hot);
            model.setNewList(fresh);
            return model;
        } finally {
            db.close();
        }
    }
}
