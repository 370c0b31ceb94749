package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseUIListener;

/**
 * QaDetailNotifier passes all seven values unchanged: game id, question id, answer id, the agree
 * and oppose flags, then the agree and oppose counts.
 */
public interface DetailListener extends BaseUIListener {

    void onDetailUpdated(String title, String content, String image, boolean detail, boolean finished,
            int number, int total);

}
