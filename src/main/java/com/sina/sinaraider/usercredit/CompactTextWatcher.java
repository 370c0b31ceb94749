/*
 * Turns each edit of a text field into one addition or one deletion. beforeTextChanged saves the
 * old text; onTextChanged compares it with the new text and records the kind of change, its net
 * size and the affected substring; afterTextChanged then passes these to subclass hooks. The three
 * calls share fields, so they rely on TextWatcher's call order.
 */
package com.sina.sinaraider.usercredit;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

/**
 * Different from add/remove the whole text from edit field;
 * TextWatcher should like: modifying the filed by providing addition and deletion
 */
public class CompactTextWatcher implements TextWatcher {

    String fullText, changedText;
    boolean changed;
    int changeCount;
    State changeType;

    String beforeText, newText;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        newText = s.toString();
        int sLen = newText.length();
        int bLen = beforeText.length();
        Log.d("TW", "onTextChanged(s=[" + newText + "], start=" + start
                + ", before=" + before + ", count=" + count + ", length["
                + sLen + "/" + bLen + "]");
        // The comparison ignores case, so an edit that only changes letter case counts as no
        // change.
        if (!newText.equalsIgnoreCase(beforeText)) {
            changed = true;
            int difference = sLen - bLen;
            // An equal-length replacement goes to DEL with a count of 0: replacing "c" in "abc"
            // with "d" gives start 2 and before 1, so changedText is "c".
            if (difference > 0) {
                changeType = State.ADD;
                changedText = newText.substring(start, start + count);
            } else {
                changeType = State.DEL;
                changedText = beforeText.substring(start, start + before);
            }
            // The count is the net change in length, not the length of changedText: replacing "b"
            // in "ab" with "xyz" gives ADD with "xyz" and a count of 2.
            changeCount = Math.abs(difference);
        } else {
            changed = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        fullText = s.toString();

        Log.d("TW", "isChange:" + changed
                + ", cSize=" + changeCount
                + ", Add/Del=" + changeType
                + ", cStr=" + changedText
                + ", all=[" + fullText + "]");

        if (changed) {
            if (State.ADD == changeType) {
                onTextAdded(changeCount, changedText, fullText);
            } else {
                onTextDeleted(changeCount, changedText, fullText);
            }
        }
        // Called even when nothing changed; then the type, count and substring still hold the
        // previous change's values, or null and 0 before any change.
        notifyChanged(changed, changeType, changeCount, changedText, fullText);
    }

    protected void onTextDeleted(int changeCount, String changedText, String fullText) {
    }

    protected void onTextAdded(int changeCount, String changedText, String fullText) {
    }

    protected void notifyChanged(boolean changed, State state, int changeCount, String content, String whole) {

    }

//------------------------------------------------------------------------------------------------
// Inner Classes

    public enum State {
        ADD, DEL
    }
}
