/*
 * Plain data for one video embedded in a guide, holding the cover image address and the video
 * address, both stored as given, null included.
 */
package com.sina.sinaraider.returnmodel;

/**
 * 攻略中的一个视频
 */
public class RaiderDetailInfoAttributeVedioModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	/** 视频封面 */
	private String img_url;
	/** 视频地址 */
	private String video_url;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}
}
