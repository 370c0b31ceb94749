/*
 * Game an answer or question detail belongs to, as id and name, stored as a DbEntity.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;

/**
 * 回答、问题详情所属的游戏
 */
public class GameInfo extends BaseModel implements DbEntity<GameInfo> {
	private static final long serialVersionUID = 1L;
	/** 游戏id */
	private String absId;
	/** 游戏名称 */
	private String abstitle;

	/**
	 * Overwrites both fields from the given model, nulls included; a null model is ignored.
	 */
	@Override
	public void objectUpdate(GameInfo model) {
		if (model != null) {
			setAbsId(model.getAbsId());
			setAbstitle(model.getAbstitle());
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
}
