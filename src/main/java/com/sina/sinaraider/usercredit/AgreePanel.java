/*
 * Holds one answer's ids and the current user's agree and oppose flags, set through setAnswerData,
 * and turns a tap into the matching QaManager action: a set flag sends the cancel, a clear flag
 * sends the new choice. The owner, either AgreeWindowAttacher or AnswerAgreeDialog, supplies the
 * closer that hides the panel after every tap. The flags are not changed here after sending; they
 * change only through the next setAnswerData.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sina.sinaraider.R;
import com.sina.sinaraider.sharesdk.UserManager;

/**
 * Binds the agree/oppose panel (usercredit_agree_panel) for one answer and sends the choice
 * through QaManager. The new state comes back to the screens through DetailListener. Without a
 * login the choice opens the login page instead.
 */
class AgreePanel implements View.OnClickListener {

    final Activity activity;
    /**
     * Owner-supplied runnable that hides the panel; onClick runs it after every tap, the cancel
     * item included.
     */
    final Runnable closer;
    final TextView agreeView;
    final TextView combatView;

    String gameId;
    String questionId;
    String answerId;
    /**
     * When true, the agree item sends CANCEL_AGREE in place of AGREE, shows the undo text and is
     * drawn selected; hasCombat works the same way for oppose.
     */
    boolean hasAgree;
    boolean hasCombat;

    AgreePanel(Activity activity, View root, Runnable closer) {
        this.activity = activity;
        this.closer = closer;
        agreeView = (TextView) root.findViewById(R.id.usercredit_agree);
        combatView = (TextView) root.findViewById(R.id.usercredit_combat);
        agreeView.setOnClickListener(this);
        combatView.setOnClickListener(this);
        root.findViewById(R.id.usercredit_agree_cancel).setOnClickListener(this);
    }

    void setAnswerData(String gameId, String questionId, String answerId, boolean hasAgree, boolean hasCombat) {
        this.gameId = gameId;
        this.questionId = questionId;
        this.answerId = answerId;
        this.hasAgree = hasAgree;
        this.hasCombat = hasCombat;
    }

    /**
     * Each item offers the undo when its state is already set.
     */
    void refresh() {
        int selected = activity.getResources().getColor(R.color.usercredit_panel_selected);
        int normal = activity.getResources().getColor(R.color.usercredit_panel_text);
        agreeView.setText(hasAgree ? R.string.usercredit_agree_undo : R.string.usercredit_agree);
        agreeView.setSelected(hasAgree);
        agreeView.setTextColor(hasAgree ? selected : normal);
        combatView.setText(hasCombat ? R.string.usercredit_combat_undo : R.string.usercredit_combat);
        combatView.setSelected(hasCombat);
        combatView.setTextColor(hasCombat ? selected : normal);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Example: with hasAgree true, a tap on agree sends CANCEL_AGREE. The cancel item matches
        // neither id and only closes the panel.
        if (id == R.id.usercredit_agree) {
            send(hasAgree ? QaManager.AgreeAction.CANCEL_AGREE : QaManager.AgreeAction.AGREE);
        } else if (id == R.id.usercredit_combat) {
            send(hasCombat ? QaManager.AgreeAction.CANCEL_COMBAT : QaManager.AgreeAction.COMBAT);
        }
        // Runs even when send opened the login page, so the panel never stays open behind it.
        closer.run();
    }

    void send(QaManager.AgreeAction action) {
        // Without a login no request is sent. The tap is not kept, so the user has to choose again
        // after logging in.
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().doLogin(activity);
            return;
        }
        QaManager.getInstance().requestToAgreeAnswer(gameId, questionId, answerId, action);
    }
}
