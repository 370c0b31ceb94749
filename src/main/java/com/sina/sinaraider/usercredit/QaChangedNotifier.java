package com.sina.sinaraider.usercredit;

import com.android.overlay.RunningEnvironment;

/**
 * Tells the ReportListener UI listeners registered when run executes that the content of a game,
 * question or answer changed on the server (an answer was posted or edited, or something was
 * reported), so screens showing it reload. Any id may be null when it is not known.
 */
class QaChangedNotifier implements Runnable {

    final QaManager owner;
    final String gameId;
    final String questionId;
    final String answerId;

    QaChangedNotifier(QaManager owner, String gameId, String questionId, String answerId) {
        this.owner = owner;
        this.gameId = gameId;
        this.questionId = questionId;
        this.answerId = answerId;
    }

    @Override
    public void run() {
        for (ReportListener listener : RunningEnvironment.getInstance().getUIListeners(
                ReportListener.class)) {
            listener.onReportSent(gameId, questionId, answerId);
        }
    }

}
