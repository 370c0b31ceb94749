/*
 * Plain data for one question found by a search: its id, the question text, the game's name, and
 * its follow and answer counts. The counts are ints that stay 0 until set, so an item whose counts
 * were never filled in reads as 0 followers and 0 answers.
 */
package com.sina.sinaraider.returnmodel;

/**
 * 搜索到的问题
 */
public class SearchQuestionItemModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	/** 问题id */
	private String absId;
	/** 问题内容 */
	private String abstitle;
	/** 游戏名称 */
	private String gameTitle;
	/** 关注数 */
	private int attentionCount;
	/** 回答数 */
	private int answerCount;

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

	public String getGameTitle() {
		return gameTitle;
	}

	public void setGameTitle(String gameTitle) {
		this.gameTitle = gameTitle;
	}

	public int getAttentionCount() {
		return attentionCount;
	}

	public void setAttentionCount(int attentionCount) {
		this.attentionCount = attentionCount;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}
}
