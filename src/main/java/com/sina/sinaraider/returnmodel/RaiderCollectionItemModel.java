/*
 * Holds one saved guide entry as a stored entity: its id, title, server update time and a locally
 * set display string for that time. objectUpdate copies each of the four fields from another
 * instance onto this one, so a stored copy can be refreshed in place, and a null source leaves
 * everything unchanged.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;

/**
 * 收藏的一篇攻略
 */
public class RaiderCollectionItemModel extends BaseModel implements DbEntity<RaiderCollectionItemModel> {
	private static final long serialVersionUID = 1L;
	/** 攻略id */
	private String absId;
	/** 攻略标题 */
	private String abstitle;
	/** 更新时间 */
	private String updateTime;
	/** 显示用的时间，本地设置 */
	private String updateTimeStr;

	@Override
	public void objectUpdate(RaiderCollectionItemModel model) {
		// All four fields are copied, the display string included, so a source whose updateTimeStr
		// was never set turns this one's to null.
		if (model != null) {
			setAbsId(model.getAbsId());
			setAbstitle(model.getAbstitle());
			setUpdateTime(model.getUpdateTime());
			setUpdateTimeStr(model.getUpdateTimeStr());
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

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUpdateTimeStr() {
		return updateTimeStr;
	}

	public void setUpdateTimeStr(String updateTimeStr) {
		this.updateTimeStr = updateTimeStr;
	}
}
