/*
 * Carries two lists for a question-and-answer page, a focus list and a list of new entries. Each
 * is kept in one ArrayList for the model's whole life, and the setters and objectUpdate replace
 * the contents rather than the list objects.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;
import java.util.ArrayList;
import java.util.List;

public class QAListRecommendModel extends BaseModel implements DbEntity<QAListRecommendModel> {
	private static final long serialVersionUID = 1L;
	private List<QAListFocusModel> focusList = new ArrayList<QAListFocusModel>();
	private List<QAModel> newList = new ArrayList<QAModel>();
	

	@Override
	public void objectUpdate(QAListRecommendModel model) {
		if (model != null) {
			setFocusList(model.getFocusList());
			setNewList(model.getNewList());
		}
	}

	public List<QAListFocusModel> getFocusList() {
		return focusList;
	}

	public void setFocusList(List<QAListFocusModel> focusList) {
		// The argument must not be null, since addAll rejects null after the clear has already
		// emptied the list.
		this.focusList.clear();
		this.focusList.addAll(focusList);
	}

	public List<QAModel> getNewList() {
		return newList;
	}

	public void setNewList(List<QAModel> newList) {
		this.newList.clear();
		this.newList.addAll(newList);
	}
	
}
