/*
 * Holds one standalone game's home page data as a stored entity: the game id, game info,
 * shortcuts, paged recommendations, official activities and guide categories. Each list setter
 * puts a fresh ArrayList copy into the field rather than refilling the old list. A list taken from
 * a getter before a set therefore keeps the old contents. objectUpdate refreshes all six fields
 * through those setters and shares the gameInfo object with the source by reference.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 单机游戏主页数据，按游戏id保存
 */
public class SingleGameModel extends BaseModel implements DbEntity<SingleGameModel> {
	private static final long serialVersionUID = 1L;
	/** 游戏id */
	private String gameId;
	/** 游戏名称等 */
	private GameInfo gameInfo;
	/** 快捷入口 */
	private List<SingleGameShortcutItemModel> shortcutList = new ArrayList<SingleGameShortcutItemModel>();
	/** 推荐内容（分页） */
	private List<SingleGameRecommendModel> recommendList = new ArrayList<SingleGameRecommendModel>();
	/** 官方活动 */
	private List<RaiderOfficialActivityModel> activityList = new ArrayList<RaiderOfficialActivityModel>();
	/** 攻略分类 */
	private List<RaiderClassifyModel> raidersClassList = new ArrayList<RaiderClassifyModel>();

	@Override
	public void objectUpdate(SingleGameModel model) {
		// A null source changes nothing; otherwise each list becomes a new copy of the source's
		// list, so the two models never share a list object.
		if (model != null) {
			setGameId(model.getGameId());
			setGameInfo(model.getGameInfo());
			setShortcutList(model.getShortcutList());
			setRecommendList(model.getRecommendList());
			setActivityList(model.getActivityList());
			setRaidersClassList(model.getRaidersClassList());
		}
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public GameInfo getGameInfo() {
		return gameInfo;
	}

	public void setGameInfo(GameInfo gameInfo) {
		this.gameInfo = gameInfo;
	}

	public List<SingleGameShortcutItemModel> getShortcutList() {
		return shortcutList;
	}

	public void setShortcutList(List<SingleGameShortcutItemModel> shortcutList) {
		// A new list is made on every call, and setShortcutList(getShortcutList()) still works
		// because copy() reads the old list before the field is reassigned.
		this.shortcutList = copy(shortcutList);
	}

	public List<SingleGameRecommendModel> getRecommendList() {
		return recommendList;
	}

	public void setRecommendList(List<SingleGameRecommendModel> recommendList) {
		this.recommendList = copy(recommendList);
	}

	public List<RaiderOfficialActivityModel> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<RaiderOfficialActivityModel> activityList) {
		this.activityList = copy(activityList);
	}

	public List<RaiderClassifyModel> getRaidersClassList() {
		return raidersClassList;
	}

	public void setRaidersClassList(List<RaiderClassifyModel> raidersClassList) {
		this.raidersClassList = copy(raidersClassList);
	}

	/** 列表属性保存自己的一份，null当作空列表 */
	private static <T> List<T> copy(List<T> list) {
		// For example, a list of three items gives a new ArrayList holding the same three item
		// objects, and null gives an empty list, so the list fields never become null.
		return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
	}
}
