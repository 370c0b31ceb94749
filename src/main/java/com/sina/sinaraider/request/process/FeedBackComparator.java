/*
 * Used by PublicDBUtils.loadFeedBacks as the sort order for feedback queries, and treats every
 * pair of entries as equal.
 */
package com.sina.sinaraider.request.process;

import com.sina.sinaraider.returnmodel.FeedBackModel;

import java.util.Comparator;

/**
 * 游戏反馈的排序器：保持原有顺序。
 */
final class FeedBackComparator implements Comparator<FeedBackModel> {
    @Override
    public int compare(FeedBackModel lhs, FeedBackModel rhs) {
        // Returning 0 for every pair means a stable sort leaves the entries in the order they
        // came.
        return 0;
    }
}
