/*
 * Plain data for one recommendation on a standalone game's home page: an int open-mode type, the
 * target id, a title, an image and a web address, all stored as given. It has the same fields as
 * the shortcut and official-activity models but is its own type, so a list of one cannot hold the
 * others.
 */
package com.sina.sinaraider.returnmodel;

/**
 * 单机游戏主页的推荐
 */
public class SingleGameRecommendModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	/** 打开方式 */
	private int type;
	/** 对象id */
	private String absId;
	/** 标题 */
	private String abstitle;
	/** 图片 */
	private String absImage;
	/** 网页地址 */
	private String webUrl;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public String getAbsImage() {
		return absImage;
	}

	public void setAbsImage(String absImage) {
		this.absImage = absImage;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
}
