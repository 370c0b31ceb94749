package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseUIListener;

/**
 * ItemNotifier calls exactly one of these, chosen by its accepted flag.
 */
public interface VisibilityListener extends BaseUIListener {

    void onShown(String text);

    void onHidden(String text);

}
