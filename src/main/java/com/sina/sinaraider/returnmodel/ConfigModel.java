/*
 * Configuration entity with no fields; its objectUpdate is empty, so updating it from another
 * instance changes nothing.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;

/**
 * 应用配置
 */
public class ConfigModel extends BaseModel implements DbEntity<ConfigModel> {
    private static final long serialVersionUID = 1L;

    @Override
    public void objectUpdate(ConfigModel newEntity) {
    }
}
