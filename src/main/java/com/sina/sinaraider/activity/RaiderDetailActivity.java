/*
 * Opens and hosts one article. launch packs the article id, game, share image, source and an
 * optional list of neighbouring articles into the intent. onCreate places RaiderDetailFragment in
 * content_frame. Key presses and activity results are forwarded to that fragment, so
 * detailFragment must be set before they arrive.
 */
package com.sina.sinaraider.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.RaiderDetailFragment;
import com.sina.sinaraider.returnmodel.NewsDetaiComeListModel;

import java.io.Serializable;
import java.util.List;

/**
 * 攻略正文
 */
public class RaiderDetailActivity extends BaseFragmentActivity {

    /**
     * 打开一篇攻略
     * @param newsList 同一列表中的攻略，用于上一篇/下一篇
     * @param from 来源
     */
    public static void launch(Activity activity, String newsId, String gameId, String gameTitle,
                              List<NewsDetaiComeListModel> newsList, String shareImageUrl, String from) {
        Intent intent = new Intent(activity, RaiderDetailActivity.class);
        intent.putExtra("news_detail_newsid", newsId);
        intent.putExtra("gameid", gameId);
        intent.putExtra("gametitle", gameTitle);
        if (newsList != null) {
            // The cast requires the list's own class to be Serializable, for example an ArrayList;
            // otherwise it throws ClassCastException.
            intent.putExtra("news_detail_newslist", (Serializable) newsList);
            // The position is 1-based. If the id matches the third item, the position is 3. With
            // repeated ids the last match wins. If nothing matches or newsId is null, no position
            // extra is put.
            for (int i = 0; i < newsList.size(); i++) {
                if (newsId != null && newsId.equals(newsList.get(i).getAbsId())) {
                    intent.putExtra("news_detail_position", i + 1);
                }
            }
        }
        intent.putExtra("news_detail_shareimage_url", shareImageUrl);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    /**
     * 从搜索等处打开一篇攻略，不带列表
     */
    public static void start(Activity activity, String newsId, String keyword, String gameId, String gameTitle,
                             String shareImageUrl, String from) {
        // This passes no list, so the opened page gets neither news_detail_newslist nor
        // news_detail_position.
        launch(activity, newsId, gameId, gameTitle, null, shareImageUrl, from);
    }

    private RaiderDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        detailFragment = new RaiderDetailFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, detailFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees the key first. Because of short-circuit evaluation, the default
        // handling runs only when the fragment returns false.
        return detailFragment.onBackKey(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * 评论页由 Activity 打开（requestCode 1100），结果转给攻略页更新评论数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        detailFragment.onActivityResult(requestCode, resultCode, data);
    }
}
