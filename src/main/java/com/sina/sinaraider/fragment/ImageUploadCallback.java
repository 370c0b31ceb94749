/*
 * Receives each ready image path and inserts it into a RichEditorFragment's editor as a file URI,
 * passing the image's original width and height.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.usercredit.ImageUploadListener;

class ImageUploadCallback implements ImageUploadListener {

    final RichEditorFragment editorFragment;

    ImageUploadCallback(RichEditorFragment editorFragment) {
        this.editorFragment = editorFragment;
    }

    @Override
    public void onImageReady(String imagePath, int originWidth, int originHeight) {
        // editor is assigned in initViews, so an image that arrives before the view exists is
        // dropped.
        if (editorFragment.editor != null) {
            editorFragment.editor.insertImage("file://" + imagePath, "IMG_0", originWidth, originHeight);
        }
    }
}
