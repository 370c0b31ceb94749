package com.sina.sinaraider.sharesdk;

/**
 * Scope of a sync request; ALLWITHOUTPUSH is ALL without the push switch.
 */
public enum SyncReason {
	/**
	 * 更新全部资料
	 */
	ALL,
	/**
	 * 用户信息更新
	 */
	USER_INFO,
	/**
	 * 经验更新
	 */
	EXPERIENCE,
	/**
	 * 统计数据刷新
	 */
	STATISTICS,
	/**
	 * 开关PUSH
	 */
	PUSHSTATE,
	/**
	 * 所有的数据更新,除了PUSH
	 */
	ALLWITHOUTPUSH
}
