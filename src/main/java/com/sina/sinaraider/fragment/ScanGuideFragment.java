/*
 * Guide overlay that points at the scan button of a GamesFragment with an image in the top-right
 * corner, closes on the first click and records that the scan guide was shown.
 */
package com.sina.sinaraider.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sina.sinaraider.R;
import com.sina.sinaraider.request.process.UserGuideManager;

public class ScanGuideFragment extends GuideFragment2{

    @Override
    public void setupContent() {
        // Without a GamesFragment anchor no target view is set, but the guide image is still laid
        // out.
        if (anchorFragment != null && anchorFragment instanceof GamesFragment) {
            GamesFragment gamesFragment = (GamesFragment) anchorFragment;
            setTargetView(gamesFragment.getScanButton());
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(lp);
        imageView.setImageResource(R.drawable.img_scan_guide);

        alignTopRight(imageView, 30, 8);
        // Clearing rootLayout first leaves the guide image as its only child.
        rootLayout.removeAllViews();
        rootLayout.addView(imageView);
        setMaxClickCount(1);
    }

    @Override
    public void show(android.support.v4.app.FragmentManager fm, String tag) {
        if (anchorFragment != null){
            if (anchorFragment instanceof GamesFragment){
                // The guide is not shown when the GamesFragment reports it as suppressed.
                boolean visible = ((GamesFragment)anchorFragment).isGuideSuppressed();
                if (visible){
                    return;
                }
            }
        }
        super.show(fm, tag);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first, so clickCount is current here; a count of 1 closes the guide.
        switch (clickCount){
            case 1:
                dismissGuide();
                break;
        }
    }

    @Override
    protected void dismissGuide() {
        // The shown flag is stored before the superclass dismissal runs.
        UserGuideManager.getInstance().setScanGuideShown(true);
        super.dismissGuide();
    }
}
