/*
 * Plain data for one related guide shown with a guide's detail, holding just its id and title,
 * stored and returned as given with no checks.
 */
package com.sina.sinaraider.returnmodel;

/**
 * 攻略的相关攻略
 */
public class RaiderDetailInfoAttributeNewsModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	/** 攻略id */
	private String absId;
	/** 攻略标题 */
	private String abstitle;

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
}
