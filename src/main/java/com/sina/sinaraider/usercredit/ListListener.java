/*
 * UI callbacks for a string list that is first loaded and later updated; ListAddNotifier and
 * ListRemoveNotifier call them.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseUIListener;

import java.util.List;

public interface ListListener extends BaseUIListener {

    void onListLoaded(List<String> items);

    void onListUpdated(List<String> items);

}
