/*
 * Pop-up comment composer. It reads the target news id and type, plus any draft text, from the
 * host activity's intent extras, and posts the comment through RequestTaskHelper. It finishes the
 * activity with result code 11202 and a result intent holding send_comment_state and the current
 * text as send_comment_content. send_comment_state is true only after a 200 reply and false when
 * the user backs out or taps above the pop-up. Listener classes in this package work through the
 * package-private fields commentEdit, sendButton, weiboCheckBox, weiboSelected and loadingDialog.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.helper.ScreenUtils;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.AddCommentRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;

public class SendCommentFragment extends BaseFragment implements
		RequestResultCallback {
	private View popDownLayout;
	EditText commentEdit;
	Button sendButton;
	CheckBox weiboCheckBox;
	/**
	 * Toggled by WeiboCheckClickListener and mirrored onto weiboCheckBox.
	 */
	boolean weiboSelected;
	/**
	 * Shows the success message; each failure creates its own new MessageDialog instead.
	 */
	private MessageDialog toast;
	protected LoadingDialog loadingDialog;
	private String newsId;
	private int newsType;

	private View weiboLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() is dereferenced directly, so the activity must be started with extras. A
		// missing send_comment_type defaults to 0.
		newsId = getActivity().getIntent().getExtras().getString("send_comment_absid");
		newsType = getActivity().getIntent().getExtras().getInt("send_comment_type", 0);
		toast = new MessageDialog(getActivity());
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.setMessage(R.string.send_comment_waiting);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates only when needInflateRootView() allows; otherwise the existing rootView is
		// returned.
		if (needInflateRootView()) {
			this.rootView = inflater.inflate(R.layout.send_comment_fragment,
					container, false);
			bindViews(rootView);
		}
		return this.rootView;
	}

	private void bindViews(View v) {
		popDownLayout = v.findViewById(R.id.sendcomment_pop_down_layout);
		commentEdit = (EditText) v.findViewById(R.id.sendcomment_pop_edit);
		commentEdit.setOnClickListener(new CommentBoxClickListener(this));
		sendButton = (Button) v.findViewById(R.id.sendcomment_pop_send_button);
		// A draft passed in through the intent pre-fills the box and enables the send button here.
		// The text watcher is attached only afterwards, so it does not see this setText.
		String comment = getActivity().getIntent().getExtras()
				.getString("send_comment_content");
		if (!TextUtils.isEmpty(comment)) {
			commentEdit.setText(comment);
			sendButton.setBackgroundColor(getActivity().getResources()
					.getColor(R.color.comment_send_btn_enable_color));
			sendButton.setClickable(true);
		} else {
			sendButton.setBackgroundColor(getActivity().getResources()
					.getColor(R.color.comment_send_btn_disable_color));
			sendButton.setClickable(false);
		}

		commentEdit.addTextChangedListener(new CommentTextWatcher(this));
		// publish comment
		sendButton.setOnClickListener(new SendCommentClickListener(this));
		weiboCheckBox = (CheckBox) v
				.findViewById(R.id.sendcomment_pop_weibo_select);
		weiboCheckBox.setOnClickListener(new WeiboCheckClickListener(this));
		weiboLayout = v.findViewById(R.id.sendcomment_weibo_layout);
		// The weibo option row is hidden as soon as the views are bound.
		weiboLayout.setVisibility(View.GONE);

	}

	/**
	 * firstTry is passed through to RequestTaskHelper.sendRequest, and SendAfterLoginRunnable
	 * passes true. Empty text sends nothing. With no gtoken, the loading dialog is dismissed and
	 * no request is made, so resultCallBack is not reached.
	 */
	void sendComment(boolean firstTry) {
		String msg = commentEdit.getText().toString();
		if (!TextUtils.isEmpty(msg)) {
			if (TextUtils.isEmpty(UserManager.getInstance().getCurrentGtoken())) {
				loadingDialog.dismiss();
			} else {
				String baseUrl = ApiConstants.BASE_URL;
				String addCommmentURL = ApiConstants.ADD_COMMENT_PATH;
				RequestBuilder b = new RequestBuilder()
						.setHttpType(HttpTypeEnum.post).setEnabled(true)
						.setReturnType(ReturnDataClassTypeEnum.object);
				AddCommentRequestModel addCommentRequest = new AddCommentRequestModel(baseUrl,addCommmentURL);
				addCommentRequest.setNewsid(newsId);
				addCommentRequest.setNewstype(newsType);
				addCommentRequest.setGuid(UserManager.getInstance()
						.getCurrentGuid());
				addCommentRequest.setGtoken(UserManager.getInstance()
						.getCurrentGtoken());
				addCommentRequest.setDeadline(UserManager.getInstance()
						.getCurrentDeadLine());
				// The untrimmed text from the box goes through ScreenUtils.formatText before it is
				// sent.
				addCommentRequest.setContent(ScreenUtils.formatText(msg));
				RequestTaskHelper.sendRequest(firstTry, 2, addCommentRequest, b,
						this, null);
			}
		}
	}

	@Override
	public void resultCallBack(TaskModel result) {
		// The loading dialog is dismissed for every reply, whether it succeeded or failed.
		loadingDialog.dismiss();
		String message = result.getMessage();
		// Success is the string "200" in result.getResult(). The server message is shown if
		// present, otherwise the stock OK text, and then the activity finishes.
		if (String.valueOf(200).equals(result.getResult())) {
			if (TextUtils.isEmpty(message)) {
				message = getResources().getString(R.string.http_status_ok);
			}
			toast.setMessage(message).show();
			finishWithSuccess();
		} else {
			// On failure, the keyboard is hidden and the activity is left open.
			if (getActivity().getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
						0);
			}
			// Each known result code only supplies fallback text, so a non-empty server message
			// always wins. Any other code falls through to the generic failure text.
			if (ApiConstants.RESULT_LACK_PARAM.equals(result.getResult())) {
				if (TextUtils.isEmpty(message)) {
					message = getResources().getString(R.string.http_status_lack_param);
				}
			} else if (ApiConstants.RESULT_SIGN_ERROR.equals(result
					.getResult())) {
				if (TextUtils.isEmpty(message)) {
					message = getResources().getString(R.string.http_status_sign_error);
				}
			} else if (ApiConstants.RESULT_NO_USER.equals(result
					.getResult())) {
				if (TextUtils.isEmpty(message)) {
					message = getResources().getString(R.string.http_status_no_user);
				}
			} else if (ApiConstants.RESULT_TOKEN_ERROR.equals(result
					.getResult())) {
				if (TextUtils.isEmpty(message)) {
					message = getResources().getString(R.string.http_status_token_error);
				}
			} else if (ApiConstants.RESULT_TOKEN_OVERDUE.equals(result
					.getResult())) {
				if (TextUtils.isEmpty(message)) {
					message = getResources().getString(R.string.http_status_token_overdue);
				}
			} else if (ApiConstants.RESULT_USER_BANNED.equals(result.getResult())) {
				if (TextUtils.isEmpty(message)) {
					message = getResources().getString(R.string.http_status_user_banned);
				}
			}
			// failed
			else {
				if (TextUtils.isEmpty(message)) {
					message = getResources().getString(R.string.http_status_fail);
				}
			}
			new MessageDialog(getActivity()).setMessage(message).show();
		}

	}

	/**
	 * Reports success with state true plus the sent text under result code 11202, then finishes
	 * the activity.
	 */
	public void finishWithSuccess() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
				.getWindowToken(), 0);

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("send_comment_state", true);
		bundle.putString("send_comment_content", commentEdit.getText()
				.toString());
		intent.putExtras(bundle);
		getActivity().setResult(11202,
				intent);
		getActivity().finish();
	}

	/**
	 * A touch whose y lies above the top of popDownLayout closes the pop-up with state false and
	 * the current text as the draft. The method always returns false, so the event is never marked
	 * as consumed.
	 */
	public boolean onOutsideTouch(MotionEvent event) {
		// For example, with popDownLayout at y=800, a touch at y=300 closes the pop-up and a touch
		// at y=900 does nothing.
		if (event.getY() < popDownLayout.getY()) {
			if (getActivity().getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 0);
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("send_comment_state", false);
			bundle.putString("send_comment_content", commentEdit.getText()
					.toString());
			intent.putExtras(bundle);
			getActivity().setResult(11202,
					intent);
			getActivity().finish();
		}
		return false;
	}

	/**
	 * Only the back key, read from event.getKeyCode(), closes the pop-up with state false and the
	 * draft text. The method returns true for every key, so all key events are reported as
	 * handled.
	 */
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("send_comment_state", false);
			intent.putExtra("send_comment_content", commentEdit.getText()
					.toString());
			getActivity().setResult(11202,
					intent);
			getActivity().finish();
			if (getActivity().getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 0);
			}

		}
		return true;
	}

}
