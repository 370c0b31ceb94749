/*
 * Holds the full detail of one guide as a stored entity: body html, source, update time, embedded
 * media, related guides, comment count, the current user's collect, praise and tread flags, and
 * share text. objectUpdate refreshes a stored instance in place from another one, sending each
 * field through its setter. Strings, numbers, flags and the attribute object are taken as they
 * are. relateNews is different: this object keeps its own list and only swaps the elements, so a
 * list reference handed out earlier keeps reflecting the latest data.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * 攻略详情
 */
public class RaiderDetailInfoModel extends BaseModel implements DbEntity<RaiderDetailInfoModel> {
	private static final long serialVersionUID = 1L;
	/** 攻略id */
	private String absId;
	/** 标题 */
	private String abstitle;
	/** 正文html，含图片、视频占位 */
	private String content;
	/** 来源 */
	private String source;
	/** 更新时间 */
	private String updateTime;
	/** 正文中的图片、图片组和视频 */
	private RaiderDetailInfoAttributeModel attribute;
	/** 相关攻略 */
	private List<RaiderDetailInfoAttributeNewsModel> relateNews = new ArrayList<RaiderDetailInfoAttributeNewsModel>();
	/** 评论数 */
	private int commentCount;
	/** 当前用户已收藏 */
	private boolean collected;
	/** 当前用户已赞 */
	private boolean praised;
	/** 当前用户已踩 */
	private boolean treaded;
	/** 分享文字 */
	private String shareContent;
	/** 分享地址 */
	private String shareUrl;

	@Override
	public void objectUpdate(RaiderDetailInfoModel model) {
		// A null source leaves every field as it was; a non-null one overwrites all thirteen
		// fields, even with null, 0 or false.
		if (model != null) {
			setAbsId(model.getAbsId());
			setAbstitle(model.getAbstitle());
			setContent(model.getContent());
			setSource(model.getSource());
			setUpdateTime(model.getUpdateTime());
			// The attribute object is shared with the source rather than copied, so later changes
			// made to it through either model show in both.
			setAttribute(model.getAttribute());
			// setRelateNews empties this object's list and refills it from the source, so the
			// source's list object itself is never shared.
			setRelateNews(model.getRelateNews());
			setCommentCount(model.getCommentCount());
			setCollected(model.getCollected());
			setPraised(model.getPraised());
			setTreaded(model.getTreaded());
			setShareContent(model.getShareContent());
			setShareUrl(model.getShareUrl());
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public RaiderDetailInfoAttributeModel getAttribute() {
		return attribute;
	}

	public void setAttribute(RaiderDetailInfoAttributeModel attribute) {
		this.attribute = attribute;
	}

	public List<RaiderDetailInfoAttributeNewsModel> getRelateNews() {
		return relateNews;
	}

	/**
	 * 保留本对象自己的列表，只替换其中的元素；null视为空列表。
	 */
	public void setRelateNews(List<RaiderDetailInfoAttributeNewsModel> relateNews) {
		// Without this identity check, setRelateNews(getRelateNews()) would clear the list and
		// then copy nothing from it, leaving it empty.
		if (relateNews == this.relateNews) {
			return;
		}
		this.relateNews.clear();
		if (relateNews != null) {
			this.relateNews.addAll(relateNews);
		}
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public boolean getCollected() {
		return collected;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	public boolean getPraised() {
		return praised;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public boolean getTreaded() {
		return treaded;
	}

	public void setTreaded(boolean treaded) {
		this.treaded = treaded;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
