package com.sina.sinaraider.fragment;

/**
 * Posted after an answer has been shown: marks it read on the server.
 */
class ReadMarkRunnable implements Runnable {
    final AnswerDetailFragment fragment;

    ReadMarkRunnable(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshAnswer();
    }
}
