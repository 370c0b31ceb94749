/*
 * Keeps a device id, a first-launch flag and the time of the first launch. objectUpdate copies all
 * three from another instance and ignores null.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;

public class StatisticsModel extends BaseModel implements DbEntity<StatisticsModel>{
	private String deviceId;
	/**
	 * A new instance reports a first launch until setFirstLaunch(false) or objectUpdate changes
	 * it.
	 */
	private boolean firstLaunch = true;
	/**
	 * This is a boxed Long, so it stays null until a value is set.
	 */
	private Long firstLaunchTimestamp;

	@Override
	public void objectUpdate(StatisticsModel model) {
		if(model != null){
			setDeviceId(model.getDeviceId());
			setFirstLaunch(model.isFirstLaunch());
			setFirstLaunchTimestamp(model.getFirstLaunchTimestamp());
		}
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public boolean isFirstLaunch() {
		return firstLaunch;
	}

	public void setFirstLaunch(boolean firstLaunch) {
		this.firstLaunch = firstLaunch;
	}

	public Long getFirstLaunchTimestamp() {
		return firstLaunchTimestamp;
	}

	public void setFirstLaunchTimestamp(Long firstLaunchTimestamp) {
		this.firstLaunchTimestamp = firstLaunchTimestamp;
	}
}
