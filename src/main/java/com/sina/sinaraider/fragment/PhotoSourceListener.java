/*
 * Turns an action-sheet choice into a gallery or camera activity started for a result on the host
 * activity; show and hide events of the sheet are ignored.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.provider.MediaStore;

import com.sina.sinaraider.custom.view.ActionSheet;

/**
 * 头像来源：0从相册选取（结果10018），1拍照（结果10019）；之后由UserInfoEditFragment裁剪并上传
 */
class PhotoSourceListener implements ActionSheet.ActionSheetListener {
    final UserInfoEditFragment fragment;

    PhotoSourceListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSheetItemSelected(ActionSheet actionSheet, int index) {
        // Nothing is started once the fragment is no longer attached to an activity.
        if (fragment.getActivity() == null) {
            return;
        }
        if (index == 0) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // Started from the activity, not the fragment, so the result arrives in the activity's
            // onActivityResult with this request code.
            fragment.getActivity().startActivityForResult(intent, 10018);
        } else if (index == 1) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            fragment.getActivity().startActivityForResult(intent, 10019);
        }
    }

    @Override
    public void onSheetStateChanged(ActionSheet actionSheet, boolean isShow) {
    }
}
