/*
 * Plain data for a single image in a guide: its address, caption, width and height. Width and
 * height are ints that stay 0 until set, so an image whose size was never filled in reads as 0 by
 * 0.
 */
package com.sina.sinaraider.returnmodel;

/**
 * 攻略中的一张图片
 */
public class RaiderDetailInfoAttributeImageModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	/** 图片地址 */
	private String url;
	/** 图片说明 */
	private String desc;
	/** 宽 */
	private int width;
	/** 高 */
	private int height;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
