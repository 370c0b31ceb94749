package com.sina.sinaraider.usercredit;

import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.sinaraider.returnmodel.StatisticsModel;

/**
 * Writes one device model to the statistics database on a background thread. The stored model of
 * the same device (DeviceModelPredicate) is updated in place; without one the model is stored as
 * a new entry.
 */
class StatisticsWriter implements Runnable {

    final StatisticsManager manager;
    final StatisticsModel model;

    StatisticsWriter(StatisticsManager manager, StatisticsModel model) {
        this.manager = manager;
        this.model = model;
    }

    @Override
    public void run() {
        if (model == null || model.getDeviceId() == null) {
            return;
        }
        ObjectDatabase odb = new ObjectDatabase(manager.getDbName());
        try {
            odb.open();
            odb.update(model, new DeviceModelPredicate(this));
        } finally {
            odb.close();
        }
    }

}
