/*
 * An ActionSheet listener whose two callbacks do nothing, ignoring both item selection and show or
 * hide changes.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.view.ActionSheet;

class NoOpActionSheetListener implements ActionSheet.ActionSheetListener{

	@Override
	public void onSheetItemSelected(ActionSheet actionSheet, int index) {
		
	}

	@Override
	public void onSheetStateChanged(ActionSheet ins, boolean isShow) {
		
	}
	
}
