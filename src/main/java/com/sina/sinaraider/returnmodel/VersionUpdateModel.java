/*
 * Plain data describing the newest app version that an update check reports: an int version code,
 * its name, a download address and release notes. The model does not compare versions itself, and
 * versionCode stays 0 if it is never set.
 */
package com.sina.sinaraider.returnmodel;

/**
 * 版本更新检查的返回结果：服务器上的最新版本
 */
public class VersionUpdateModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	/** 最新版本号 */
	private int versionCode;
	/** 最新版本名 */
	private String versionName;
	/** 下载地址 */
	private String downloadUrl;
	/** 更新说明 */
	private String description;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
