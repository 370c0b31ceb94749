/*
 * Connects the recommend request to the fragment's object database. On success, a page-1 result
 * first runs clearCache, and every result is then saved through saveToCache. On a cache load, the
 * first stored model becomes the task's return model; when nothing is stored it stays unset.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.task.BaseTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.QAListRecommendModel;

import java.util.List;

class RecommendRequestCallback extends BaseTaskCallback {
	final QaRecommendFragment fragment;

	RecommendRequestCallback(QaRecommendFragment qaRecommendFragment) {
		this.fragment = qaRecommendFragment;
	}

	@Override
	public void onSuccess(TaskModel task) {
		if (task.getPage() == 1) {
			fragment.clearCache();
		}

		QAListRecommendModel returnModel2 = (QAListRecommendModel) task.getReturnModel();
		fragment.saveToCache(returnModel2);
	}

	@Override
	public void onLoadCache(TaskModel task) {
		List<QAListRecommendModel> list = fragment.loadCachedList();
		if (list != null && list.size() > 0) {
			task.setReturnModel(list.get(0));
		}
	}
}
