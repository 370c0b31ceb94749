/*
 * One image inside answer or question content: the placeholder marker tying it to its spot in the
 * text, its address, width, height and caption.
 */
package com.sina.sinaraider.returnmodel;

/**
 * 回答、问题内容中的一张图片
 */
public class ImageModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	/** 内容中该图片的占位标记 */
	private String img_id;
	/** 图片地址 */
	private String url;
	/** 宽 */
	private int width;
	/** 高 */
	private int height;
	/** 图片说明 */
	private String desc;

	public String getImg_id() {
		return img_id;
	}

	public void setImg_id(String img_id) {
		this.img_id = img_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Width and height are stored as given with no range check; a dimension never set reads as 0.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
