/*
 * Meant to be posted or run later: it shows the fragment's loading dialog first, then calls
 * submitAnswer.
 */
package com.sina.sinaraider.fragment;

class SubmitAnswerRunnable implements Runnable {
    final AnswerFragment fragment;

    SubmitAnswerRunnable(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.loadingDialog.show();
        this.fragment.submitAnswer();
    }
}
