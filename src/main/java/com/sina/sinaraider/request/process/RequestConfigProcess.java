/*
 * Fetches the app configuration and keeps it available offline. requestConfig submits a network
 * request whose task callback, ConfigRequestCallback, writes the result into the config db4o
 * database via saveConfig. getConfig reads the config back from three sources in order: the
 * dispatcher's memory cache, then that database, then a bundled asset file. It moves to the next
 * source on null or on any exception, and returns null only if all three fail.
 */
package com.sina.sinaraider.request.process;

import com.alibaba.fastjson.JSON;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.engine.base.db4o.Querier;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.manager.EngineManager;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.cache.MemoryCache;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.RequestModel;
import com.sina.engine.base.request.util.AppProperties;
import com.sina.engine.base.request.util.ContentReader;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.ConfigModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestConfigProcess {


    /**
     * 请求配置信息
     */
    public static void requestConfig(RequestResultCallback resultCallback) {
        // getConfig builds the same factory request to derive its memory-cache key.
        RequestModel model = RequestModelFactory.newConfigRequest();
        RequestBuilder rb = new RequestBuilder().
                setHttpType(HttpTypeEnum.get). // 请求方法
                setReadCache(true). // 读缓存
                setWriteCache(true). // 写缓存
                setAutoValidate(true). // 对returnModel非空自动验证
                setTimeout(ApiConstants.CONFIG_TIMEOUT). // 请求超时时间
                setReturnDataClassType(ReturnDataClassTypeEnum.object). // 返回model类型 (list or object)
                setReturnModelClass(ConfigModel.class);
        // isRefresh true forces a network fetch, and page 2 does not change that routing. Cache
        // reads and writes and auto-validation are enabled, and ConfigRequestCallback persists the
        // result to the database.
        RequestTaskHelper.sendRequest(true, 2, model, rb, resultCallback, new ConfigRequestCallback());
    }

    public static ConfigModel getConfig() {
        ConfigModel model = null;
        //try load memory cache first
        try {
            // Any exception here is swallowed, including a cast failure on a cached value that is
            // not a ConfigModel, so the database is tried next.
            String path = AppProperties.getCacheKey(RequestModelFactory.newConfigRequest());
            MemoryCache memoryCache = EngineManager.getInstance().getDispatcher().memoryCache;
            if (memoryCache.get(path) != null) {
                model = (ConfigModel) memoryCache.get(path).getMemoryModel();
            }

        } catch (Exception e) {
        }

        // then load db cache if needed.
        if (model == null) {
            try {
                model = loadConfigFromDb();
            } catch (Exception e) {
            }
        }
        // then load default config from asset
        if (model == null) {
            try {
                model = loadConfigFromAsset();
            } catch (Exception e) {
            }
        }
        return model;
    }


    /**
     * 存储配置信息
     */
    public static void saveConfig(final Object obj) {
        // A value that is not a ConfigModel, or any database error, is silently ignored.
        try {
            final ConfigModel newData = (ConfigModel) obj;
            ObjectDatabase db = new ObjectDatabase(DBConstant.CONFIG_NAME.getPath());
            db.open();
            // The querier matches any stored ConfigModel, so the update is matched on type alone,
            // not on any field of the model.
            db.update(newData, new Querier() {
                @Override
                public boolean match(Object candidate) {
                    return candidate instanceof ConfigModel;
                }
            }, ConfigModel.class.getName());
            db.close();

        } catch (Exception e) {
        }
    }

    /**
     * 从db缓存中获取config
     */
    public static ConfigModel loadConfigFromDb() {
        ConfigModel res = null;
        try {
            ObjectDatabase db = new ObjectDatabase(DBConstant.CONFIG_NAME.getPath());
            db.open();
            List<ConfigModel> models = db.query(new Querier() {
                @Override
                public boolean match(Object candidate) {
                    return candidate instanceof ConfigModel;
                }
            });

            // If several ConfigModel objects are stored, the first one the query returns is used;
            // an empty database yields null.
            if (models.size() > 0) {
                res = models.get(0);
            }
            db.close();

        } catch (Exception e) {
        }
        return res;
    }

    /**
     * 从asset目录获取默认的config
     */
    public static ConfigModel loadConfigFromAsset() {
        // The asset is expected to hold a JSON object whose "data" member is the config; fastjson
        // parses that member into ConfigModel.
        String path = "file:///android_asset/config_loacl.txt";
        String json = ContentReader.read(path, null);

        try {
            JSONObject object = new JSONObject(json);
            // A missing or null "data" member, or malformed JSON, ends in null, so getConfig
            // reports no config.
            if (!object.isNull("data")) {
                return JSON.parseObject(object.getJSONObject("data").toString(), ConfigModel.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return null;
    }
}
