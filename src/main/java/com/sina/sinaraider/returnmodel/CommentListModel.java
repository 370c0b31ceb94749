/*
 * Wraps the list of normal comments from a comment list response.
 */
package com.sina.sinaraider.returnmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public class CommentListModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	/** 普通评论 */
	private List<CommentListItemtModel> normal_list = new ArrayList<CommentListItemtModel>();

	public List<CommentListItemtModel> getNormal_list() {
		return normal_list;
	}

	/**
	 * 保留本对象自己的列表，只替换其中的元素；null视为空列表。
	 */
	public void setNormal_list(List<CommentListItemtModel> normal_list) {
		// Needed because clearing the held list before addAll would wipe it when the caller passes
		// back the list from getNormal_list.
		if (normal_list == this.normal_list) {
			return;
		}
		this.normal_list.clear();
		if (normal_list != null) {
			this.normal_list.addAll(normal_list);
		}
	}
}
