/*
 * One neighbouring guide entry on a guide detail page, stored as a DbEntity with id, title and
 * image.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;

/**
 * 攻略详情页的上一篇/下一篇列表中的一项
 */
public class NewsDetaiComeListModel extends BaseModel implements DbEntity<NewsDetaiComeListModel> {
	private static final long serialVersionUID = 1L;
	/** 攻略id */
	private String absId;
	/** 攻略标题 */
	private String abstitle;
	/** 攻略图片 */
	private String absImage;

	/**
	 * Copies all three fields from the given entry, nulls included, so the id changes too; a null
	 * entry leaves this one unchanged.
	 */
	@Override
	public void objectUpdate(NewsDetaiComeListModel model) {
		if (model != null) {
			setAbsId(model.getAbsId());
			setAbstitle(model.getAbstitle());
			setAbsImage(model.getAbsImage());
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

	public String getAbsImage() {
		return absImage;
	}

	public void setAbsImage(String absImage) {
		this.absImage = absImage;
	}
}
