/*
 * One feedback reply stored as a DbEntity, holding the reply text and a long timestamp.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;

/**
 * 一条问题反馈，以回复内容和时间戳作为唯一判断依据
 */
public class FeedBackModel extends BaseModel implements DbEntity<FeedBackModel> {
	private static final long serialVersionUID = 1L;
	/** 回复内容 */
	private String replyStr;
	/** 时间戳 */
	private long time;

	/**
	 * Copies both the reply text and the time from the given model; a null model leaves this
	 * object as it is.
	 */
	@Override
	public void objectUpdate(FeedBackModel model) {
		if (model != null) {
			setReplyStr(model.getReplyStr());
			setTime(model.getTime());
		}
	}

	public String getReplyStr() {
		return replyStr;
	}

	public void setReplyStr(String replyStr) {
		this.replyStr = replyStr;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
