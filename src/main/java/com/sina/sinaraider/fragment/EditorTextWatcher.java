/*
 * Forwards EditText edits to EditorFragment. Android calls beforeTextChanged, then onTextChanged,
 * then afterTextChanged, so the old text, the change position and counts, and finally the length
 * are all stored on the fragment before applySpans runs on the edited Editable.
 */
package com.sina.sinaraider.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class EditorTextWatcher implements TextWatcher{

	final EditorFragment fragment;
	EditorTextWatcher(EditorFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		fragment.changeStart = start;
		fragment.changeBefore = before;
		fragment.changeCount = count;
		fragment.currentText = text.toString();
		if(!fragment.currentText.equalsIgnoreCase(fragment.previousText)){
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		fragment.previousText = s.toString();
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.editableLength = s.length();
		fragment.applySpans(s, fragment.editableLength, fragment.changeStart, fragment.changeBefore, fragment.changeCount);
	}
}
