/*
 * Extends ImageUploadAttacher with a bottom panel. A tap hides the panel, then camera or album
 * starts the inherited openCamera or openImageChooser, while cancel only hides it. When the base
 * class reports a finished image through onImageReady, the path and size go to the listener given
 * to the constructor.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.view.View;

import com.sina.sinaraider.R;

/**
 * 富文本编辑页插入图片：底部面板选择拍照或从相册选择，图片准备好后交给ImageUploadListener。
 */
public class UploadImageAttacher extends ImageUploadAttacher implements View.OnClickListener {

    private final ImageUploadListener listener;
    protected final OverlayPanel panel;

    public UploadImageAttacher(Activity activity, ImageUploadListener listener) {
        // No ImageSelectCallback is given to the base class; results reach this class through its
        // onImageReady override.
        super(activity, (ImageSelectCallback) null);
        this.listener = listener;
        panel = new OverlayPanel(activity, R.layout.usercredit_image_panel);
        panel.findViewById(R.id.usercredit_image_camera).setOnClickListener(this);
        panel.findViewById(R.id.usercredit_image_album).setOnClickListener(this);
        panel.findViewById(R.id.usercredit_image_cancel).setOnClickListener(this);
    }

    public void showPanel() {
        panel.show();
    }

    public void hidePanel() {
        panel.dismiss();
    }

    public boolean isPanelShowing() {
        return panel.isShowing();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The panel is hidden first, for every button, before the camera or chooser is opened.
        hidePanel();
        if (id == R.id.usercredit_image_camera) {
            openCamera();
        } else if (id == R.id.usercredit_image_album) {
            openImageChooser();
        }
    }

    @Override
    protected void onImageReady(String path, int width, int height) {
        // With a null listener, a ready image is dropped.
        if (listener != null) {
            listener.onImageReady(path, width, height);
        }
    }
}
