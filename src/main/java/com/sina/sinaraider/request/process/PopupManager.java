/*
 * Shows a single shared loading popup and changes its displayed index only when the requested
 * index differs from the last one.
 */
package com.sina.sinaraider.request.process;

import android.content.Context;

import com.sina.sinaraider.custom.view.LoadingPopupView;

public class PopupManager {

    private LoadingPopupView popup;

    private PopupManager() {

    }

    private String pendingText = "";
    private int currentIndex = -1;// 当前文字索引

    private static PopupManager instance;

    /**
     * The context argument is not used. There is one instance per process no matter which context
     * asks.
     */
    public synchronized static PopupManager getInstance(Context context) {
        if (instance == null)
            instance = new PopupManager();
        return instance;
    }

    public void show(Context context, int index) {
        // The popup is created once with the first context passed to show. Later calls reuse it
        // even when they pass a different context.
        if (popup == null) {
            popup = new LoadingPopupView(context);
            if (popup.getView() == null) {
                popup.init(context);
            }
        }
        // currentIndex starts at -1, so the first call with any other index always calls setIndex.
        // Repeat calls with the same index skip it.
        if (currentIndex != index) {
            currentIndex = index;
            popup.setIndex(currentIndex);
        }

        // show is called on every invocation, even when the index did not change.
        popup.show();
    }
}
