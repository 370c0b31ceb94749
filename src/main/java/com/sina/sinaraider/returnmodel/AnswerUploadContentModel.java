/*
 * Result of submitting an answer: the new answer id, points earned and the server image addresses.
 * The image list is created once and only refilled by setImage.
 */
package com.sina.sinaraider.returnmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交回答的返回结果
 */
public class AnswerUploadContentModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	/** 回答id */
	private String absId;
	/** 本次获得的积分 */
	private int score;
	/** 服务器上的图片地址，与本地图片按顺序对应 */
	private List<String> image = new ArrayList<String>();

	public String getAbsId() {
		return absId;
	}

	public void setAbsId(String absId) {
		this.absId = absId;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * Returns the live held list, so later setImage calls show through any reference taken here.
	 */
	public List<String> getImage() {
		return image;
	}

	/**
	 * 保留本对象自己的列表，只替换其中的元素；null视为空列表。
	 */
	public void setImage(List<String> image) {
		// Passing the held list itself would clear it before addAll and leave it empty; returning
		// here keeps its contents.
		if (image == this.image) {
			return;
		}
		this.image.clear();
		if (image != null) {
			this.image.addAll(image);
		}
	}
}
