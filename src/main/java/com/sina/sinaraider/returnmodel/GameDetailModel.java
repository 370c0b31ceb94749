/*
 * Game detail page data that is read from responses, stored locally as a DbEntity, and exposes its
 * package names through GamePackageModel. gameId is not part of the response data; callers set it,
 * and getId returns it as the lookup key while fastjson leaves getId out of serialized output.
 * Four list fields are allocated once and only refilled in place by their setters, so lists handed
 * out by getters keep tracking later updates. objectUpdate copies every field from another
 * instance, including list contents.
 */
package com.sina.sinaraider.returnmodel;

import com.alibaba.fastjson.annotation.JSONField;
import com.sina.engine.base.db4o.DbEntity;
import com.sina.sinaraider.requestmodel.GamePackageModel;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情：基本信息、截图、介绍、优缺点、下载和分享
 * 按游戏id（gameId，由页面设置）保存在本地数据库。
 */
public class GameDetailModel extends BaseModel implements DbEntity<GameDetailModel>, GamePackageModel {
	private static final long serialVersionUID = 1L;
	/** 游戏id，本地设置 */
	private String gameId;
	/** 游戏名称 */
	private String abstitle;
	/** 游戏图标 */
	private String absImage;
	/** 游戏类型 */
	private String type;
	/** 安装包大小 */
	private String size;
	/** 截图地址 */
	private ArrayList<String> screenshot = new ArrayList<String>();
	/** 游戏介绍 */
	private String introduction;
	/** 优点 */
	private List<String> advantageList = new ArrayList<String>();
	/** 缺点 */
	private List<String> disadvantageList = new ArrayList<String>();
	/** 价格，空则不显示 */
	private String price;
	/** 下载地址 */
	private String buyAddress;
	/** 分享地址 */
	private String shareUrl;
	/** 游戏包名 */
	private List<String> packageURL = new ArrayList<String>();

	/**
	 * Copies all thirteen fields in declaration order; scalars are overwritten even with null, and
	 * each list is cleared then refilled, so an incoming empty list empties this one too. gameId
	 * is copied as well, so the source must carry the same id or this object's lookup key changes.
	 * A null model is ignored.
	 */
	@Override
	public void objectUpdate(GameDetailModel model) {
		if (model != null) {
			setGameId(model.getGameId());
			setAbstitle(model.getAbstitle());
			setAbsImage(model.getAbsImage());
			setType(model.getType());
			setSize(model.getSize());
			setScreenshot(model.getScreenshot());
			setIntroduction(model.getIntroduction());
			setAdvantageList(model.getAdvantageList());
			setDisadvantageList(model.getDisadvantageList());
			setPrice(model.getPrice());
			setBuyAddress(model.getBuyAddress());
			setShareUrl(model.getShareUrl());
			setPackageURL(model.getPackageURL());
		}
	}

	/**
	 * Overrides the GamePackageModel accessor; returns null until a caller sets the id.
	 */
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * Returns the live held list, so changes the caller makes go straight into this object.
	 */
	public ArrayList<String> getScreenshot() {
		return screenshot;
	}

	/**
	 * 保留本对象自己的列表，只替换其中的元素；null视为空列表。
	 */
	public void setScreenshot(ArrayList<String> screenshot) {
		// Without this identity check, passing the list from getScreenshot would clear it first
		// and addAll would then copy nothing.
		if (screenshot == this.screenshot) {
			return;
		}
		this.screenshot.clear();
		if (screenshot != null) {
			this.screenshot.addAll(screenshot);
		}
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public List<String> getAdvantageList() {
		return advantageList;
	}

	/**
	 * 保留本对象自己的列表，只替换其中的元素；null视为空列表。
	 */
	public void setAdvantageList(List<String> advantageList) {
		if (advantageList == this.advantageList) {
			return;
		}
		this.advantageList.clear();
		if (advantageList != null) {
			this.advantageList.addAll(advantageList);
		}
	}

	public List<String> getDisadvantageList() {
		return disadvantageList;
	}

	/**
	 * 保留本对象自己的列表，只替换其中的元素；null视为空列表。
	 */
	public void setDisadvantageList(List<String> disadvantageList) {
		if (disadvantageList == this.disadvantageList) {
			return;
		}
		this.disadvantageList.clear();
		if (disadvantageList != null) {
			this.disadvantageList.addAll(disadvantageList);
		}
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBuyAddress() {
		return buyAddress;
	}

	public void setBuyAddress(String buyAddress) {
		this.buyAddress = buyAddress;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * Returns the live held list; it is never null because setPackageURL only clears and refills
	 * it.
	 */
	@Override
	public List<String> getPackageURL() {
		return packageURL;
	}

	/**
	 * 保留本对象自己的列表，只替换其中的元素；null视为空列表。
	 */
	public void setPackageURL(List<String> packageURL) {
		if (packageURL == this.packageURL) {
			return;
		}
		this.packageURL.clear();
		if (packageURL != null) {
			this.packageURL.addAll(packageURL);
		}
	}

	/**
	 * 本地数据库中用来查找这条详情的id，即gameId
	 */
	@JSONField(serialize = false)
	public String getId() {
		return gameId;
	}
}
