/*
 * Gives a comparator whose compare delegates to the public compareModels; the fragment is kept but
 * not read.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.RaiderClassifyContentModel;

import java.util.Comparator;

/**
 * Every pair compares equal, so cached pages keep the database's own order.
 */
class ClassifyContentModelComparator implements Comparator<RaiderClassifyContentModel> {

	final RaiderClassifyContentFragment fragment;

	ClassifyContentModelComparator(RaiderClassifyContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(RaiderClassifyContentModel model1, RaiderClassifyContentModel model2) {
		return compareModels(model1, model2);
	}
	
	public int compareModels(RaiderClassifyContentModel model1, RaiderClassifyContentModel model2) {
		// Zero for every pair means a stable sort leaves the list as it came.
		return 0;
	}

}
