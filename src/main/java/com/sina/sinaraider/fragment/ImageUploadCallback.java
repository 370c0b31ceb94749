package com.sina.sinaraider.fragment;

import com.sina.sinaraider.usercredit.ImageUploadListener;

class ImageUploadCallback implements ImageUploadListener {

    final RichEditorFragment editorFragment;

    ImageUploadCallback(RichEditorFragment editorFragment) {
        this.editorFragment = editorFragment;
    }

    @Override
    public void onImageReady(String imagePath, int originWidth, int originHeight) {
        if (editorFragment.editor != null) {
            editorFragment.editor.a("file://" + imagePath, originWidth, originHeight, "IMG_0");
        }
    }
}
