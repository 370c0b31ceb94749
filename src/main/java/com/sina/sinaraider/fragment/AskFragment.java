/*
 * Screen logic for writing or editing a question: the text box, game picker and picture list feed
 * submit, which validates the input and sends the text through AskContentUploader. AskCallback
 * then either uploads the pictures under the image names returned by the server, handing over to
 * ImagesCallback, or finishes directly; finishAsk marks the question as sent, drops the draft,
 * notifies QaManager and closes the page, opening the question's detail page only for a new ask.
 * leave and the back key save unsent new-question text as a draft.
 */
package com.sina.sinaraider.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.request.process.AskContentUploader;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.QADraftManager;
import com.sina.sinaraider.returnmodel.AskUploadContentModel;
import com.sina.sinaraider.returnmodel.QADraftModel;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.ImageSelectCallback;
import com.sina.sinaraider.usercredit.ImageUploadAttacher;
import com.sina.sinaraider.usercredit.QaManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asking a question, or editing one of the user's own (extra "question_id" with its text in
 * "qa_content"): the question's text, its game (extras "game_id"/"game_title", or picked from the
 * game list) and pictures. The text is sent first; the pictures then go up under the names the
 * server gave them. Leaving with unsent text keeps it as a draft, offered the next time.
 */
public class AskFragment extends BaseFragment implements View.OnClickListener, ImageSelectCallback {

    /** 提问草稿的key（回答的草稿以问题id为key） */
    static final String DRAFT_KEY = "ask_question";

    EditText contentView;
    TextView gameView;
    TextView imageCountView;
    LoadingDialog loadingDialog;
    ImageUploadAttacher imageAttacher;

    String gameId;
    String gameTitle;
    /** 修改的问题id，提问时为空 */
    String editAbsId;
    String initialContent;
    /**
     * Local paths of chosen pictures in the order picked; only their count is shown, and submit
     * adds one placeholder line per path.
     */
    final ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Set once the question is accepted; afterwards saveDraft does nothing and isEditing reports
     * false.
     */
    boolean submitted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            gameId = intent.getStringExtra("game_id");
            gameTitle = intent.getStringExtra("game_title");
            editAbsId = intent.getStringExtra("question_id");
            initialContent = intent.getStringExtra("qa_content");
        }
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage(R.string.send_comment_waiting);
        // The attacher reports chosen pictures back through onImageSelected on this fragment.
        imageAttacher = QaManager.getInstance().getUploadImageAttacher(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view already inflated earlier is reused as is, keeping its text and listeners.
        if (!needInflateRootView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.ask_fragment, container, false);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(R.id.tv_send).setOnClickListener(this);
        rootView.findViewById(R.id.image_change).setOnClickListener(this);
        contentView = (EditText) rootView.findViewById(R.id.et_ask_content);
        gameView = (TextView) rootView.findViewById(R.id.tv_ask_game);
        gameView.setOnClickListener(this);
        imageCountView = (TextView) rootView.findViewById(R.id.tv_image_count);
        showGame();
        showImageCount();
        // Text passed in the intent wins; the stored draft is offered only when that is empty and
        // this is a new question, never when editing.
        if (!TextUtils.isEmpty(initialContent)) {
            contentView.setText(initialContent);
        } else if (!isEditMode()) {
            QADraftModel draft = QADraftManager.loadDraft(DRAFT_KEY);
            // A draft saved with empty text is ignored.
            if (draft != null && !TextUtils.isEmpty(draft.getHtmlText())) {
                contentView.setText(draft.getHtmlText());
                new MessageDialog(getActivity()).setMessage(R.string.ask_draft_restored).show();
            }
        }
        return rootView;
    }

    boolean isEditMode() {
        return !TextUtils.isEmpty(editAbsId);
    }

    /**
     * 正在编辑：页面上有还没发出的文字
     */
    public boolean isEditing() {
        // Whitespace-only text counts as not editing.
        return !submitted && contentView != null && contentView.getText().toString().trim().length() > 0;
    }

    private void showGame() {
        if (TextUtils.isEmpty(gameTitle)) {
            gameView.setText(R.string.ask_choose_game);
        } else {
            gameView.setText(gameTitle);
        }
    }

    private void showImageCount() {
        imageCountView.setText(imagePaths.isEmpty() ? "" : String.valueOf(imagePaths.size()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            leave();
        } else if (id == R.id.tv_send) {
            submit();
        } else if (id == R.id.image_change) {
            imageAttacher.openImageChooser();
        } else if (id == R.id.tv_ask_game) {
            chooseGame();
        }
    }

    private void chooseGame() {
        final List<RaidersHomeGameModel> games = GameAttentionManager.getInstance().getSortedGameList();
        // With an empty or missing game list the picker is not shown and the game stays unchanged.
        if (games == null || games.isEmpty()) {
            return;
        }
        String[] titles = new String[games.size()];
        for (int i = 0; i < games.size(); i++) {
            titles[i] = games.get(i).getAbstitle();
        }
        new AlertDialog.Builder(getActivity()).setTitle(R.string.ask_choose_game)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes the same list the titles came from, so id and title stay
                        // paired.
                        gameId = games.get(which).getAbsId();
                        gameTitle = games.get(which).getAbstitle();
                        showGame();
                    }
                }).show();
    }

    @Override
    public void onImageSelected(String path, int width, int height) {
        imagePaths.add(path);
        showImageCount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of the picture chooser reach the attacher only through this call.
        imageAttacher.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back leaves the page the same way as the close button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leave();
            return true;
        }
        return false;
    }

    private void leave() {
        // The draft is saved before finishing, while the text box still holds the text.
        saveDraft();
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    /**
     * Unsent text of a new question is kept for the next time.
     */
    void saveDraft() {
        // Edit mode keeps no draft, since the key is shared by all new questions, and after
        // submission nothing is saved; an empty text box still saves, replacing an older draft
        // with empty text that onCreateView then ignores.
        if (submitted || isEditMode() || contentView == null) {
            return;
        }
        QADraftModel draft = new QADraftModel();
        draft.setAbsId(DRAFT_KEY);
        draft.setHtmlText(contentView.getText().toString().trim());
        QADraftManager.saveDraft(draft);
    }

    void submit() {
        String text = contentView.getText().toString().trim();
        // Checks run in this order: login first (asking UserManager to log in), then empty text,
        // then fewer than 5 characters after trimming, e.g. "abcd", then a missing game; each
        // failure stops without sending.
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().doLogin(getActivity());
            return;
        }
        if (TextUtils.isEmpty(text)) {
            new MessageDialog(getActivity()).setMessage(R.string.ask_content_empty).show();
            return;
        }
        if (text.length() < 5) {
            new MessageDialog(getActivity()).setMessage(R.string.ask_content_too_short).show();
            return;
        }
        if (TextUtils.isEmpty(gameId)) {
            new MessageDialog(getActivity()).setMessage(R.string.ask_choose_game).show();
            return;
        }
        // Each picture goes into the text as a placeholder line, in the order they were added.
        StringBuilder content = new StringBuilder(text);
        for (int i = 0; i < imagePaths.size(); i++) {
            content.append("\n[!--IMG_0--]");
        }
        loadingDialog.show();
        // The first argument is 1 for an edit and 0 for a new question; editAbsId is passed as is,
        // null or empty when asking.
        AskContentUploader.submitAskContent(isEditMode() ? 1 : 0, editAbsId, gameId, gameTitle,
                content.toString(), new AskCallback());
    }

    private void showFailure(TaskModel taskModel, int fallback) {
        MessageDialog dialog = new MessageDialog(getActivity());
        // The server's message is preferred; the given string resource is used only when it is
        // empty.
        if (!TextUtils.isEmpty(taskModel.getMessage())) {
            dialog.setMessage(taskModel.getMessage());
        } else {
            dialog.setMessage(fallback);
        }
        dialog.show();
    }

    /**
     * The question is stored: its pictures go up next, or the page closes on the question.
     */
    class AskCallback implements RequestResultCallback {
        @Override
        public void resultCallBack(TaskModel taskModel) {
            // The reply is dropped if the page is gone or closing, because the dialogs below need
            // a live activity.
            if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            AskUploadContentModel result = (AskUploadContentModel) taskModel.getReturnModel();
            // Success needs result code "200" and a parsed model; anything else closes the spinner
            // and reports ask_fail.
            if (!String.valueOf(200).equals(taskModel.getResult()) || result == null) {
                loadingDialog.dismiss();
                showFailure(taskModel, R.string.ask_fail);
                return;
            }
            // Pictures are uploaded only when some were chosen and the server returned image names
            // for them; otherwise the ask ends here, even with pictures chosen.
            if (!imagePaths.isEmpty() && !result.getImage().isEmpty()) {
                AskContentUploader.addImages(result.getAbsId(), result.getImage(), imagePaths,
                        new ImagesCallback(result.getAbsId()));
            } else {
                finishAsk(result.getAbsId());
            }
        }
    }

    class ImagesCallback implements RequestResultCallback {
        /**
         * The question id from the first reply, needed again when the picture upload finishes.
         */
        final String absId;

        ImagesCallback(String absId) {
            this.absId = absId;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // The question is already stored at this point; on failure the page stays open and
            // submitted stays false.
            if (!String.valueOf(200).equals(taskModel.getResult())) {
                loadingDialog.dismiss();
                showFailure(taskModel, R.string.ask_image_fail);
                return;
            }
            finishAsk(absId);
        }
    }

    void finishAsk(String absId) {
        loadingDialog.dismiss();
        // Marked before the page closes, so leave-time draft saving and isEditing treat the text
        // as sent.
        submitted = true;
        QADraftManager.deleteDraft(DRAFT_KEY);
        new MessageDialog(getActivity()).setMessage(isEditMode() ? R.string.ask_edit_success
                : R.string.ask_success).show();
        // QaManager is given the game and question id of the new or changed question.
        QaManager.getInstance().manualNotifyQaChanged(gameId, absId, null);
        // Only a new question opens its detail page; an edit just closes.
        if (!isEditMode()) {
            Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
            intent.putExtra("id", absId);
            intent.putExtra("game_id", gameId);
            intent.putExtra("from", "asktitle");
            startActivity(intent);
        }
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }
}
