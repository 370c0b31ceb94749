/*
 * Plain holder for the question an answer belongs to: its id and text, read and written directly
 * with no checks.
 */
package com.sina.sinaraider.returnmodel;

/**
 * 回答所属的问题
 */
public class QuestionInfoModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	/** 问题id */
	private String absId;
	/** 问题内容 */
	private String abstitle;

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
}
