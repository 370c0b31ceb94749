/*
 * Shows the guide image for the ask button at the top right of the guide layout, replacing
 * anything the layout held, and closes after one tap. Closing records in UserGuideManager that the
 * guide has been shown, then lets the parent remove it.
 */
package com.sina.sinaraider.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sina.sinaraider.R;
import com.sina.sinaraider.request.process.UserGuideManager;

/**
 * The guide over the Q&A home's ask button, shown until the user has seen it once.
 */
public class QuestionGuideFragment extends GuideFragment2 {

    @Override
    public void setupContent() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(lp);
        imageView.setImageResource(R.drawable.img_add_question_guide);

        alignTopRight(imageView, 10, 8);
        rootLayout.removeAllViews();
        rootLayout.addView(imageView);
        // One tap closes the guide.
        setMaxClickCount(1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The count is checked only after the parent's onClick has handled the tap.
        if (clickCount == 1) {
            dismissGuide();
        }
    }

    @Override
    protected void dismissGuide() {
        // The shown flag is saved before the parent dismisses the guide.
        UserGuideManager.getInstance().setAddQuestionGuideShown(true);
        super.dismissGuide();
    }
}
