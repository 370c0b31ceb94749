/*
 * Deletes from disk each local image file listed in the fragment's pendingAnswer.
 */
package com.sina.sinaraider.fragment;

import java.io.File;

class DeleteCacheFilesRunnable implements Runnable {
    final AnswerFragment fragment;

    DeleteCacheFilesRunnable(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Does nothing when there is no pending answer or its path list is null or empty; paths
        // whose file no longer exists are skipped.
        if (this.fragment.pendingAnswer != null && this.fragment.pendingAnswer.localImagePaths != null && this.fragment.pendingAnswer.localImagePaths.size() > 0) {
            for (String path : this.fragment.pendingAnswer.localImagePaths) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
