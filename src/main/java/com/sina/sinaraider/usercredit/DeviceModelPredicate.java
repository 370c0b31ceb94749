/*
 * db4o query predicate that selects StatisticsModel records whose device id matches the id
 * returned by the writer's manager.
 */
package com.sina.sinaraider.usercredit;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.StatisticsModel;

class DeviceModelPredicate extends Predicate<StatisticsModel> {
    
    final StatisticsWriter writer;

    DeviceModelPredicate(StatisticsWriter writer) {
        this.writer = writer;
    } 

    @Override
    public boolean match(StatisticsModel candidate) {
        // A null candidate never matches, and the comparison ignores case, so "ABC" and "abc"
        // count as the same device.
        if ((candidate != null) && candidate.getDeviceId().equalsIgnoreCase(writer.manager.getDeviceId())) {
            return true;
        }
        return false;
    }
}
