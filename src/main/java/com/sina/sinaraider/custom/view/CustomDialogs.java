/*
 * Holds dialog builders with the app's style. The nested AlertDialogBuilder only narrows the
 * return type of the base builder's setters, so a chain of calls keeps the subclass type.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 应用样式的对话框
 */
public class CustomDialogs {

    /**
     * Private so the holder class is never instantiated.
     */
    private CustomDialogs() {
    }

    /**
     * 确认框，见 {@link com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder}
     */
    public static class AlertDialogBuilder extends com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder {

        public AlertDialogBuilder(Context context) {
            super(context);
        }

        /**
         * Each override calls the base setter and returns this as the subclass type.
         */
        @Override
        public AlertDialogBuilder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public AlertDialogBuilder setMessage(String message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }
    }
}
