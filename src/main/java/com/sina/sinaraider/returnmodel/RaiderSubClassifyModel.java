/*
 * Holds one sub-category under a guide category as a stored entity: its id, name and an int type
 * whose documented values are 0 and 1. objectUpdate copies all three fields from another instance
 * and ignores a null source. Nothing restricts type to those two values.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;

/**
 * 攻略分类下的子分类
 */
public class RaiderSubClassifyModel extends BaseModel implements DbEntity<RaiderSubClassifyModel> {
	private static final long serialVersionUID = 1L;
	/** 子分类id */
	private String absId;
	/** 子分类名称 */
	private String abstitle;
	/** 子分类的类型：0 攻略文章，1 攻略视频 */
	private int type;

	@Override
	public void objectUpdate(RaiderSubClassifyModel model) {
		if (model != null) {
			setAbsId(model.getAbsId());
			setAbstitle(model.getAbstitle());
			setType(model.getType());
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
