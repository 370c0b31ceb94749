/*
 * Images attached to an answer or question detail, stored as a DbEntity. objectUpdate copies
 * another instance's images into this object's own list, and a null model changes nothing.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * 回答、问题详情的附加内容：图片
 */
public class AttributeModel extends BaseModel implements DbEntity<AttributeModel> {
	private static final long serialVersionUID = 1L;
	/** 内容中的图片，按IMG占位顺序 */
	private List<ImageModel> images = new ArrayList<ImageModel>();

	@Override
	public void objectUpdate(AttributeModel model) {
		if (model != null) {
			setImages(model.getImages());
		}
	}

	public List<ImageModel> getImages() {
		return images;
	}

	/**
	 * 保留本对象自己的列表，只替换其中的元素；null视为空列表。
	 */
	public void setImages(List<ImageModel> images) {
		// Without this identity check, passing the list from getImages would clear it first and
		// copy nothing back.
		if (images == this.images) {
			return;
		}
		this.images.clear();
		if (images != null) {
			this.images.addAll(images);
		}
	}
}
