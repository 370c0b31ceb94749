/*
 * Receives an image chosen through ImageSelectCallback and inserts it into the answer editor.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.usercredit.ImageSelectCallback;

class ImageInsertListener implements ImageSelectCallback {
    final AnswerFragment fragment;

    ImageInsertListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageSelected(String path, int width, int height) {
        if (this.fragment.editor != null) {
            this.fragment.editor.insertImage("file://" + path, "IMG_0", width, height);
        }
    }
}
