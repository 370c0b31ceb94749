/*
 * One answer in a question detail page's answer list, stored as a DbEntity. Besides fields filled
 * from responses it carries two that are set locally: bindId, the owning question, and mType,
 * which list the answer was shown in. The agree count exists both as an int and as a display
 * string, each set separately, so nothing here keeps the two in step.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;
import com.sina.sinaraider.usercredit.QuestionType;

/**
 * 问题详情页回答列表中的一条回答
 */
public class QuestionModel extends BaseModel implements DbEntity<QuestionModel> {
	private static final long serialVersionUID = 1L;
	/** 回答id */
	private String absId;
	/** 回答内容 */
	private String abstitle;
	/** 所属问题id，本地设置 */
	private String bindId;
	/** 热门、最新或空，本地设置 */
	private QuestionType mType;
	/** 回答者 */
	private AuthorModel author;
	/** 赞同数 */
	private int agreeCount;
	/** 显示用的赞同数 */
	private String agreeCountString;
	/** 反对数 */
	private int combatCount;
	/** 当前用户已赞同 */
	private boolean hasAgree;
	/** 当前用户已反对 */
	private boolean hasCombat;
	/** 图片数 */
	private int imageCount;
	/** 更新时间 */
	private String updateTime;

	/**
	 * Copies all twelve fields, including the local bindId and mType, so updating from a copy
	 * whose bindId or mType is null clears them here. The author reference is shared rather than
	 * copied, so both objects then point at the same AuthorModel.
	 */
	@Override
	public void objectUpdate(QuestionModel model) {
		if (model != null) {
			setAbsId(model.getAbsId());
			setAbstitle(model.getAbstitle());
			setBindId(model.getBindId());
			setmType(model.getmType());
			setAuthor(model.getAuthor());
			setAgreeCount(model.getAgreeCount());
			setAgreeCountString(model.getAgreeCountString());
			setCombatCount(model.getCombatCount());
			setHasAgree(model.isHasAgree());
			setHasCombat(model.isHasCombat());
			setImageCount(model.getImageCount());
			setUpdateTime(model.getUpdateTime());
		}
	}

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

	public String getBindId() {
		return bindId;
	}

	public void setBindId(String bindId) {
		this.bindId = bindId;
	}

	public QuestionType getmType() {
		return mType;
	}

	/**
	 * mType may be null when an answer was not placed in either list.
	 */
	public void setmType(QuestionType mType) {
		this.mType = mType;
	}

	public AuthorModel getAuthor() {
		return author;
	}

	public void setAuthor(AuthorModel author) {
		this.author = author;
	}

	public int getAgreeCount() {
		return agreeCount;
	}

	public void setAgreeCount(int agreeCount) {
		this.agreeCount = agreeCount;
	}

	public String getAgreeCountString() {
		return agreeCountString;
	}

	public void setAgreeCountString(String agreeCountString) {
		this.agreeCountString = agreeCountString;
	}

	public int getCombatCount() {
		return combatCount;
	}

	public void setCombatCount(int combatCount) {
		this.combatCount = combatCount;
	}

	public boolean isHasAgree() {
		return hasAgree;
	}

	/**
	 * hasAgree and hasCombat are separate flags; setting one does not change the other.
	 */
	public void setHasAgree(boolean hasAgree) {
		this.hasAgree = hasAgree;
	}

	public boolean isHasCombat() {
		return hasCombat;
	}

	public void setHasCombat(boolean hasCombat) {
		this.hasCombat = hasCombat;
	}

	public int getImageCount() {
		return imageCount;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
