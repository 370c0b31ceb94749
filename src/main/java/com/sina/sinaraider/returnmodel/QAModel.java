/*
 * Describes one question in a list: its id, title, image and answer counts, a list of answers, a
 * game and a head image URL, plus a hot flag that picks its label.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;
import java.util.ArrayList;

public class QAModel extends BaseModel implements DbEntity<QAModel>{
	private static final long serialVersionUID = 1L;
	private String absId;
	private String abstitle;
	private int imageCount;
	private int answerCount;
	private ArrayList<AnswerModel> answerList = new ArrayList<AnswerModel>();
	private boolean mIsHot;
	private QAGameModel gameInfo;
	private String headUrl;

	@Override
	public void objectUpdate(QAModel model) {
		if (model != null) {
			setAbsId(model.getAbsId());
			setAbstitle(model.getAbstitle());
			setGameInfo(model.getGameInfo());
			setImageCount(model.getImageCount());
			setAnswerCount(model.getAnswerCount());
			setAnswerList(model.getAnswerList());
			setHeadUrl(model.getHeadUrl());
		}
		
	}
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
	
	public QAGameModel getGameInfo() {
		return gameInfo;
	}
	public void setGameInfo(QAGameModel gameInfo) {
		// Stores the reference as given, so the game model is shared with the source.
		this.gameInfo = gameInfo;
	}
	public int getImageCount() {
		return imageCount;
	}
	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}
	public int getAnswerCount() {
		return answerCount;
	}
	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}
	public ArrayList<AnswerModel> getAnswerList() {
		return answerList;
	}
	public void setAnswerList(ArrayList<AnswerModel> answerList) {
		// Clears and refills the one list this model owns. A null argument makes addAll throw
		// after the list is already empty.
		this.answerList.clear();
		this.answerList.addAll(answerList);
	}
	
	
	public boolean ismIsHot() {
		return mIsHot;
	}
	public void setmIsHot(boolean mIsHot) {
		this.mIsHot = mIsHot;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	
	@Override
	public String toString() {
		return mIsHot ? "热门问题" : "最新问题";
	}
}
