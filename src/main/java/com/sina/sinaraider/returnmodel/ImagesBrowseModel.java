/*
 * Input for the full-size image viewer: which image to show first, the image addresses, and a
 * title and description.
 */
package com.sina.sinaraider.returnmodel;

import java.util.ArrayList;

/**
 * 看大图页面的数据：图片地址和初始位置
 */
public class ImagesBrowseModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	/** 打开时显示第几张 */
	private int curPos;
	/** 图片地址 */
	private ArrayList<String> imageUrlArray = new ArrayList<String>();
	/** 标题 */
	private String title;
	/** 说明 */
	private String content;

	public int getCurPos() {
		return curPos;
	}

	/**
	 * Not checked against the size of imageUrlArray; for example 3 with only two addresses is kept
	 * as is.
	 */
	public void setCurPos(int curPos) {
		this.curPos = curPos;
	}

	public ArrayList<String> getImageUrlArray() {
		return imageUrlArray;
	}

	/**
	 * 保留本对象自己的列表，只替换其中的元素；null视为空列表。
	 */
	public void setImageUrlArray(ArrayList<String> imageUrlArray) {
		// Identity check stops a call with the held list from clearing it to empty before addAll.
		if (imageUrlArray == this.imageUrlArray) {
			return;
		}
		this.imageUrlArray.clear();
		if (imageUrlArray != null) {
			this.imageUrlArray.addAll(imageUrlArray);
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
