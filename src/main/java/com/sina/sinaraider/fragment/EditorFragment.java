/*
 * Hosts a text editor screen. onCreate reads the answer id and builds the span lists, and
 * onCreateView inflates the layout and attaches an EditorTextWatcher. That watcher copies each
 * edit's position and sizes into this fragment's fields before calling applySpans to style the
 * text. onDataRefreshed brings MainActivity forward and then closes this activity with an exit
 * animation.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.overlay.ApplicationUncaughtHandler;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.custom.view.CustomSpan;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.TextSpanHelper;
import com.sina.sinaraider.custom.view.helper.ActivityTransitionHelper;
import com.sina.sinaraider.helper.TitleBarHelper;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;
import com.sina.sinaraider.usercredit.BlankTouchListener;

import java.util.ArrayList;
import java.util.List;

public class EditorFragment extends AbstractFragment implements View.OnClickListener {

	View titleView;
	View blankView;
	EmptyStateView stateView;
	
	String answerId;
	AnswerDetailModel answerDetail;

	EditText editor;
	TextSpanHelper textHelper = new TextSpanHelper();
	/**
	 * EditorTextWatcher writes these during every edit and applySpans reads them: the previous
	 * text before the change, the change position and counts during it, and the length after it.
	 */
	String previousText, currentText;
	int editableLength, changeStart, changeBefore, changeCount;
	protected TextWatcher textWatcher = new EditorTextWatcher(this);
	boolean spanPending = false;
	List<EditorIndicator> indicators = new ArrayList<EditorIndicator>();
	
	List<Object> defaultSpans;
	List<Object> pendingSpans;
	
	@Override
	protected int getLayoutId() {
		return R.layout.editor_fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The handler becomes the process-wide default, so it covers every thread that has no
		// handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(
				getActivity()));
		
		overrideEnterAnimation();
		readIntentData();
		refreshData();
		initListeners();
	}

	protected void overrideEnterAnimation() {
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
	}
	
	protected void readIntentData() {
		if (getActivity().getIntent() != null) {
			answerId = getActivity().getIntent().getStringExtra("id");
		}
		
		// The default spans are built once and kept across later calls. pendingSpans is replaced
		// with an empty list on every call.
		if(defaultSpans == null){
			defaultSpans = new ArrayList<Object>();
			defaultSpans.add(new ForegroundColorSpan(0xff7799ff));
			defaultSpans.add(new RelativeSizeSpan(2.3f));
			defaultSpans.add(new CustomSpan());
		}
		
		pendingSpans = new ArrayList<Object>();
	}

	protected void refreshData() {
	}

	protected void initListeners() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflation and view binding happen only when needInflateRootView allows it; otherwise the
		// stored rootView is returned as is.
		if (needInflateRootView()) {
			this.rootView = inflater.inflate(getLayoutId(), container, false);
			initViews(this.rootView);
		}

		return this.rootView;
	}

	@Override
	protected void initViews(View rootView) {
		titleView = rootView.findViewById(R.id.title_layout);
		TitleBarHelper.setTitleText(titleView,"Editor");
		rootView.findViewById(R.id.text_comfirm).setOnClickListener(this);
		rootView.findViewById(R.id.image_change).setOnClickListener(this);
		blankView = rootView.findViewById(R.id.blank);
		blankView.setOnTouchListener(new BlankTouchListener(getActivity()));
		
		editor = (EditText) rootView.findViewById(R.id.editor);
		editor.addTextChangedListener(textWatcher);
		
	}

	/**
	 * Setting a span object that is already attached moves it, so each insertion stretches the
	 * default spans over the whole text. Typing c after ab gives length 3 and changeCount 1, and
	 * all three spans then cover 0 to 3. A deletion has changeCount 0, so no span is set and the
	 * existing spans shrink with the text. The pending branch starts at this.changeStart, which
	 * the watcher set to the same value it passes in.
	 */
	protected void applySpans(Editable editable,int length,int changeStart,int changeBefore,int changeCount){
		if(spanPending){
			for(Object span : pendingSpans){
				editable.setSpan(span, this.changeStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			spanPending = false;
		}else if(changeCount > 0){
			for(Object span : this.defaultSpans){
				// INCLUSIVE_EXCLUSIVE keeps text typed at a span's start inside it but leaves text
				// typed at its end outside, which is why the spans are set again after each
				// insertion.
				editable.setSpan(span, 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.custom_load_fail_button == id){
			if (answerDetail == null) {
				stateView.setState(0);
			}
		}else if(R.id.text_comfirm == id){
			String input = editor.getText().toString();
			
			if(input != null && input.length() > 0){
				
			}
		}else if(R.id.image_change == id){
			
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
		return false;
	}

	/**
	 * Back returns isBackEnabled, which is false here; every other key also returns false.
	 */
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return isBackEnabled();
			default:
				return false;
		}
	}

	@Override
	public Object getExtraData() {
		return null;
	}

	@Override
	public void onDataRefreshed() {
		
		// SINGLE_TOP together with CLEAR_TOP reuses a MainActivity already in the task and removes
		// the activities above it, so no second copy is started.
		Intent fragmentIntent = new Intent(getActivity(),
				MainActivity.class);
		fragmentIntent
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		fragmentIntent
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity()
				.startActivity(
						fragmentIntent);
		onDataLoaded();
	}

	@Override
	public void onDataLoaded() {
		
		// prepareFinish runs before finish, and the transition is overridden right after finish so
		// the exit animation applies to this close.
		ActivityTransitionHelper.prepareFinish(getActivity());
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_still,
				R.anim.push_right_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

}
