/*
 * Opens the question detail page when the question area of a HeadQAListAdapter row is tapped. It
 * looks up the item by the Integer position in the view's tag, then passes its id, its game id
 * when game info exists, and the source name qa_tab_page.
 */
package com.sina.sinaraider.qa;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.returnmodel.QAModel;

class HeadQuestionClickListener implements View.OnClickListener {
    final HeadQAListAdapter owner;

    HeadQuestionClickListener(HeadQAListAdapter owner) {
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        QAModel item = owner.items.get(index);

        if (item != null) {

            Intent intent = new Intent(owner.activity, QuestionDetailActivity.class);
            intent.putExtra("id",item.getAbsId());
            if (item.getGameInfo() != null) {
                intent.putExtra("game_id",item.getGameInfo().getAbsId());
            }
            intent.putExtra("from", "qa_tab_page");
            owner.activity.startActivity(intent);

        }

    }
}
