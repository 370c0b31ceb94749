/*
 * Author of an answer or question detail, stored as a DbEntity: guid, nickname, avatar address,
 * user level and medal level, each with a plain getter and setter.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;

/**
 * 回答、问题详情的作者
 */
public class Author extends BaseModel implements DbEntity<Author> {
	private static final long serialVersionUID = 1L;
	/** 作者guid */
	private String guid;
	/** 昵称 */
	private String nickName;
	/** 头像地址 */
	private String headImg;
	/** 用户等级 */
	private int uLevel;
	/** 勋章等级，1为有勋章 */
	private int medalLevel;

	/**
	 * Copies all five fields from the given author, overwriting this one's values even when the
	 * incoming ones are null or zero, including the guid that identifies the author; a null model
	 * leaves this object unchanged.
	 */
	@Override
	public void objectUpdate(Author model) {
		if (model != null) {
			setGuid(model.getGuid());
			setNickName(model.getNickName());
			setHeadImg(model.getHeadImg());
			setULevel(model.getULevel());
			setMedalLevel(model.getMedalLevel());
		}
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public int getULevel() {
		return uLevel;
	}

	public void setULevel(int uLevel) {
		this.uLevel = uLevel;
	}

	public int getMedalLevel() {
		return medalLevel;
	}

	public void setMedalLevel(int medalLevel) {
		this.medalLevel = medalLevel;
	}
}
