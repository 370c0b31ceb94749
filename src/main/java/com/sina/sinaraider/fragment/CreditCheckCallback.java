package com.sina.sinaraider.fragment;

/**
 * Runs after NetworkChecker found the network available: the collect icon toggles the answer's
 * favourite state.
 */
class CreditCheckCallback implements Runnable {
    final AnswerDetailFragment fragment;

    CreditCheckCallback(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Nothing to collect before the answer has loaded.
        if (fragment.answerDetail != null) {
            fragment.toggleCollect(!fragment.answerDetail.getHasCollect());
        }
    }
}
