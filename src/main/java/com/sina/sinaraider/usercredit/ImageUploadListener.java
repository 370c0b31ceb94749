package com.sina.sinaraider.usercredit;

/**
 * UploadImageAttacher calls this once per chosen picture, with the path of the prepared local
 * copy and its size in pixels.
 */
public interface ImageUploadListener {

    void onImageReady(String imagePath, int originWidth, int originHeight);

}
