/*
 * UI callback receiving a question string together with its loaded item strings.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseUIListener;

import java.util.List;

public interface ItemsListener extends BaseUIListener {

    void onItemsLoaded(String question, List<String> items);

}
