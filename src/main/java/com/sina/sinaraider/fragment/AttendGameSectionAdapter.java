/*
 * Draws the section headers of the not-followed list around the row adapter given to
 * SectionListAdapter. Each header is inflated from qa_attend_game_section_view, and its
 * listTextView is set to the section text the base class passes to bindSectionView.
 */
package com.sina.sinaraider.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sina.sinaraider.R;
import com.sina.sinaraider.custom.view.SectionListAdapter;

class AttendGameSectionAdapter extends SectionListAdapter {

	final AttendGameFragment owner;

	AttendGameSectionAdapter(AttendGameFragment fragment,LayoutInflater inflater, ListAdapter adapter) {
		super(inflater, adapter);
		owner = fragment;
	}

	@Override
	protected View createSectionView() {
		return inflater.inflate(R.layout.qa_attend_game_section_view, null);
	}

	@Override
	protected void bindSectionView(int section, String section_text, View section_holder_view) {

		TextView tView = (TextView) section_holder_view.findViewById(R.id.listTextView);
		tView.setText(section_text);
	}

}
