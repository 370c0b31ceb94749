/*
 * A QAListAdapter variant for a header list that shares its fields, view holder and title
 * formatting but replaces two steps. The game image comes from the item's own head URL, with a
 * bundled default drawable when that URL is empty. Answered rows always show the answer icon and
 * agree count, never the author avatar. Taps go to HeadQuestionClickListener and
 * HeadAnswerClickListener, which read the row position from the tags set here.
 */
package com.sina.sinaraider.qa;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.sinaraider.R;
import com.sina.sinaraider.helper.DensityUtils;
import com.sina.sinaraider.returnmodel.AnswerModel;
import com.sina.sinaraider.returnmodel.QAModel;

public class HeadQAListAdapter extends QAListAdapter {

    public HeadQAListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected void loadGameImage(QAViewHolder holder, QAModel item) {
        if (item != null && !TextUtils.isEmpty(item.getHeadUrl())) {
            Uri uri = Uri.parse(item.getHeadUrl());
            holder.gameImage.setImageURI(uri);
        }else{
            Uri uri = Uri.parse("res://"+activity.getPackageName()+"/"+ R.drawable.default_76_76);
            holder.gameImage.setImageURI(uri);
        }

    }


    /**
     * Repeats the base getView step by step except for the game image and the answered branch, so
     * a change to the shared row layout logic has to be made in both.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QAViewHolder holder;

        // items must be set before rows are requested; getCount treats null as empty, but this
        // lookup does not.
        QAModel item = items.get(position);

        int layout = R.layout.qa_list_item;

        if (convertView == null) {
            holder = new QAViewHolder();
            convertView = inflater.inflate(layout, null);
            holder.gameImage = (SimpleDraweeView) convertView.findViewById(R.id.item_game_image);
            holder.questionText = (TextView) convertView.findViewById(R.id.item_question_tv);
            holder.userHeader = (SimpleDraweeView) convertView.findViewById(R.id.user_header);
            holder.answerText = (TextView) convertView.findViewById(R.id.item_answer_tv);
            holder.agreeCountText = (TextView) convertView.findViewById(R.id.tv_agree_num);
            holder.questionLayout = convertView.findViewById(R.id.lay_question);
            holder.answerLayout = convertView.findViewById(R.id.lay_answer);
            holder.answerIcon= (ImageView) convertView.findViewById(R.id.answer_icon);
            convertView.setTag(holder);
        } else {
            holder = (QAViewHolder) convertView.getTag();
        }

        // Both tap areas get the row position on every bind because rows are recycled between
        // positions.
        holder.answerLayout.setTag(Integer.valueOf(position));
        holder.questionLayout.setTag(Integer.valueOf(position));

        boolean isTitleExtraHaveText = false;//question标题前是否需要加上游戏标题

        RelativeLayout.LayoutParams questionParam = (RelativeLayout.LayoutParams) holder.questionText.getLayoutParams();
        RelativeLayout.LayoutParams answerParam = (RelativeLayout.LayoutParams) holder.answerText.getLayoutParams();

        // Items whose game id is "2031" hide the game image, pull the question text left onto its
        // place, and enable the game-title prefix.
        if (item.getGameInfo() != null && "2031".equals(item.getGameInfo().getAbsId())) {
            holder.gameImage.setVisibility(View.INVISIBLE);
            // Layout params travel with recycled rows, so each branch sets both the ALIGN_LEFT
            // rule and the margin to overwrite what the previous row left.
            questionParam.addRule(RelativeLayout.ALIGN_LEFT, R.id.item_game_image);
            questionParam.setMargins(0, 0, 0, 0);
            isTitleExtraHaveText = true;
        } else {
            holder.gameImage.setVisibility(View.VISIBLE);

            // Called even without game info, since this override reads only the item's head URL.
            loadGameImage(holder,item);
            questionParam.addRule(RelativeLayout.ALIGN_LEFT, 0);
            questionParam.setMargins(DensityUtils.dpToPx(activity, 12.0F), 0, 0, 0);

        }

        holder.questionText.setLayoutParams(questionParam);
        //question title
        if (!TextUtils.isEmpty(item.getAbstitle())) {

            String title = item.getAbstitle();
            if (isTitleExtraHaveText && item.getGameInfo() != null && !TextUtils.isEmpty(item.getGameInfo().getAbstitle())) {
                // Example: game title A and question B give ［A］B; setTitleWithIcon's half-width
                // step later turns the brackets into [A]B.
                String extraStr = "［" + item.getGameInfo().getAbstitle() + "］";
                title = extraStr + title;
            }

            boolean hasImage = item.getImageCount() > 0;

            setTitleWithIcon(holder.questionText, title, hasImage);

        } else {
            holder.questionText.setText("");
        }
        //answer title

        if(item.getAnswerList()!=null&&item.getAnswerList().size()>0){
            // 有答案
            AnswerModel answer = item.getAnswerList().get(0);

            if (!TextUtils.isEmpty(answer.getAbstitle())) {
                holder.answerText.setText(answer.getAbstitle());
            } else {
                holder.answerText.setText("");
            }

            // Clears the centering used for unanswered rows and places the answer text to the
            // right of the icon area.
            answerParam.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            answerParam.addRule(RelativeLayout.RIGHT_OF,R.id.ly_icon);
            holder.answerText.setLayoutParams(answerParam);
            holder.answerText.setTextColor(activity.getResources().getColor(R.color.qa_answer_text_color));
            int agreecount = answer.getAgreeCount();
                // In this list the avatar is always hidden and the answer icon and count are
                // shown, whatever the item's hot flag.
                holder.userHeader.setVisibility(View.GONE);
                holder.answerIcon.setVisibility(View.VISIBLE);

                holder.agreeCountText.setVisibility(View.VISIBLE);


            // Counts above 999 show a fixed string resource instead of the number; 0 or less hides
            // the count.
            if (answer.getAgreeCount() > 0) {
                holder.agreeCountText.setVisibility(View.VISIBLE);
                if(answer.getAgreeCount()> 999){
                    holder.agreeCountText.setText(activity.getResources().getString(R.string.qa_home_agreecount_max));
                }else{
                    holder.agreeCountText.setText(String.valueOf(agreecount));
                }
            }else{
                holder.agreeCountText.setVisibility(View.GONE);
            }

        }
        else{
            holder.answerText.setText(activity.getResources().getString(R.string.qa_home_no_answer));
            holder.answerText.setTextColor(activity.getResources().getColor(R.color.qa_no_answer_text_color));
            // No answer: drop the right-of rule and center the placeholder text, undoing the
            // answered layout on a recycled row.
            answerParam.addRule(RelativeLayout.RIGHT_OF,0);
            answerParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            holder.answerText.setLayoutParams(answerParam);
            holder.agreeCountText.setVisibility(View.GONE);
            holder.userHeader.setVisibility(View.GONE);
            holder.answerIcon.setVisibility(View.GONE);
        }

        // A new listener pair is made on each bind; they hold only the adapter and read the
        // position from the view tag at tap time.
        holder.questionLayout.setOnClickListener(new HeadQuestionClickListener(this));
        holder.answerLayout.setOnClickListener(new HeadAnswerClickListener(this));

        return convertView;
    }
}
