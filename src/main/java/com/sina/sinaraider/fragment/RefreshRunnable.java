package com.sina.sinaraider.fragment;

class RefreshRunnable implements Runnable {
    final AnswerFragment fragment;

    RefreshRunnable(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.loadingDialog.show();
        this.fragment.submitAnswer();
    }
}
