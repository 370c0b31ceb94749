package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseUIListener;

import java.util.List;

/**
 * ListItemNotifier calls exactly one of these, chosen by its success flag.
 */
public interface ListsListener extends BaseUIListener {

    void onListsSucceeded(String text, List<String> items);

    void onListsFailed(String text, List<String> items);

}
