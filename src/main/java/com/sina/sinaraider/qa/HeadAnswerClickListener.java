/*
 * Handles a tap on the answer area of a HeadQAListAdapter row. It reads the row position from the
 * tapped view's tag and fetches that item from the adapter. It then opens the first answer's
 * detail page, or the answer-writing page when the question has no answers.
 */
package com.sina.sinaraider.qa;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.AnswerActivity;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.returnmodel.AnswerModel;
import com.sina.sinaraider.returnmodel.QAModel;

class HeadAnswerClickListener implements View.OnClickListener {
    final HeadQAListAdapter owner;

    HeadAnswerClickListener(HeadQAListAdapter owner) {
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        // The Integer tag is set on the answer layout by HeadQAListAdapter.getView each time the
        // row is bound.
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
                // Game id and title extras are added only when game info exists; question_id is
                // always sent.
                Intent intent = new Intent(owner.activity, AnswerActivity.class);
                if(item.getGameInfo()!=null) intent.putExtra("gameId",item.getGameInfo().getAbsId());
                intent.putExtra("question_id",item.getAbsId());
                if(item.getGameInfo()!=null) intent.putExtra("game_title",item.getGameInfo().getAbstitle());
                owner.activity.startActivity(intent);

            }

        }
    }
}
