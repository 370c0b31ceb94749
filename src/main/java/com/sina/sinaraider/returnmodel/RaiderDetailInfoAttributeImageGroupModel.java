/*
 * Holds one group of images in a guide in a list this object owns for its whole life; setList
 * replaces the list's contents rather than the list, so a reference taken from getList keeps
 * showing the current images.
 */
package com.sina.sinaraider.returnmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略中的一组图片
 */
public class RaiderDetailInfoAttributeImageGroupModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	/** 组内图片 */
	private List<RaiderDetailInfoAttributeImageModel> list = new ArrayList<RaiderDetailInfoAttributeImageModel>();

	public List<RaiderDetailInfoAttributeImageModel> getList() {
		return list;
	}

	/**
	 * 保留本对象自己的列表，只替换其中的元素；null视为空列表。
	 */
	public void setList(List<RaiderDetailInfoAttributeImageModel> list) {
		// Passing this object's own list back in would otherwise clear it before copying from it,
		// leaving it empty.
		if (list == this.list) {
			return;
		}
		this.list.clear();
		if (list != null) {
			this.list.addAll(list);
		}
	}
}
