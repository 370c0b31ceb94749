/*
 * Answer lists for a question detail page, split into hot and new, each a QuestionModel list
 * allocated once and only refilled in place by its setter. Lists from the getters are the live
 * ones, so later setter calls show through them.
 */
package com.sina.sinaraider.returnmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情页的回答列表：热门回答和最新回答
 */
public class QuestionListModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	/** 热门回答 */
	private List<QuestionModel> hotList = new ArrayList<QuestionModel>();
	/** 最新回答 */
	private List<QuestionModel> newList = new ArrayList<QuestionModel>();

	public List<QuestionModel> getHotList() {
		return hotList;
	}

	/**
	 * 保留本对象自己的列表，只替换其中的元素；null视为空列表。
	 */
	public void setHotList(List<QuestionModel> hotList) {
		// Returning early matters: clearing first would empty the list when the caller passes the
		// held list itself.
		if (hotList == this.hotList) {
			return;
		}
		this.hotList.clear();
		if (hotList != null) {
			this.hotList.addAll(hotList);
		}
	}

	public List<QuestionModel> getNewList() {
		return newList;
	}

	/**
	 * 保留本对象自己的列表，只替换其中的元素；null视为空列表。
	 */
	public void setNewList(List<QuestionModel> newList) {
		// Same guard as setHotList, for the same reason.
		if (newList == this.newList) {
			return;
		}
		this.newList.clear();
		if (newList != null) {
			this.newList.addAll(newList);
		}
	}
}
