/*
 * Holds the games found by a search in one list this object owns; the setter replaces only the
 * contents, and null leaves the list empty.
 */
package com.sina.sinaraider.returnmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索到的游戏列表
 */
public class SearchGameListModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	/** 游戏 */
	private List<SearchGameItemModel> resultList = new ArrayList<SearchGameItemModel>();

	public List<SearchGameItemModel> getResultList() {
		return resultList;
	}

	/**
	 * 保留本对象自己的列表，只替换其中的元素；null视为空列表。
	 */
	public void setResultList(List<SearchGameItemModel> resultList) {
		// Passing getResultList() back in would otherwise clear the list before the copy, leaving
		// no results.
		if (resultList == this.resultList) {
			return;
		}
		this.resultList.clear();
		if (resultList != null) {
			this.resultList.addAll(resultList);
		}
	}
}
