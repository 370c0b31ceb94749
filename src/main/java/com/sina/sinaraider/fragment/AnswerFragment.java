/*
 * Lets a user write a new answer to a question, or edit an existing one, in a rich-text editor,
 * and posts it to the server. onCreate reads the game, question and optional answer ids from the
 * activity intent and picks new or edit mode. onCreateView builds the editor, copies any passed-in
 * local images into a cache folder, and shows a dialog when a saved draft exists. submitAnswer
 * checks the text length and image count, then postAnswer sends the request. AnswerPostCallback
 * either finishes at once or hands the server's image URLs and the local paths to
 * AskContentUploader, after which ImageUploadCallback finishes or offers a retry. On success the
 * draft is deleted, a background task is started, the Q&A change is announced and the activity
 * closes.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.CustomDialogs;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.helper.DensityUtils;
import com.sina.sinaraider.helper.ScreenUtils;
import com.sina.sinaraider.request.process.AskContentUploader;
import com.sina.sinaraider.request.process.QADraftManager;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.AnswerRequestModel;
import com.sina.sinaraider.returnmodel.AnswerUploadContentModel;
import com.sina.sinaraider.returnmodel.QADraftModel;
import com.sina.sinaraider.returnmodel.TextListModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.ImageUploadAttacher;
import com.sina.sinaraider.usercredit.MouldManager;
import com.sina.sinaraider.usercredit.NetworkChecker;
import com.sina.sinaraider.usercredit.QaManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;

public class AnswerFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * 发表回答内容的输入框
	 */
	RichEditor editor;

	/**
	 * 发送按钮
	 */
	private TextView sendButton;

	/**
	 * 关闭按钮
	 */
	private ImageView closeButton;

	/**
	 * 发送过程中的加载提示框
	 */
	protected LoadingDialog loadingDialog;

	/**
	 * Local image paths from the intent's "qa_array" extra. Entries equal to MouldManager's
	 * default image URI are not copied when the editor loads.
	 */
	private ArrayList<String> imageList = new ArrayList<String>();

	/**
	 * 0 for a new answer, 1 when the intent carries a non-empty answer_id. It is sent as the post
	 * action. Only mode 0 shows the draft dialog and hands out credit.
	 */
	private int editMode = 0;

	/**
	 * Required intent extra: readIntentExtras throws when it is null or empty, and
	 * finishAnswer(true) throws when it is null.
	 */
	private String gameId;

	/**
	 * Required intent extra. It is also the key under which the local draft is saved, loaded and
	 * deleted.
	 */
	private String questionId;

	/**
	 * Stays null until a post succeeds and AnswerPostCallback copies the returned absId here.
	 * finishAnswer(true) needs it.
	 */
	private String answerId;

	/**
	 * 被修改的回答的id,新回答时为空
	 */
	private String editAbsId;

	/**
	 * Shown only when the editor's plain text is empty at the time initEditor runs.
	 */
	TextView hintView;

	/**
	 * Used only as an analytics value in logPostSuccess.
	 */
	private String gameTitle;

	/**
	 * Filled after a successful post so that uploadImages can retry with the same answer id,
	 * server URLs and local paths.
	 */
	PendingAnswer pendingAnswer;

	/**
	 * Display density, used to turn the sp2px result back into the unit the editor's font size
	 * takes.
	 */
	float density;
	
	float scrollOffset = 0.0f;

	/**
	 * Its global layout changes are watched by a KeyboardLayoutListener.
	 */
	LinearLayout touchPanel;

	// 图片插入的处理助手
	private ImageUploadAttacher imageUploadAttacher;

	/** 文字编辑处理助手---主要是html编辑等操作 */
	RichEditorHtmlHelper htmlHelper;

	/**
	 * Initial HTML from the "qa_content" extra. Before loading, local image paths in it are
	 * rewritten to point at the cached copies.
	 */
	private String htmlContent;

	/**
	 * Messages sent here run EditorFocusCallback, which focuses the editor and shows the keyboard.
	 * showKeyboardDelayed posts to it.
	 */
	private Handler handler = new Handler(new EditorFocusCallback(this));

	/**
	 * Parsed response of the last post. It is read only after AnswerPostCallback has checked that
	 * it is not null.
	 */
	private AnswerUploadContentModel uploadResult = null;

	/**
	 * Set by loadDraft and reused by saveDraft, so saving keeps the same model object when a draft
	 * was loaded.
	 */
	QADraftModel draft = null;

	private CustomDialogs.AlertDialogBuilder quitDialog;

	private CustomDialogs.AlertDialogBuilder reuploadDialog;

	private CustomDialogs.AlertDialogBuilder draftDialog;

	/**
	 * Result of a post that still needs image handling: the answer id, the image URLs the server
	 * returned, and the local paths that were committed.
	 */
	class PendingAnswer {
		String absId;
		List<String> imageUrls;
		List<String> localImagePaths;
	}

	/**
	 * 初始化本Fragment中的提示框
	 */
	private void initDialogs() {
		// Runs from onCreate, before onCreateView, because loadDraft and confirmExit show these
		// dialogs.
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog
				.setMessage(R.string.send_comment_waiting);

		quitDialog = new CustomDialogs.AlertDialogBuilder(
				getActivity()).setTitle("提示").setMessage("放弃已编辑内容？").setPositiveButton("确定",
				new ClearCacheConfirmListener(this)).setNegativeButton("取消", new QuitDialogDismissListener(this));

		reuploadDialog = new CustomDialogs.AlertDialogBuilder(
				getActivity()).setTitle("提交成功").setMessage("部分图片因为网络原因未能上传，是否重新发布？").setPositiveButton("重新提交",
				new ConfirmDialogListener(this)).setNegativeButton("取消", new ReuploadDialogDismissListener(this));

		draftDialog = new CustomDialogs.AlertDialogBuilder(
				getActivity()).setTitle("提示").setMessage("有未完成的提问，是否继续？").setPositiveButton("确定",
				new HtmlInsertConfirmListener(this)).setNegativeButton("取消", new CancelDialogListener(this));
	}

	/**
	 * 清理本地的草稿数据等
	 */
	final void clearDraft() {
		// Deletes the draft saved under this question, then starts the background task in
		// runPostTask.
		QADraftManager.deleteDraft(questionId);
		runPostTask();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the default uncaught-exception handler for every thread in the process, not
		// only for this screen.
		Thread.setDefaultUncaughtExceptionHandler(
				new ApplicationUncaughtHandler(getActivity()));
		// Dialogs are built first. readIntentExtras may throw on a missing id, and the dialogs do
		// not depend on the intent.
		initDialogs();
		readIntentExtras();
	}

	/**
	 * 读取Intent参数-确定是新回答还是修改回答
	 */
	private void readIntentExtras() {
		// With no intent, every id stays null and editMode stays 0.
		if (getActivity().getIntent() != null) {

			gameId = getActivity().getIntent().getStringExtra("gameId");
			if (gameId == null || gameId.length() == 0)
				throw new IllegalArgumentException("Illegal argument: gameId == null");

			questionId = getActivity().getIntent().getStringExtra("question_id");
			if (questionId == null || questionId.length() == 0)
				throw new IllegalArgumentException("Illegal argument: questionId == null");

			editAbsId = getActivity().getIntent().getStringExtra("answer_id");
			gameTitle = getActivity().getIntent().getStringExtra("game_title");

			if (TextUtils.isEmpty(editAbsId)) {
				editMode = 0;
			} else {
				editMode = 1;
			}
			htmlContent = getActivity().getIntent().getStringExtra("qa_content");
			ArrayList<String> list = getActivity().getIntent().getStringArrayListExtra("qa_array");
			// Clearing first means imageList holds only this intent's list, or nothing when the
			// extra is null or empty.
			imageList.clear();
			if (list != null && list.size() > 0) {
				imageList.addAll(list);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// When needInflateRootView() is false, the earlier view is returned. initViews and loadDraft then run only
		// on a fresh inflate.
		if (!needInflateRootView()) {
			return rootView;
		}

		rootView = inflater.inflate(R.layout.answer_fragment, container, false);

		initViews(rootView);
		loadDraft();

		return rootView;
	}

	/**
	 * 读取草稿---读取本地草稿数据-如果存在的话,调用对话框给予用户提示信息
	 */
	private void loadDraft() {
		// A draft triggers the dialog only for a new answer whose saved text is not empty. Edits
		// ignore drafts.
		draft = QADraftManager.loadDraft(questionId);
		if (draft != null) {
			if (!TextUtils.isEmpty(draft.getHtmlText()) && editMode == 0) {
				draftDialog.create().show();
			}
		}
	}

	/**
	 * 初始化布局
	 * @param al
	 */
	private void initViews(View al) {

		// Buttons are bound before the editor. The editor is checked for null before focusing
		// because findViewById may return null.
		bindButtons(al);
		initEditor(al);

		if (this.editor != null) {
			editor.focusEditor();
		}

		bindImageChange(al);
	}

	private void bindButtons(View al) {
		closeButton = (ImageView) al.findViewById(R.id.iv_close);
		closeButton.setOnClickListener(this);

		sendButton = (TextView) al.findViewById(R.id.tv_send);
		sendButton.setOnClickListener(this);
	}

	/**
	 * 初始化编辑区域
	 */
	private void initEditor(View al) {
		new DisplayMetrics();
		// Read before the font size is set, which divides by it.
		density = getActivity().getResources().getDisplayMetrics().density;

		editor = (RichEditor) al.findViewById(R.id.editor);
		this.editor.setEditorFontColor(0xFF000000);
		/// 文字大小设置
		editor.setEditorFontSize((int) (DensityUtils.sp2px(getActivity(), 17.0F) / density));
		// The helper listens to text changes and keeps its own copy of the HTML. buildCommitModel
		// also syncs it with the editor.
		htmlHelper = new RichEditorCallback(this);
		editor.setOnTextChangeListener(htmlHelper);

		this.touchPanel = (LinearLayout) al.findViewById(R.id.touch_panel);
		this.touchPanel.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));

		/// 有传入的内容时,先把其中的本地图片复制到缓存目录,再载入编辑器
		if (this.htmlContent != null && this.htmlContent.length() > 0) {
			if (imageList != null && imageList.size() > 0) {

				// Cache folder is getSavePath() plus "r_e/". Each copy is named
				// "<millis>_<index>.jpeg", so the image at index 2 becomes "<millis>_2.jpeg".
				String folder = this.getSavePath() + "r_e" + File.separator;
				for (String uploaded : imageList) {
					if (!uploaded.equalsIgnoreCase(MouldManager.getInstance().getDefaultImageUri())) {

						Long time = new Date().getTime();
						try {
							File temp = new File(uploaded);
							if (temp != null && temp.exists()) {
								// indexOf returns the first match, so duplicate paths get the
								// index of their first occurrence.
								String t = folder + time + "_" + imageList.indexOf(uploaded) + ".jpeg";
								File file = new File(t);
								// Any failure in creating or copying the file lands in the catch,
								// and that path stays unchanged in htmlContent.
								file.createNewFile();
								ScreenUtils.copyFile(temp, file);
								// Replaces every occurrence of the original path in the HTML with
								// the copy's path.
								htmlContent = htmlContent.replace(uploaded, t);
							}
						} catch (Exception ex) {

						}
					}

				}

			}
			// The editor is loaded only when the prepared HTML is not empty.
			String dd = this.htmlHelper.prepareHtml(htmlContent);
			if (dd != null && dd.length() > 0) {
				editor.setHtml(dd);
			}
		}

		// Chosen images come back through onActivityResult into this attacher, which reports to
		// ImageInsertListener.
		imageUploadAttacher = QaManager.getInstance().getUploadImageAttacher(getActivity(), new ImageInsertListener(this));

		this.hintView = (TextView) al.findViewById(R.id.tv_hint);
		this.hintView.setText("填写回答内容,有经验值奖励哦");
		// The commit model is built here only to read the plain text for the hint's visibility.
		TextListModel model = buildCommitModel();
		if (TextUtils.isEmpty(model.getFirstText())) {
			this.hintView.setVisibility(View.VISIBLE);
		} else {
			this.hintView.setVisibility(View.GONE);
		}
	}

	private void bindImageChange(View al) {
		al.findViewById(R.id.image_change).setOnClickListener(this);
	}

	/**
	 * 保存草稿
	 */
	final void saveDraft() {
		// The draft stores plain text with the tags stripped and trimmed, keyed by question id,
		// even though the field is named HtmlText.
		if (this.draft == null) {
			draft = new QADraftModel();
		}
		draft.setAbsId(this.questionId);
		draft.setHtmlText(ScreenUtils.stripHtml(this.htmlHelper.getHtml()).trim());
		QADraftManager.saveDraft(draft);
	}

	/**
	 * Returns true for every key passed in, so each one is consumed. Only KEYCODE_BACK runs
	 * confirmExit.
	 */
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
		}
		return true;
	}

	/**
	 * 延迟弹起键盘
	 * @param delay 是否延迟弹起键盘
	 */
	public void showKeyboardDelayed(boolean delay) {
		// With false nothing happens. With true, message 0 is handled 600 ms later.
		if (delay) {
			handler.sendEmptyMessageDelayed(0, 600);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_close) {
			confirmExit();
		} else if (id == R.id.tv_send) {
			// The checker gets the runnable that submits the answer. No reference to the checker
			// is kept.
			new NetworkChecker(getActivity(),
					new SubmitAnswerRunnable(this));

		} else if (id == R.id.image_change) {
			if (imageUploadAttacher != null) {
				imageUploadAttacher.openImageChooser();
			}
		}

	}

	/**
	 * Builds the commit model.
	 *
	 * @return the text list model
	 */
	private TextListModel buildCommitModel() {
		// When the editor's HTML is not empty and differs (ignoring case) from the helper's copy,
		// the helper is updated first, so every field below reflects what is on screen.
		TextListModel model = new TextListModel();
		final String b = editor.getHtml();
		final String a = htmlHelper.getHtml();
		if (b != null && b.length() > 0 && !b.equalsIgnoreCase(a)) {
			htmlHelper.setHtml(b);
		}
		// Plain text with tags stripped. confirmExit and initEditor use it to decide whether
		// anything was written.
		model.setFirstText(ScreenUtils.stripHtml(htmlHelper.getHtml()).trim());

		model.setSecondText(htmlHelper.getCommitText());

		// Local image paths in the content. submitAnswer limits them to 10, and AnswerPostCallback
		// pairs them with the server URLs.
		model.setItems(htmlHelper.getImagePaths());

		// Second and third text both come from htmlHelper.getCommitText(). The third is the one submitted.
		model.setThirdText(htmlHelper.getCommitText());

		Log.d("CTCW", "Commit:HtmlText:[" + model.getFirstText() + "]");
		Log.d("CTCW", "Commit:CompactText:[" + model.getSecondText() + "]");
		Log.d("CTCW", "Commit:imgs:[" + model.getItems() + "]");
		Log.d("CTCW", "Commit:CommitText:[" + model.getThirdText() + "]");

		return model;
	}

	/**
	 * 退出编辑
	 */
	private void confirmExit() {
		// Asks before leaving only when there is text. An empty editor closes right away, with no
		// notification.
		TextListModel model = buildCommitModel();
		if (!TextUtils.isEmpty(model.getFirstText())) {
			// The builder's message is replaced with the resource string each time before it is
			// shown.
			quitDialog.setMessage(getResources().getString(R.string.dialog_quit_edit_content));
			quitDialog.create().show();
		} else {
			finishAnswer(false);
		}
	}

	/**
	 * Finish answer.
	 *
	 * @param notify true, if successful
	 */
	void finishAnswer(boolean notify) {
		// Notify is true only after a successful post. Then the game, question and answer ids must
		// all be non-null, or this throws before closing.
		if (notify) {
			Log.d("QA", "Notify:" + gameId + ", " + questionId + ", " + answerId);
			if (this.gameId == null || questionId == null || answerId == null) {
				throw new IllegalArgumentException("Illegal argument: gameId=" + this.gameId + ", questionId=" + questionId + ", answerId=" + answerId);
			}
			/// 手动通知刷新
			QaManager manager = QaManager.getInstance();
			manager.manualNotifyQaChanged(gameId, questionId, answerId);
		}

		/// 退出页面前隐藏输入法
		if (getActivity().getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}

		// The transition override comes right after finish() so that it applies to this exit.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result so that images picked in the chooser reach the attacher.
		if (imageUploadAttacher != null) {
			imageUploadAttacher.onActivityResult(requestCode, resultCode,
					data);
		}

	}

	private String stripImagePlaceholders(String source) {
		String a;
		try {
			// Removes every literal "[!--IMG_0--]" marker; the brackets are escaped for the regex.
			// For example, "ok[!--IMG_0--]" becomes "ok". If replaceAll throws, an unchanged copy
			// is returned.
			a = source.replaceAll("\\[!--IMG_0--\\]", "");
		} catch (Exception ex) {
			a = new String(source);
		}
		return a;
	}

	/**
	 * 用户点击发送之后-开始数据提交的回调函数
	 */
	final void submitAnswer() {

		// A user who is not logged in gets the loading dialog closed and the login flow instead of
		// a post.
		if (!UserManager.getInstance().isLogin()) {
			this.loadingDialog.dismiss();
			UserManager.getInstance().doLogin(getActivity());
			return;
		}

		TextListModel model = buildCommitModel();

		// 准备好进行提交
		String content = ScreenUtils.stripHtml(model.getThirdText());

		// The stripped text is used only for checks. content, with the markers still in it, is
		// what gets posted.
		String stripped = stripImagePlaceholders(content);

		// Checks run in order and each one closes the loading dialog and returns: empty or blank
		// text, under 2 characters, over 5000 characters, more than 10 images. For example, "a"
		// plus an image marker strips to "a" (length 1) and is rejected as too short.
		if (TextUtils.isEmpty(stripped) || TextUtils.isEmpty(stripped.trim())) {
			this.loadingDialog.dismiss();
			new MessageDialog(getActivity())
					.showMessage(R.string.toast_post_answer_content_null, Toast.LENGTH_SHORT).show();
			return;
		}

		if (stripped.length() < 2) {
			this.loadingDialog.dismiss();
			new MessageDialog(getActivity())
					.showMessage(R.string.toast_answer_post_too_little, Toast.LENGTH_SHORT).show();
			return;
		}

		if (stripped.length() > 5000) {
			this.loadingDialog.dismiss();
			new MessageDialog(getActivity())
					.showMessage(R.string.toast_answer_content_max_len, Toast.LENGTH_SHORT).show();
			return;
		}

		if (model.getItems() != null && model.getItems().size() > 10) {
			this.loadingDialog.dismiss();
			new MessageDialog(getActivity())
					.showMessage(R.string.toast_post_image_too_many, Toast.LENGTH_SHORT).show();
			return;
		}

		// editAbsId is null or empty for a new answer, and the answer's id when editing.
		postAnswer(this.editMode, this.editAbsId, this.questionId, content, new AnswerPostCallback(model));

	}

	/**
	 * Post answer.
	 *
	 * @param action 0 for a new answer, 1 for editing an answer
	 * @param id the answer id
	 * @param center the question id
	 * @param content the content that the user define
	 * @param callback the callback
	 */
	public void postAnswer(int action, String id, String center, String content, RequestResultCallback callback) {

		String host = ApiConstants.BASE_URL;
		String path = ApiConstants.ANSWER_URL;

		LogUtils.d("AF", "AnsF:postContent[" + content + "]");

		// A POST whose JSON object response is parsed into AnswerUploadContentModel. The callback
		// receives it in TaskModel.getReturnModel().
		RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.post).setEnabled(true)
				.setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(AnswerUploadContentModel.class);

		AnswerRequestModel model = new AnswerRequestModel(host, path);
		// The current user's guid, token and deadline are attached to every post.
		model.setGuid(UserManager.getInstance().getCurrentGuid());
		model.setGtoken(UserManager.getInstance().getCurrentGtoken());
		model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
		model.setAction(action);
		model.setAbsId(id);
		model.setQuestionId(center);
		model.setContent(content);

		RequestTaskHelper.sendRequest(true, 2, model, builder, callback, null);

	}

	/**
	 * Callback after submitting the answer
	 */
	class AnswerPostCallback implements RequestResultCallback {

		/**
		 * used while uploading images
		 */
		TextListModel commitModel;

		/**
		 * Keeps the commit model so that its local image paths can be paired with the URLs the
		 * server returns.
		 */
		public AnswerPostCallback(TextListModel model) {
			commitModel = model;
		}

		@Override
		public void resultCallBack(TaskModel taskModel) {
			// Nothing is touched once the fragment is detached or its activity is gone or
			// finishing.
			if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
				return;
			}

			// Success needs a result of "200" and a non-null return model. Anything else shows an
			// error dialog.
			boolean hasTotalSuccess = true;
			if (String.valueOf(200).equalsIgnoreCase(
					taskModel.getResult())) {

				uploadResult = (AnswerUploadContentModel) taskModel
						.getReturnModel();
				if (uploadResult == null) {
					hasTotalSuccess = false;
				}
			} else {
				hasTotalSuccess = false;
			}

			if (!hasTotalSuccess) {
				loadingDialog.dismiss();

				// The server's message is preferred. A local string chosen by result code is used
				// only when the message is empty.
				String message = taskModel.getMessage();
				if (ApiConstants.PARAM_MISSING.equals(taskModel
						.getResult())) {

					if (TextUtils.isEmpty(message)) {
						message = getResources().getString(
								R.string.http_status_lack_param);
					}
				} else if (ApiConstants.SIGN_ERROR.equals(taskModel
						.getResult())) {
					if (TextUtils.isEmpty(message)) {
						message = getResources().getString(
								R.string.http_status_sign_error);
					}
				} else if (ApiConstants.USER_NOT_FOUND.equals(taskModel
						.getResult())) {
					if (TextUtils.isEmpty(message)) {
						message = getResources().getString(
								R.string.http_status_no_user);
					}
				} else if (ApiConstants.TOKEN_ERROR.equals(taskModel
						.getResult())) {
					if (TextUtils.isEmpty(message)) {
						message = getResources().getString(
								R.string.http_status_token_error);
					}
				} else if (ApiConstants.TOKEN_EXPIRED.equals(taskModel
						.getResult())) {
					if (TextUtils.isEmpty(message)) {
						message = getResources().getString(
								R.string.http_status_token_overdue);
					}
				} else if (ApiConstants.USER_BANNED.equals(taskModel
						.getResult())) {
					if (TextUtils.isEmpty(message)) {
						message = getResources().getString(
								R.string.http_status_user_banned);
					}
				} else {
					if (TextUtils.isEmpty(message)) {
						message = getResources().getString(
								R.string.http_status_fail);
					}
				}
				new MessageDialog(getActivity()).setMessage(message)
						.show();
				return;

			}

			// Credit is reported only for new answers, and only when the score is above zero.
			if (editMode == 0) {
				int creditXinTiao = uploadResult.getScore();
				if (creditXinTiao > 0) {
					QaManager.getInstance().handelCreditWithinAnswerPage(
							String.valueOf(creditXinTiao));
				}
			}

			final TextListModel myModel = commitModel;
			String answerAbsId = uploadResult.getAbsId();
			// Stored for finishAnswer(true), which refuses to notify without it.
			answerId = answerAbsId;
			List<String> remoteImgUrls = uploadResult.getImage();
			final List<String> localImagePaths = myModel.getItems();
			// Stored before the image step so that a retry from the reupload dialog can reuse
			// these values through uploadImages.
			pendingAnswer = new PendingAnswer();
			pendingAnswer.absId = answerAbsId;
			pendingAnswer.imageUrls = remoteImgUrls;
			pendingAnswer.localImagePaths = localImagePaths;

			// An answer without local images, or whose post gave no image URLs, is finished right
			// away. Otherwise the remote URLs are passed, together with the local paths, for image
			// handling.
			if (localImagePaths == null || localImagePaths.size() <= 0
					|| remoteImgUrls == null || remoteImgUrls.size() <= 0) {
				loadingDialog.dismiss();
				logPostSuccess();
				new MessageDialog(getActivity())
						.showMessage(R.string.toast_post_success, Toast.LENGTH_SHORT).show();
				clearDraft();
				finishAnswer(true);
			} else {
				// The loading dialog stays open until ImageUploadCallback closes it.
				AskContentUploader.removeImages(answerAbsId, remoteImgUrls,
						localImagePaths, new ImageUploadCallback());
			}
		}

	}

	/**
	 * 再次提交上传所有图片
	 */
	final void uploadImages() {
		// Retries the image step with the values from the last successful post, so pendingAnswer
		// must already be set. It returns silently when either list is null or empty.
		String answerAbsId = pendingAnswer.absId;
		List<String> remoteImgUrls = pendingAnswer.imageUrls;
		List<String> localImagePaths = pendingAnswer.localImagePaths;
		if (localImagePaths == null || localImagePaths.size() <= 0) {
			return;
		}

		if (remoteImgUrls == null || remoteImgUrls.size() <= 0) {
			return;
		}

		AskContentUploader.removeImages(answerAbsId, remoteImgUrls,
				localImagePaths, new ImageUploadCallback());

	}

	/**
	 * Closes the loading dialog before the detach check, unlike AnswerPostCallback, so the dialog
	 * closes even when the screen is going away.
	 */
	class ImageUploadCallback implements RequestResultCallback {

		@Override
		public void resultCallBack(TaskModel task) {
			loadingDialog.dismiss();
			if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			// A result other than "200" only means the image step failed. The answer itself was
			// already posted, so the user is offered a resubmit instead of an error.
			if (!String.valueOf(200)
					.equalsIgnoreCase(task.getResult())) {
				reuploadDialog.create().show();
			} else {
				logPostSuccess();
				// A duration of 0 is the value of Toast.LENGTH_SHORT.
				new MessageDialog(getActivity()).showMessage(R.string.toast_post_success, 0).show();
				clearDraft();
				finishAnswer(true);
			}

		}
	}

	/**
	 * 清理掉用户刚刚填写并提交的内容相关的各种缓存文件
	 */
	private void runPostTask() {
		// The cleanup runs on RunningEnvironment's background executor, off the UI thread.
		RunningEnvironment.getInstance().runInBackground(new DeleteCacheFilesRunnable(this));

	}

	/**
	 * @return 外部存储的Download目录的完整路径,外部存储不可用时为内部files目录
	 */
	protected String getSavePath() {
		// Defaults to the internal files directory with a trailing separator. When external
		// storage is mounted and the app's Downloads directory is available, that directory is
		// created if needed and used instead.
		String path = getActivity().getFilesDir().getAbsolutePath() + File.separator;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String dirType = Environment.DIRECTORY_DOWNLOADS;
			File dir = getActivity().getExternalFilesDir(dirType);

			if (dir != null) {
				if (!dir.exists())
					dir.mkdirs();
				path = dir.getAbsolutePath() + File.separator;
			}

		}

		return path;
	}

	private void logPostSuccess() {
		// Records a successful post with the game title and question id as event parameters.
		Map<String, String> extra = new HashMap<String, String>();
		extra.put(AnalyticsKeys.KEY_GAME_TITLE, gameTitle);
		extra.put(AnalyticsKeys.KEY_QUESTION_ID, questionId);
		AnalyticsAgent.onEvent(getActivity(),
				AnalyticsKeys.EVENT_POST_ANSWER_SUCCESS, "", extra);
	}

}
