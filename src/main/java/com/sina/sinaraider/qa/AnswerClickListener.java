/*
 * Handles a tap on the answer area of a QAListAdapter row. It reads the row position from the
 * tapped view's tag and looks up that QAModel in the adapter's items. It then opens the detail
 * page of the question's first answer, or the page for writing an answer when none exists.
 */
package com.sina.sinaraider.qa;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.AnswerActivity;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.returnmodel.AnswerModel;
import com.sina.sinaraider.returnmodel.QAModel;

class AnswerClickListener implements View.OnClickListener {
    final QAListAdapter owner;

    AnswerClickListener(QAListAdapter owner) {
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position that QAListAdapter.getView sets on the answer layout at
        // each bind, so it matches the row being shown.
        int index = (Integer) v.getTag();
        QAModel item = owner.items.get(index);
        if(item != null){
            if(item.getAnswerList()!=null&&item.getAnswerList().size()>0){
                AnswerModel answer = item.getAnswerList().get(0);
                Intent intent = new Intent(owner.activity, AnswerDetailActivity.class);
                intent.putExtra("answer_id",answer.getAbsId());
                intent.putExtra("from", "qa_tab_page");
                owner.activity.startActivity(intent);

            }else{
                // No answer yet: the game id and title are added only when the question has game
                // info, so the answer page may receive only question_id.
                Intent intent = new Intent(owner.activity, AnswerActivity.class);
                if(item.getGameInfo()!=null) intent.putExtra("gameId",item.getGameInfo().getAbsId());
                intent.putExtra("question_id",item.getAbsId());
                if(item.getGameInfo()!=null) intent.putExtra("game_title",item.getGameInfo().getAbstitle());
                owner.activity.startActivity(intent);

			}

        }
    }

}
