/*
 * Commenter display data: nickname, avatar address, user level and medal level, with plain
 * accessors. Unlike Author and AuthorModel it carries no guid, so a comment author cannot be
 * matched to an account through this object.
 */
package com.sina.sinaraider.returnmodel;

/**
 * 评论的作者
 */
public class CommentAuthorModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	/** 昵称 */
	private String nickName;
	/** 头像地址 */
	private String headImg;
	/** 用户等级 */
	private int uLevel;
	/** 勋章等级，1为有勋章 */
	private int medalLevel;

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
