package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.NewsDetaiComeListModel;

/**
 * 记录已读的攻略：当前攻略在上一篇/下一篇列表中时，把它的id加入readNewsIds（退出时作为
 * newsdetail_readnews 带回列表）
 */
class RaiderDetailFragment$17 implements Runnable {

    final RaiderDetailFragment fragment;

    RaiderDetailFragment$17(RaiderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String readId = fragment.newsId;
        if (TextUtils.isEmpty(readId) || fragment.readNewsIds.contains(readId)) {
            return;
        }
        Predicate<NewsDetaiComeListModel> matcher = new RaiderDetailFragment$17$1(this, readId);
        for (NewsDetaiComeListModel item : fragment.newsList) {
            if (matcher.match(item)) {
                fragment.readNewsIds.add(readId);
                break;
            }
        }
    }
}
