/*
 * UI callbacks for a question text that is added or removed.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseUIListener;

public interface QuestionListener extends BaseUIListener {

    void onQuestionAdded(String text);

    void onQuestionRemoved(String text);
    
}
