/*
 * A notice for the user, stored as a DbEntity under the owning account's guid, with its text, the
 * ids of the related question and answer, and its time kept as text.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;

/**
 * 我的消息，按所属账户保存
 */
public class MyNoticeModel extends BaseModel implements DbEntity<MyNoticeModel> {
	private static final long serialVersionUID = 1L;
	/** id */
	private String absId;
	/** 所属账户的guid */
	private String account;
	/** 消息内容 */
	private String content;
	/** 相关问题id */
	private String questionId;
	/** 相关回答id */
	private String answerId;
	/** 时间 */
	private String updateTime;

	/**
	 * Copies all six fields including absId and account, so this object ends up with the source's
	 * identity and owner; null fields overwrite existing ones, and a null model is ignored.
	 */
	@Override
	public void objectUpdate(MyNoticeModel model) {
		if (model != null) {
			setAbsId(model.getAbsId());
			setAccount(model.getAccount());
			setContent(model.getContent());
			setQuestionId(model.getQuestionId());
			setAnswerId(model.getAnswerId());
			setUpdateTime(model.getUpdateTime());
		}
	}

	public String getAbsId() {
		return absId;
	}

	public void setAbsId(String absId) {
		this.absId = absId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getAnswerId() {
		return answerId;
	}

	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
