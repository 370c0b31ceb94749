/*
 * Holds the home screen's three game lists, recommended, followed by the current user and all
 * games, as a stored entity. Each list is created once with the object and never replaced; its
 * setter clears it and adds the given elements, treating null as empty. objectUpdate sends a fresh
 * instance's three lists through those setters, so a stored copy, and any reference to its lists,
 * picks up the new contents.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页游戏列表：推荐游戏、已关注游戏和全部游戏
 */
public class RaidersHomeModel extends BaseModel implements DbEntity<RaidersHomeModel> {
	private static final long serialVersionUID = 1L;
	/** 推荐游戏 */
	private List<RaidersHomeGameModel> recommendList = new ArrayList<RaidersHomeGameModel>();
	/** 当前用户已关注的游戏 */
	private List<RaidersHomeGameModel> attentionedList = new ArrayList<RaidersHomeGameModel>();
	/** 全部游戏 */
	private List<RaidersHomeGameModel> normalList = new ArrayList<RaidersHomeGameModel>();

	@Override
	public void objectUpdate(RaidersHomeModel model) {
		// A null source leaves all three lists as they were; a source holding an empty list
		// empties the matching list here.
		if (model != null) {
			setRecommendList(model.getRecommendList());
			setAttentionedList(model.getAttentionedList());
			setNormalList(model.getNormalList());
		}
	}

	public List<RaidersHomeGameModel> getRecommendList() {
		return recommendList;
	}

	/**
	 * 保留本对象自己的列表，只替换其中的元素；null视为空列表。
	 */
	public void setRecommendList(List<RaidersHomeGameModel> recommendList) {
		// Without this check, setRecommendList(getRecommendList()) would clear the list and then
		// add nothing.
		if (recommendList == this.recommendList) {
			return;
		}
		this.recommendList.clear();
		if (recommendList != null) {
			this.recommendList.addAll(recommendList);
		}
	}

	public List<RaidersHomeGameModel> getAttentionedList() {
		return attentionedList;
	}

	/**
	 * 保留本对象自己的列表，只替换其中的元素；null视为空列表。
	 */
	public void setAttentionedList(List<RaidersHomeGameModel> attentionedList) {
		// Same self-assignment guard as in setRecommendList.
		if (attentionedList == this.attentionedList) {
			return;
		}
		this.attentionedList.clear();
		if (attentionedList != null) {
			this.attentionedList.addAll(attentionedList);
		}
	}

	public List<RaidersHomeGameModel> getNormalList() {
		return normalList;
	}

	/**
	 * 保留本对象自己的列表，只替换其中的元素；null视为空列表。
	 */
	public void setNormalList(List<RaidersHomeGameModel> normalList) {
		// Same self-assignment guard as in setRecommendList.
		if (normalList == this.normalList) {
			return;
		}
		this.normalList.clear();
		if (normalList != null) {
			this.normalList.addAll(normalList);
		}
	}
}
