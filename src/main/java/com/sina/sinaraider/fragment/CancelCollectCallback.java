package com.sina.sinaraider.fragment;

/**
 * Result of removing the answer from the favourites: the answer is marked not collected.
 */
class CancelCollectCallback extends CollectAddCallback {

    CancelCollectCallback(AnswerDetailFragment fragment) {
        super(fragment, false);
    }
}
