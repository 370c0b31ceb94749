/*
 * Orders search history entries newest first by record time.
 */
package com.sina.sinaraider.request.process;

import com.sina.sinaraider.requestmodel.SearchHistoryModel;

import java.util.Comparator;

 class RecordTimeComparator implements Comparator {


	@Override
	public int compare(Object o1, Object o2) {
		// Raw Comparator: any argument that is not a SearchHistoryModel raises ClassCastException.
		return compareRecordTime((SearchHistoryModel)o1, (SearchHistoryModel)o2);
	}
	// 按记录时间倒序，最新的在前
	public int compareRecordTime(SearchHistoryModel o1, SearchHistoryModel o2) {
		long time1 = o1.getRecordTime();
		long time2 = o2.getRecordTime();
		// Explicit comparisons avoid narrowing a long difference to int. Example: times 100 and
		// 200 give 1, so the entry at 100 sorts after the one at 200.
		return time2 > time1 ? 1 : (time2 < time1 ? -1 : 0);

	}
}
