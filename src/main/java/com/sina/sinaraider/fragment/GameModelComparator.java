/*
 * Comparator over SingleGameModel objects: compare casts both arguments, so any other type throws
 * ClassCastException, and compareModels returns 0 for every pair.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.SingleGameModel;

import java.util.Comparator;

class GameModelComparator implements Comparator {

	final GameDetailFragment2 fragment;

	GameModelComparator(GameDetailFragment2 fragment) {
		this.fragment = fragment;
	}

	public int compare(Object o1, Object o2) {
		return compareModels((SingleGameModel) o1, (SingleGameModel) o2);
	}

	public int compareModels(SingleGameModel model1, SingleGameModel model2) {
		return 0;
	}

}
