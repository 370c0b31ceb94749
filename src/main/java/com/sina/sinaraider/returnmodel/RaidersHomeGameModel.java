/*
 * Represents a game entry on the home list with its title, id, image, attention data, package
 * URLs, sort keys and several display flags. compareTo sorts entries by firstLetter group and then
 * by no, and toString returns that letter. getGameId and getPackageURL expose the id and URLs to
 * code that works with GamePackageModel. objectUpdate copies fields from another instance through
 * the setters.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;
import com.sina.sinaraider.requestmodel.GamePackageModel;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RaidersHomeGameModel extends BaseModel implements DbEntity<RaidersHomeGameModel>, GamePackageModel, Serializable, Comparable<RaidersHomeGameModel>{

	private static final long serialVersionUID = 1L;
	private String abstitle;
	private String absId;
	private String absImage;
	private int attentionCount;
	private boolean attentioned;
	/**
	 * Created with the object, and setPackageURL replaces its contents, so the setter keeps this
	 * same list object.
	 */
	private List<String> packageURL = new ArrayList<String>();
	/**
	 * Tie-breaker within one firstLetter group in compareTo.
	 */
	private int no;
	private String firstLetter;
	private double scanprogress;
	private String initialsEng;
	private String attendStr;
	private int showType;
	private boolean isSham = false;
	private String account;
	private boolean waitUpload;
	private boolean isChangeBg = false;
	
	public String getAbsId() {
		return absId;
	}
	public void setAbsId(String absId) {
		this.absId = absId;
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
	public int getAttentionCount() {
		return attentionCount;
	}
	public void setAttentionCount(int attentionCount) {
		this.attentionCount = attentionCount;
	}
	@Override
	public List<String> getPackageURL() {
		return packageURL;
	}
	public void setPackageURL(List<String> packageURL) {
		this.packageURL.clear();
		this.packageURL.addAll(packageURL);
	}
	public String getFirstLetter() {
		return firstLetter;
	}
	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}
	@Override
	public String toString() {
		return firstLetter;
	}
	public boolean getAttentioned() {
		return attentioned;
	}
	public void setAttentioned(boolean attentioned) {
		this.attentioned = attentioned;
	}
	public double getScanprogress() {
		return scanprogress;
	}
	public void setScanprogress(double scanprogress) {
		this.scanprogress = scanprogress;
	}
	public int getNo() {
		return no;
	}
	public void setNo(int no) {
		this.no = no;
	}
	public String getInitialsEng() {
		return initialsEng;
	}
	public void setInitialsEng(String initialsEng) {
		this.initialsEng = initialsEng;
	}
	public String getAttendStr() {
		return attendStr;
	}
	public void setAttendStr(String attendStr) {
		this.attendStr = attendStr;
	}
	
	@Override
	public void objectUpdate(RaidersHomeGameModel model) {
		if (model != null) {
			setAbsId(model.getAbsId());
			setAbstitle(model.getAbstitle());
			setAbsImage(model.getAbsImage());
			setAttentionCount(model.getAttentionCount());
			setPackageURL(model.getPackageURL());
			setNo(model.getNo());
			setFirstLetter(model.getFirstLetter());
			setAttentioned(model.getAttentioned());
			setScanprogress(model.getScanprogress());
			setShowType(model.getShowType());
			setSham(model.isSham());
			setAccount(model.getAccount());
			setWaitUpload(model.isWaitUpload());
			setChangeBg(model.isChangeBg());
			setInitialsEng(model.getInitialsEng());
		}
	}
	@Override
	public int compareTo(RaidersHomeGameModel model2) {
		// This starting value of 1 is always overwritten by one of the branches below.
		int returnResult = 1;
		if (null != this.getFirstLetter() && null != model2.getFirstLetter()) {
			if (this.getFirstLetter().equalsIgnoreCase(model2.getFirstLetter())) {
				returnResult = this.getNo() - model2.getNo();
			} else if (this.getFirstLetter().equals("@") || model2.getFirstLetter().equals("#")) {
				returnResult = -1;
			} else if (this.getFirstLetter().equals("#") || model2.getFirstLetter().equals("@")) {
				returnResult = 1;
			} else {
				returnResult = this.getFirstLetter().compareTo(model2.getFirstLetter());
			}
		} else if (null == this.getFirstLetter()) {
			returnResult = null == model2.getFirstLetter() ? 0 : 1;
		} else {
			returnResult = -1;
		}
		
		return returnResult;
	}
	public int getShowType() {
		return showType;
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}
	public boolean isSham() {
		return isSham;
	}
	public void setSham(boolean isSham) {
		this.isSham = isSham;
	}
	@Override
	public String getGameId() {
		return this.getAbsId();
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public boolean isWaitUpload() {
		return waitUpload;
	}
	public void setWaitUpload(boolean waitUpload) {
		this.waitUpload = waitUpload;
	}
	public boolean isChangeBg() {
		return isChangeBg;
	}
	public void setChangeBg(boolean isChangeBg) {
		this.isChangeBg = isChangeBg;
	}
}
