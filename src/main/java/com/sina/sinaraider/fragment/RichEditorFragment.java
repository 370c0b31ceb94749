/*
 * Hosts a rich-text editor screen whose image button opens an upload panel; images come back
 * through ImageUploadCallback and are inserted into the editor. onCreate runs a fixed sequence of
 * overridable hooks (enter animation, intent id, onPreInit, onPostInit), then onCreateView
 * inflates the layout only when needed and wires the views. The back key closes the upload panel
 * first, and every activity result is passed on to the upload attacher.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.overlay.ApplicationUncaughtHandler;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.helper.ActivityTransitionHelper;
import com.sina.sinaraider.helper.TitleBarHelper;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;
import com.sina.sinaraider.usercredit.BlankTouchListener;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.UploadImageAttacher;

import jp.wasabeef.richeditor.RichEditor;

public class RichEditorFragment extends AbstractFragment implements View.OnClickListener {

    /**
     * Value of the "id" intent extra; it stays null when the intent or the extra is absent.
     */
    String answerId;
    RichEditor editor;
    View titleLayout;
    View blankView;
    /**
     * Obtained from QaManager in initViews and null before that, which is why each use checks it.
     */
    UploadImageAttacher uploadAttacher;
    boolean submitting = false;
    EmptyStateView loadingView;
    AnswerDetailModel answerModel;

    @Override
    protected int getLayoutId() {
        return R.layout.rich_editor_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default uncaught-exception handler with one built for this
        // activity, each time the fragment is created.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
        applyEnterAnimation();
        // readIntentId runs before onPreInit and onPostInit, so both hooks can already read
        // answerId.
        readIntentId();
        onPreInit();
        onPostInit();
    }

    protected void applyEnterAnimation() {
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
    }

    protected void readIntentId() {
        if (getActivity().getIntent() != null) {
            answerId = getActivity().getIntent().getStringExtra("id");
        }
    }

    protected void onPreInit() {

    }

    protected void onPostInit() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view;
        // When rootView can be reused, the earlier view with its wired listeners is returned
        // without inflating again.
        if(!needInflateRootView()) {
            view = rootView;
        } else {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViews(rootView);
            view = rootView;
        }
        return view;
    }

    @Override
    protected void initViews(View contentView) {
        titleLayout = contentView.findViewById(R.id.title_layout);
        TitleBarHelper.setTitleText(titleLayout, "Editor");
        View doneButton = contentView.findViewById(R.id.text_comfirm);
        doneButton.setOnClickListener(this);
        View changeButton = contentView.findViewById(R.id.image_change);
        changeButton.setOnClickListener(this);
        blankView = contentView.findViewById(R.id.blank);
        blankView.setOnTouchListener(new BlankTouchListener(getActivity()));
        editor = (RichEditor) contentView.findViewById(R.id.editor);
        editor.setEditorHeight(200);
        // The callback holds this fragment, so images picked through the panel land in editor.
        uploadAttacher = QaManager.getInstance().getUploadImageAttacher(getActivity(), new ImageUploadCallback(this));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.custom_load_fail_button == viewId) {
            if (answerModel == null) {
                loadingView.setState(0);
            }
        } else if (R.id.text_comfirm == viewId) {

        } else if (R.id.image_change == viewId) {
            if (uploadAttacher != null) {
                uploadAttacher.showPanel();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean isBackEnabled() {
        // True only while the upload panel is showing; handleKeyDown uses it to decide whether to
        // consume back.
        return uploadAttacher != null && uploadAttacher.isPanelShowing();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed only while the panel is open, and it closes the panel; other keys, or
        // back with the panel hidden, return false so the host handles them.
        if (keyCode == KeyEvent.KEYCODE_BACK && isBackEnabled()) {
            if (uploadAttacher != null && uploadAttacher.isPanelShowing()) {
                uploadAttacher.hidePanel();
                return true;
            }
            return true;
        } else {
            return result;
        }
    }

    @Override
    public Object getExtraData() {
        return null;
    }

    @Override
    public void onDataRefreshed() {
        // SINGLE_TOP with CLEAR_TOP brings an existing MainActivity forward by removing the
        // activities above it instead of creating a new one; onDataLoaded then closes this screen.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        onDataLoaded();
    }

    @Override
    public void onDataLoaded() {
        // The exit transition is set right after finish() so it applies to this close.
        ActivityTransitionHelper.prepareFinish(getActivity());
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (uploadAttacher != null) {
            // Every result also reaches the attacher once it exists.
            uploadAttacher.onActivityResult(requestCode, resultCode, data);
        }
    }
}
