/*
 * Serializable holder for one answer shown under a question in the Q&A list: its id, summary text,
 * agree count and an AuthorModel for the answerer. Every accessor reads or writes its field
 * directly, with no checks or copying.
 */
package com.sina.sinaraider.returnmodel;

/**
 * 问答列表中问题下展示的回答
 */
public class AnswerModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	/** 回答id */
	private String absId;
	/** 回答内容摘要 */
	private String abstitle;
	/** 赞同数 */
	private int agreeCount;
	/** 回答者 */
	private AuthorModel author;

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

	public int getAgreeCount() {
		return agreeCount;
	}

	public void setAgreeCount(int agreeCount) {
		this.agreeCount = agreeCount;
	}

	public AuthorModel getAuthor() {
		return author;
	}

	public void setAuthor(AuthorModel author) {
		this.author = author;
	}
}
