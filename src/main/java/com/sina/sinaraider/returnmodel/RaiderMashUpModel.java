/*
 * Gathers one game's guide summary as a stored entity that also serves as a GamePackageModel
 * through getGameId and getPackageURL. It holds the game's id, name, icon, download address,
 * button-hiding and follow flags, package names, recommended guides and guide categories.
 * objectUpdate refreshes every field from another instance. Each of the three lists is this
 * object's own ArrayList, created with the object; its setter only replaces the contents, so list
 * references taken earlier stay valid and the lists are never null.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;
import com.sina.sinaraider.requestmodel.GamePackageModel;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏的攻略汇总：游戏信息、推荐攻略、攻略分类
 */
public class RaiderMashUpModel extends BaseModel implements DbEntity<RaiderMashUpModel>, GamePackageModel {
	private static final long serialVersionUID = 1L;
	/** 游戏id */
	private String gameId;
	/** 游戏名称 */
	private String abstitle;
	/** 游戏图标 */
	private String absImage;
	/** 下载地址 */
	private String buyAddress;
	/** 隐藏下载按钮 */
	private boolean hidenAction;
	/** 服务器上当前用户已关注 */
	private boolean attentioned;
	/** 游戏包名 */
	private List<String> packageURL = new ArrayList<String>();
	/** 推荐攻略 */
	private List<RaiderRecommendItemModel> recommendList = new ArrayList<RaiderRecommendItemModel>();
	/** 攻略分类 */
	private List<RaiderClassifyModel> raidersClassList = new ArrayList<RaiderClassifyModel>();

	@Override
	public void objectUpdate(RaiderMashUpModel model) {
		// A null source changes nothing; otherwise all nine fields are overwritten, both booleans
		// included.
		if (model != null) {
			setGameId(model.getGameId());
			setAbstitle(model.getAbstitle());
			setAbsImage(model.getAbsImage());
			setBuyAddress(model.getBuyAddress());
			setHidenAction(model.getHidenAction());
			setAttentioned(model.getAttentioned());
			// The three list setters copy the source's elements into the lists this object already
			// holds, so no list object is shared between the two models.
			setPackageURL(model.getPackageURL());
			setRecommendList(model.getRecommendList());
			setRaidersClassList(model.getRaidersClassList());
		}
	}

	@Override
	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public void setAbstitle(String abstitle) {
		this.abstitle = abstitle;
	}

	public String getAbsImage() {
		return absImage;
	}

	public void setAbsImage(String absImage) {
		this.absImage = absImage;
	}

	public String getBuyAddress() {
		return buyAddress;
	}

	public void setBuyAddress(String buyAddress) {
		this.buyAddress = buyAddress;
	}

	public boolean getHidenAction() {
		return hidenAction;
	}

	public void setHidenAction(boolean hidenAction) {
		this.hidenAction = hidenAction;
	}

	public boolean getAttentioned() {
		return attentioned;
	}

	public void setAttentioned(boolean attentioned) {
		this.attentioned = attentioned;
	}

	/**
	 * Returns the live list, so a caller sees later setPackageURL changes and any edits it makes
	 * land directly in this model.
	 */
	@Override
	public List<String> getPackageURL() {
		return packageURL;
	}

	/**
	 * 保留本对象自己的列表，只替换其中的元素；null视为空列表。
	 */
	public void setPackageURL(List<String> packageURL) {
		// Guards the clear below: setPackageURL(getPackageURL()) would otherwise empty the list
		// and then have nothing left to copy.
		if (packageURL == this.packageURL) {
			return;
		}
		this.packageURL.clear();
		if (packageURL != null) {
			this.packageURL.addAll(packageURL);
		}
	}

	public List<RaiderRecommendItemModel> getRecommendList() {
		return recommendList;
	}

	/**
	 * 保留本对象自己的列表，只替换其中的元素；null视为空列表。
	 */
	public void setRecommendList(List<RaiderRecommendItemModel> recommendList) {
		// Same self-assignment guard as in setPackageURL.
		if (recommendList == this.recommendList) {
			return;
		}
		this.recommendList.clear();
		if (recommendList != null) {
			this.recommendList.addAll(recommendList);
		}
	}

	public List<RaiderClassifyModel> getRaidersClassList() {
		return raidersClassList;
	}

	/**
	 * 保留本对象自己的列表，只替换其中的元素；null视为空列表。
	 */
	public void setRaidersClassList(List<RaiderClassifyModel> raidersClassList) {
		// Same self-assignment guard as in setPackageURL.
		if (raidersClassList == this.raidersClassList) {
			return;
		}
		this.raidersClassList.clear();
		if (raidersClassList != null) {
			this.raidersClassList.addAll(raidersClassList);
		}
	}
}
