/*
 * Holds one page of guides from a search along with a total count. The count is set on its own and
 * is neither derived from the list size nor checked against it.
 */
package com.sina.sinaraider.returnmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索到的攻略列表
 */
public class SearchStrategyListModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	/** 总数 */
	private int count;
	/** 本页攻略 */
	private List<SearchStrategyItemModel> resultList = new ArrayList<SearchStrategyItemModel>();

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<SearchStrategyItemModel> getResultList() {
		return resultList;
	}

	/**
	 * 保留本对象自己的列表，只替换其中的元素；null视为空列表。
	 */
	public void setResultList(List<SearchStrategyItemModel> resultList) {
		// Identity check so that setResultList(getResultList()) does not clear the very list it is
		// about to copy from.
		if (resultList == this.resultList) {
			return;
		}
		this.resultList.clear();
		if (resultList != null) {
			this.resultList.addAll(resultList);
		}
	}
}
