package com.sina.sinaraider.usercredit;

/**
 * ImageUploadAttacher calls this once per chosen picture, with the path of the prepared local
 * copy and its size in pixels.
 */
public interface ImageSelectCallback {

    void onImageSelected(String path, int width, int height);

}
