/*
 * Clears the image caches; SettingFragment.startClearCache runs it on a new thread, which keeps
 * the file deletion off the UI thread.
 */
package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.utils.StorageUtils;

class ClearCacheRunnable implements Runnable {

    final SettingFragment settingFragment;

    ClearCacheRunnable(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void run() {
        // Any exception from the folder deletion is ignored, so the Fresco disk cache clear and
        // the environment clear below still run.
        try {
            SettingFragment.deleteFolderContents(
                    StorageUtils.getIndividualCacheDirectory(this.settingFragment.getActivity()).getPath());
        } catch (Exception e) {

        }
        Fresco.getImagePipeline().clearDiskCaches();
        RunningEnvironment.getInstance().requestToClear();
    }

}
