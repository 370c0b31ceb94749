/*
 * Opens the app_download_url string resource through AppHelper.openLink in the fragment's
 * activity; created by InstallConfirmListener.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.R;
import com.sina.sinaraider.helper.AppHelper;

class OpenDownloadPageTask implements Runnable{

    final InstallConfirmListener listener;

    OpenDownloadPageTask(InstallConfirmListener l) {
        listener = l;
    }

    @Override
    public void run() {
        AppHelper.openLink(listener.fragment.getActivity(),
                listener.fragment.getActivity().getString(R.string.app_download_url));
    }
}
