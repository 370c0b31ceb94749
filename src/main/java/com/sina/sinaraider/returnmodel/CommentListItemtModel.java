/*
 * One comment as returned in a comment list: id, text, area or source, a CommentAuthorModel, a
 * review-state code and a posting time kept as text.
 */
package com.sina.sinaraider.returnmodel;

/**
 * 一条评论
 */
public class CommentListItemtModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	/** 评论id */
	private String absId;
	/** 评论内容 */
	private String abstitle;
	/** 发表地区或来源 */
	private String area;
	/** 评论者 */
	private CommentAuthorModel author;
	/** 0正常，1审核中 */
	private int commentType;
	/** 发表时间 */
	private String updateTime;

	public String getAbsId() {
		return absId;
	}

	public void setAbsId(String absId) {
		this.absId = absId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public void setAbstitle(String abstitle) {
		this.abstitle = abstitle;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public CommentAuthorModel getAuthor() {
		return author;
	}

	public void setAuthor(CommentAuthorModel author) {
		this.author = author;
	}

	public int getCommentType() {
		return commentType;
	}

	/**
	 * Stores any int unchecked; only 0 and 1 carry the meanings listed on the field.
	 */
	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * The time is kept exactly as the text received and is never parsed here.
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
