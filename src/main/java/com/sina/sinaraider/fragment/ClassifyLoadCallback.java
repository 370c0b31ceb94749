/*
 * Connects the request task's cache hooks to the fragment's object database. Saving writes each
 * returned model, stamped with the fragment's class id. Loading hands the task the stored page
 * that the fragment currently needs.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.request.task.BaseTaskCallback;
import com.sina.sinaraider.returnmodel.RaiderClassifyContentModel;

import java.util.List;

class ClassifyLoadCallback extends BaseTaskCallback {

	final RaiderClassifyContentFragment fragment;

	ClassifyLoadCallback(RaiderClassifyContentFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onSaveCache(TaskModel taskModel) {
		// A first-page result starts a fresh listing, so clearCache runs before the new models are
		// written.
		if (taskModel.getPage() == 1) {
			fragment.clearCache();
		}
		List<RaiderClassifyContentModel> models = (List<RaiderClassifyContentModel>) taskModel.getReturnModel();
		if (models != null) {
			for (RaiderClassifyContentModel model : models) {
				// The class id is stamped on each model before it is stored, so stored rows carry
				// the class they were fetched for.
				model.setClassId(fragment.classId);
				fragment.saveModel(model);
			}
		}
	}

	@Override
	public void onLoadCache(TaskModel taskModel) {
		// hand stored models to the task when there are any
		List<RaiderClassifyContentModel> models = fragment.loadCachedModels();
		if (models.size() > 0) {
			taskModel.setReturnModel(models);
		}
	}

}
