/*
 * Orders cached recommend models for loadCachedList, but every pair compares as 0, so content
 * never decides the order. The Object overload casts both arguments and hands them to the typed
 * overload.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.QAListRecommendModel;

import java.util.Comparator;

class RecommendComparator implements Comparator {

	final QaRecommendFragment fragment;

	RecommendComparator(QaRecommendFragment qaRecommendFragment) {
		this.fragment = qaRecommendFragment;
	}

	public int compare(QAListRecommendModel bookmarkModel1,
			QAListRecommendModel bookmarkModel2) {
		int order = 0;
		return order;
	}

	@Override
	public int compare(Object obj, Object obj2) {
		return compare((QAListRecommendModel) obj, (QAListRecommendModel) obj2);
	}
}
