/*
 * Holds one answer's detail: its text, author, game and question links, counters for agrees,
 * combats and comments, share texts, and the viewer's own flags. objectUpdate pulls every field
 * from another instance through the setters, so each setter's copy rule decides what ends up
 * shared. The attribute, game info and author are rebuilt as fresh objects, while the question
 * info and plain values are taken as they are. Getters hand out the stored objects themselves, so
 * changes made through them show in this model.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;

public class AnswerDetailModel extends BaseModel implements DbEntity<AnswerDetailModel>{
	private boolean hasCollect;
	private boolean hasCombat;
	private boolean hasAgree;
	private AttributeModel attribute;
	private String absId;
	private int updateType;
	private String updateTime;
	private boolean attentioned;
	private int answerCount;
	private int attentionCount;
	private String shareUrl;
	private String shareContent;
	private String inviteContent;
	private GameInfo gameInfo;
	private Author author;
	private String content;
	private int agreeCount;
	private int combatCount;
	private int commentCount;
	private QuestionInfoModel questionInfo;
	private boolean isHot;

	@Override
	public void objectUpdate(AnswerDetailModel model) {
		if(model == null){
			return;
		}
		setAbsId(model.getAbsId());
		this.setUpdateType(model.getUpdateType());
		this.setUpdateTime(model.getUpdateTime());
		this.setAttentioned(model.isAttentioned());
		this.setContent(model.getContent());
		this.setAttribute(model.getAttribute());
		this.setAnswerCount(model.getAnswerCount());
		this.setAttentionCount(model.getAttentionCount());
		this.setShareUrl(model.getShareUrl());
		this.setShareContent(model.getShareContent());
		this.setInviteContent(model.getInviteContent());
		this.setGameInfo(model.getGameInfo());
		this.setAuthor(model.getAuthor());
		this.setAgreeCount(model.getAgreeCount());
		this.setCombatCount(model.getCombatCount());
		this.setCommentCount(model.getCommentCount());
		this.setQuestionInfo(model.getQuestionInfo());
		this.setHasAgree(model.getHasAgree());
		this.setHasCollect(model.getHasCollect());
		this.setHasCombat(model.getHasCombat());
		this.setIsHot(model.getIsHot());
	}

	public boolean getIsHot() {
		return isHot;
	}

	public void setIsHot(boolean isHot) {
		this.isHot = isHot;
	}

	public String getAbsId() {
		return absId;
	}
	public void setAbsId(String absId) {
		this.absId = absId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public AttributeModel getAttribute() {
		return attribute;
	}
	public void setAttribute(AttributeModel attribute) {
		// A new instance is stored before it is filled, so even a null argument leaves a non-null
		// attribute in the field. What the fresh object then holds depends on
		// AttributeModel.objectUpdate.
		this.attribute = new AttributeModel();
		this.attribute.objectUpdate(attribute);
	}
	public int getUpdateType() {
		return updateType;
	}
	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public boolean isAttentioned() {
		return attentioned;
	}
	public void setAttentioned(boolean attentioned) {
		this.attentioned = attentioned;
	}
	public int getAnswerCount() {
		return answerCount;
	}
	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}
	public int getAttentionCount() {
		return attentionCount;
	}
	public void setAttentionCount(int attentionCount) {
		this.attentionCount = attentionCount;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getShareContent() {
		return shareContent;
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	public String getInviteContent() {
		return inviteContent;
	}
	public void setInviteContent(String inviteContent) {
		this.inviteContent = inviteContent;
	}
	public GameInfo getGameInfo() {
		return gameInfo;
	}
	public void setGameInfo(GameInfo gameInfo) {
		// Same pattern as setAttribute: this model keeps its own GameInfo object rather than the
		// caller's, filled through GameInfo.objectUpdate.
		this.gameInfo = new GameInfo();
		this.gameInfo.objectUpdate(gameInfo);
	}
	public Author getAuthor() {
		return author;
	}
	public void setAuthor(Author author) {
		// Builds a separate Author as well, so the field never refers to the Author object that
		// was passed in.
		this.author = new Author();
		this.author.objectUpdate(author);
	}
	public int getAgreeCount() {
		return agreeCount;
	}
	public void setAgreeCount(int agreeCount) {
		this.agreeCount = agreeCount;
	}
	public int getCombatCount() {
		return combatCount;
	}
	public void setCombatCount(int combatCount) {
		this.combatCount = combatCount;
	}
	public boolean getHasAgree() {
		return hasAgree;
	}
	public void setHasAgree(boolean hasAgree) {
		this.hasAgree = hasAgree;
	}
	public boolean getHasCombat() {
		return hasCombat;
	}
	public void setHasCombat(boolean hasCombat) {
		this.hasCombat = hasCombat;
	}
	public boolean getHasCollect() {
		return hasCollect;
	}
	public void setHasCollect(boolean hasCollect) {
		this.hasCollect = hasCollect;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public QuestionInfoModel getQuestionInfo() {
		return questionInfo;
	}
	public void setQuestionInfo(QuestionInfoModel questionInfo) {
		// Unlike the three setters above, the reference is kept as given, so a null stays null and
		// the object is shared with the caller.
		this.questionInfo = questionInfo;
	}
}
