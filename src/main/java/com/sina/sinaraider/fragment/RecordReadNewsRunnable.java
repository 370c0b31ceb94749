/*
 * Adds the current article id to the read set only when the id is non-empty, not yet recorded and
 * present in the previous/next list. As a result, readNewsIds holds no duplicates and no ids from
 * outside that list.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.NewsDetaiComeListModel;

/**
 * 记录已读的攻略：当前攻略在上一篇/下一篇列表中时，把它的id加入readNewsIds（退出时作为
 * newsdetail_readnews 带回列表）
 */
class RecordReadNewsRunnable implements Runnable {

    final RaiderDetailFragment fragment;

    RecordReadNewsRunnable(RaiderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String readId = fragment.newsId;
        if (TextUtils.isEmpty(readId) || fragment.readNewsIds.contains(readId)) {
            return;
        }
        // The db4o Predicate is only used as an in-memory test here, and the loop stops at the
        // first item that matches.
        Predicate<NewsDetaiComeListModel> matcher = new ReadIdPredicate(this, readId);
        for (NewsDetaiComeListModel item : fragment.newsList) {
            if (matcher.match(item)) {
                fragment.readNewsIds.add(readId);
                break;
            }
        }
    }

    static class ReadIdPredicate extends Predicate<NewsDetaiComeListModel> {

        private static final long serialVersionUID = 1L;

        final RecordReadNewsRunnable outer$1;
        final String readId;

        ReadIdPredicate(RecordReadNewsRunnable outer, String readId) {
            this.outer$1 = outer;
            this.readId = readId;
        }

        /**
         * Matches records whose absId equals readId. A null record is skipped before its absId is
         * read.
         */
        @Override
        public boolean match(NewsDetaiComeListModel entity) {
            // Exact, case-sensitive comparison: for readId "123", only an item whose absId is
            // "123" matches.
            return entity != null && entity.getAbsId().equals(this.readId);
        }
    }
}
