/*
 * An answer the user wrote or favourited, stored as a DbEntity and tagged with the owning
 * account's guid so entries of different accounts can be told apart. It links back to its question
 * through the question id and title, and keeps the agree count as an int and the update time as
 * text.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;

/**
 * 我的回答、我收藏的回答，按所属账户保存
 */
public class MyAnswersModel extends BaseModel implements DbEntity<MyAnswersModel> {
	private static final long serialVersionUID = 1L;
	/** id */
	private String absId;
	/** 所属账户的guid */
	private String account;
	/** 回答摘要 */
	private String content;
	/** 所属问题id */
	private String questionId;
	/** 所属问题标题 */
	private String questionTitle;
	/** 赞同数 */
	private int agreeCount;
	/** 更新时间 */
	private String updateTime;

	/**
	 * Copies all seven fields, account included, so an entry updated from another account's model
	 * ends up under that account; null fields overwrite existing values, and a null model changes
	 * nothing.
	 */
	@Override
	public void objectUpdate(MyAnswersModel model) {
		if (model != null) {
			setAbsId(model.getAbsId());
			setAccount(model.getAccount());
			setContent(model.getContent());
			setQuestionId(model.getQuestionId());
			setQuestionTitle(model.getQuestionTitle());
			setAgreeCount(model.getAgreeCount());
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

	public String getQuestionTitle() {
		return questionTitle;
	}

	public void setQuestionTitle(String questionTitle) {
		this.questionTitle = questionTitle;
	}

	public int getAgreeCount() {
		return agreeCount;
	}

	public void setAgreeCount(int agreeCount) {
		this.agreeCount = agreeCount;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
