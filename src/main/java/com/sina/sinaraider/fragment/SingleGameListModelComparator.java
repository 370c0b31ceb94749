/*
 * Raw Comparator for SingleGameModel items, built with the GameDetailFragment3 it belongs to.
 * compare casts both arguments and returns whatever compareModels gives. Because it is raw,
 * collections of any element type can be passed to it without a generic check.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.SingleGameModel;

import java.util.Comparator;

class SingleGameListModelComparator implements Comparator {

    final GameDetailFragment3 gameDetailFragment;

    SingleGameListModelComparator(GameDetailFragment3 gameDetailFragment) {
        this.gameDetailFragment = gameDetailFragment;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        // Both arguments are cast to SingleGameModel, so comparing any other type throws
        // ClassCastException.
        return compareModels((SingleGameModel) arg0, (SingleGameModel) arg1);
    }

    public int compareModels(SingleGameModel model1, SingleGameModel model2) {
        return 0;
    }

}
