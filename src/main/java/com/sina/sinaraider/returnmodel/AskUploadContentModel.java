/*
 * Result of asking a question: the new question id, points earned and the server image names. The
 * image list is created once and only refilled by setImage.
 */
package com.sina.sinaraider.returnmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问的返回结果
 */
public class AskUploadContentModel extends BaseModel {
	private static final long serialVersionUID = 1L;

	/** 问题id，上传图片时用 */
	private String absId;
	/** 本次获得的积分 */
	private int score;
	/** 图片在服务器上的名字，与本地图片按顺序对应 */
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
