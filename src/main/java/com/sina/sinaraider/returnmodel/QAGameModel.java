/*
 * Plain holder for the game a question belongs to: id, name and icon address, with direct
 * accessors and no DbEntity hook, unlike GameInfo, which has no icon.
 */
package com.sina.sinaraider.returnmodel;

/**
 * 问题所属的游戏
 */
public class QAGameModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	/** 游戏id */
	private String absId;
	/** 游戏名称 */
	private String abstitle;
	/** 游戏图标 */
	private String absImage;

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
}
