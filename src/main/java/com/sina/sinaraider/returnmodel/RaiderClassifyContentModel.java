/*
 * Describes one entry in a category listing: title, id, category id, cover image, view and praise
 * counts kept as strings, thumbnails, and two display flags. objectUpdate copies all nine fields
 * through the setters, and toString always yields the same label.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;
import java.util.List;

public class RaiderClassifyContentModel extends BaseModel implements DbEntity<RaiderClassifyContentModel>{

	private static final long serialVersionUID = 1L;
	private String abstitle;
	private String absId;
	private String classId;
	private String absImage;
	private String scanCount;
	private String praiseCount;
	/**
	 * Both display flags start false and change only through their setters or objectUpdate.
	 */
	private boolean mutiImageMode = false;
	/**
	 * No list is created here, so this stays null until setThumbnail is called. The setter then
	 * keeps the caller's list itself.
	 */
	private List<String> thumbnail;
	private boolean hasAbsImage = false;
	
	public String getAbstitle() {
		return abstitle;
	}
	public void setAbstitle(String abstitle) {
		this.abstitle = abstitle;
	}
	public String getAbsId() {
		return absId;
	}
	public void setAbsId(String absId) {
		this.absId = absId;
	}
	public String getAbsImage() {
		return absImage;
	}
	public void setAbsImage(String absImage) {
		this.absImage = absImage;
	}
	public String getScanCount() {
		return scanCount;
	}
	public void setScanCount(String scanCount) {
		this.scanCount = scanCount;
	}
	public String getPraiseCount() {
		return praiseCount;
	}
	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}
	
	public String getClassId() {
		return classId;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	
	public List<String> getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(List<String> thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	@Override
	public void objectUpdate(RaiderClassifyContentModel model) {
		if (model != null) {
			setAbstitle(model.getAbstitle());
			setAbsId(model.getAbsId());
			setPraiseCount(model.getPraiseCount());
			setAbsImage(model.getAbsImage());
			setScanCount(model.getScanCount());
			setClassId(model.getClassId());
			setMutiImageMode(model.isMutiImageMode());
			setHasAbsImage(model.isHasAbsImage());
			setThumbnail(model.getThumbnail());
		}
	}
	@Override
	public String toString() {
		return "热门问题";
	}
	public boolean isMutiImageMode() {
		return mutiImageMode;
	}
	public void setMutiImageMode(boolean mutiImageMode) {
		this.mutiImageMode = mutiImageMode;
	}
	public boolean isHasAbsImage() {
		return hasAbsImage;
	}
	public void setHasAbsImage(boolean hasAbsImage) {
		this.hasAbsImage = hasAbsImage;
	}
}
