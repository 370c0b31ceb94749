/*
 * A question the user asked, stored as a DbEntity under the owning account's guid, with title,
 * game id, answer count and update time as text. Its fields and update logic mirror
 * MyAttenQuestionsModel.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;

/**
 * 我的问题，按所属账户保存
 */
public class MyQuestionsModel extends BaseModel implements DbEntity<MyQuestionsModel> {
	private static final long serialVersionUID = 1L;
	/** id */
	private String absId;
	/** 所属账户的guid */
	private String account;
	/** 问题标题 */
	private String abstitle;
	/** 所属游戏id */
	private String gameId;
	/** 回答数 */
	private int answerCount;
	/** 更新时间 */
	private String updateTime;

	/**
	 * Copies all six fields from the given model, overwriting with nulls and zeros as they come; a
	 * null model is ignored. Because absId and account are copied too, this object takes on the
	 * source's identity and owner.
	 */
	@Override
	public void objectUpdate(MyQuestionsModel model) {
		if (model != null) {
			setAbsId(model.getAbsId());
			setAccount(model.getAccount());
			setAbstitle(model.getAbstitle());
			setGameId(model.getGameId());
			setAnswerCount(model.getAnswerCount());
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

	public String getAbstitle() {
		return abstitle;
	}

	public void setAbstitle(String abstitle) {
		this.abstitle = abstitle;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
