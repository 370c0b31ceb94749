/*
 * Hot and new question lists for one game, each allocated once and refilled in place by its
 * setter, so getters return the live lists.
 */
package com.sina.sinaraider.returnmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个游戏的问答列表：热门问题（只在第一页）和按时间排的最新问题
 */
public class QAListGameModel extends BaseModel {
	private static final long serialVersionUID = 1L;

	private List<QAModel> hotList = new ArrayList<QAModel>();
	private List<QAModel> newList = new ArrayList<QAModel>();

	public List<QAModel> getHotList() {
		return hotList;
	}

	/**
	 * 保留本对象自己的列表，只替换其中的元素；null视为空列表。
	 */
	public void setHotList(List<QAModel> hotList) {
		// Without this early return, passing the held list back would clear it before addAll and
		// leave it empty.
		if (hotList == this.hotList) {
			return;
		}
		this.hotList.clear();
		if (hotList != null) {
			this.hotList.addAll(hotList);
		}
	}

	public List<QAModel> getNewList() {
		return newList;
	}

	/**
	 * Keeps the held list and replaces its elements; null empties it, and passing the held list
	 * back returns early so it is not cleared first.
	 */
	public void setNewList(List<QAModel> newList) {
		if (newList == this.newList) {
			return;
		}
		this.newList.clear();
		if (newList != null) {
			this.newList.addAll(newList);
		}
	}
}
