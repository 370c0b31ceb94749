/*
 * Supplies banner pages for an auto-scrolling view pager from focus entries given through
 * setFocusList. With looping on, it reports an endless count and maps each pager position back to
 * a list index by modulo. createItemView inflates or reuses a page, sizes its image once, stores
 * the position as the view id and attaches a FocusClickListener. That listener reads the id back
 * and calls onFocusItemClick, which opens a screen chosen by the entry's type.
 */
package com.sina.sinaraider.qa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.RaiderMashUpDetailActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.custom.autoscrollviewpager.AutoScrollPagerAdapter;
import com.sina.sinaraider.helper.DensityUtils;
import com.sina.sinaraider.returnmodel.QAListFocusModel;

import java.util.ArrayList;
import java.util.List;

public class FocusPagerAdapter extends AutoScrollPagerAdapter {
    /**
     * Package-visible so FocusClickListener can read it; setFocusList replaces its contents in
     * place and never swaps the list object.
     */
    List<QAListFocusModel> focusList = new ArrayList<>();

    private Context context;
    private boolean autoScroll;
    LayoutInflater inflater;

    public FocusPagerAdapter(Context ctx) {
        this.context = ctx;
        autoScroll = false;
        inflater = LayoutInflater.from(ctx);

    }

    @Override
    public int getCount() {
        // With looping on, Integer.MAX_VALUE makes the pager seem endless; otherwise the count is
        // the list size, which is 0 for an empty list.
        return autoScroll ? Integer.MAX_VALUE : focusList.size() == 0 ? 0 : focusList.size();
    }

    final int toRealPosition(int position) {
        // Looping positions wrap onto the list: with 3 entries, position 7 gives 7 % 3 = 1. When
        // looping, the list needs at least one entry, because modulo by zero throws.
        return autoScroll ? position % focusList.size() : position;
    }

    @Override
    public View createItemView(int position, View view, ViewGroup container) {

        FocusViewHolder holder;
        int relPosition = toRealPosition(position);

        QAListFocusModel item = focusList.get(relPosition);

        if (view == null) {

            holder = new FocusViewHolder();

            view = inflater.inflate(R.layout.news_item_focusads_item, null);

            holder.image = (SimpleDraweeView) view.findViewById(R.id.news_focus_item_image);

            // CHECKSTYLE IGNORE MagicNumber FOR 1 LINE
            try {

                ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
                // The image size is set only when a page is first inflated, from calculateSize
                // with the fixed arguments shown. Reused pages keep the size they already have. If
                // this throws, the exception is printed and the layout's own size stays.
                int[] aw = DensityUtils.calculateSize(context, 360, 118, 1, 0, 0, 0);
                lp.width = aw[0];
                lp.height = aw[1];
                holder.image.setLayoutParams(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }

            view.setTag(holder);
        } else {
            holder = (FocusViewHolder) view.getTag();
        }

        // The id carries the pager position, not the list index, so FocusClickListener passes it
        // through toRealPosition again.
        view.setId(position);
        view.setOnClickListener(new FocusClickListener(this));
        Uri uri = Uri.parse(item.getAbsImage());
        holder.image.setImageURI(uri);
        return view;
    }

    /**
     * Returns this so it can be chained after the constructor; the flag changes both getCount and
     * how toRealPosition maps positions.
     */
    public FocusPagerAdapter setLoopEnabled(boolean autoLoop) {
        this.autoScroll = autoLoop;
        return this;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen here.
     */
    public void setFocusList(List<QAListFocusModel> list) {
        focusList.clear();
        focusList.addAll(list);
    }

    final void onFocusItemClick(int type, String objId, String title, String imgUrl, String webUrl) {

        // type 0、1、2打开网页，3问题详情，4回答详情，5攻略详情，6攻略汇总
        Intent intent=new Intent(context,WebBrowserActivity.class);
        intent.putExtra("web_url", webUrl);
        switch (type) {
            case 0:
                context.startActivity(intent);
                break;
            case 1:
                context.startActivity(intent);
                break;
            case 2:
                context.startActivity(intent);
                break;
            case 3:
                Intent intent2 = new Intent(context,QuestionDetailActivity.class);
                intent2.putExtra("from","single_main");
                intent2.putExtra("id", objId);
                context.startActivity(intent2);
                break;
            case 4:
                Intent intent1 = new Intent(context,AnswerDetailActivity.class);
                intent1.putExtra("answer_id",objId);
                intent1.putExtra("from","single_game");
                context.startActivity(intent1);
                break;
            case 5:
                // Type 5 casts the context to Activity, so this branch needs the adapter to have
                // been built with an Activity.
                RaiderDetailActivity.start((Activity) context, objId, null, null, null, null, "game_zone");
                break;
            case 6:
                Intent intent3 = new Intent(context,RaiderMashUpDetailActivity.class);
                intent3.putExtra("gameId",objId);
                intent3.putExtra("gameTitle",title);
                context.startActivity(intent3);
                break;
            // Unknown types are ignored and open nothing.
            default:
                break;
        }

    }

    private static class FocusViewHolder {
        SimpleDraweeView image;
    }
}
