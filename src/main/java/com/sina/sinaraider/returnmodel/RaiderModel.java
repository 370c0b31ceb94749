/*
 * Holds one item of a guide video list as a stored entity: its id, title, video still and category
 * id. objectUpdate copies all four fields from another instance and ignores a null source.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;

/**
 * 攻略视频列表中的一项
 */
public class RaiderModel extends BaseModel implements DbEntity<RaiderModel> {
	private static final long serialVersionUID = 1L;
	/** 攻略id */
	private String absId;
	/** 标题 */
	private String abstitle;
	/** 视频截图 */
	private String absImage;
	/** 分类id（存入本地时由列表填写） */
	private String classId;

	@Override
	public void objectUpdate(RaiderModel model) {
		// classId is overwritten along with the rest, so a source whose classId was never set
		// clears the one stored here.
		if (model != null) {
			setAbsId(model.getAbsId());
			setAbstitle(model.getAbstitle());
			setAbsImage(model.getAbsImage());
			setClassId(model.getClassId());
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

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}
}
