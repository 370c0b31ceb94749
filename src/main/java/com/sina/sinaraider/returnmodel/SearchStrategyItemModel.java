/*
 * Plain data for one guide found by a search: its id, title, image, the game's name, and its view
 * and useful counts. The counts are plain ints with no range checks that are 0 when unset, and the
 * strings are stored as given, null included.
 */
package com.sina.sinaraider.returnmodel;

/**
 * 搜索到的攻略
 */
public class SearchStrategyItemModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	/** 攻略id */
	private String absId;
	/** 攻略标题 */
	private String abstitle;
	/** 攻略图片 */
	private String absImage;
	/** 游戏名称 */
	private String gameTitle;
	/** 浏览数 */
	private int scanCount;
	/** 有用数 */
	private int praiseCount;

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

	public String getGameTitle() {
		return gameTitle;
	}

	public void setGameTitle(String gameTitle) {
		this.gameTitle = gameTitle;
	}

	public int getScanCount() {
		return scanCount;
	}

	public void setScanCount(int scanCount) {
		this.scanCount = scanCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
}
