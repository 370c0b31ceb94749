/*
 * Plain data for one recommended guide in a game's guide summary, holding a title, a link and an
 * int recommendation type that is stored without checks and is 0 when unset.
 */
package com.sina.sinaraider.returnmodel;

/**
 * 攻略汇总中的推荐攻略
 */
public class RaiderRecommendItemModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	/** 标题 */
	private String abstitle;
	/** 链接 */
	private String link;
	/** 推荐类型 */
	private int type;

	public String getAbstitle() {
		return abstitle;
	}

	public void setAbstitle(String abstitle) {
		this.abstitle = abstitle;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
