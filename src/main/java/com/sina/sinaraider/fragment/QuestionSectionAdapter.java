package com.sina.sinaraider.fragment;

import android.view.LayoutInflater;
import android.widget.ListAdapter;

import com.sina.sinaraider.custom.view.SectionListAdapter;
import com.sina.sinaraider.returnmodel.QuestionModel;
import com.sina.sinaraider.usercredit.QuestionType;

/**
 * The question detail's answers in two groups, hot answers first, then the newest; each group
 * gets a header row. The placeholder row shown when there are no answers gets none.
 */
class QuestionSectionAdapter extends SectionListAdapter {

    final QuestionDetailFragment fragment;
    final ListAdapter questionAdapter;

    QuestionSectionAdapter(QuestionDetailFragment fragment, LayoutInflater inflater, ListAdapter questionAdapter) {
        super(inflater, questionAdapter);
        this.fragment = fragment;
        this.questionAdapter = questionAdapter;
    }

    @Override
    protected String sectionName(int position) {
        Object item = questionAdapter.getItem(position);
        if (!(item instanceof QuestionModel)) {
            return null;
        }
        QuestionType type = ((QuestionModel) item).getmType();
        if (type == QuestionType.HOT) {
            return fragment.getString(com.sina.sinaraider.R.string.question_detail_hot_answers);
        } else if (type == QuestionType.NEW) {
            return fragment.getString(com.sina.sinaraider.R.string.question_detail_new_answers);
        }
        return null;
    }
}
