/*
 * RequestDispatcher reads these fields back while a task runs. When left null, readCache and
 * saveCache fall back to the global cacheable setting. timeout becomes both the connect and the
 * read timeout in milliseconds. dataKey names the envelope field that is parsed into the model.
 */
package com.sina.engine.base.request.builder;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求的选项。每个选项只有一个字段，调用方使用的其它名字都转到同一个字段上。
 * 引擎按请求方式、返回类型、读写缓存、超时、数据字段、上传参数、刷新和地址工作；
 * 界面提示、登录、签名、重试、分页、校验、缓存时长和标记等选项由调用方自己处理，这里只接受不保存。
 */
public class RequestBuilder {
    /**
     * Default get: parameters go in the query string.
     */
    private HttpTypeEnum httpType = HttpTypeEnum.get;
    /**
     * Default object: parseData builds a single model unless this is list.
     */
    private ReturnDataClassTypeEnum returnDataClassType = ReturnDataClassTypeEnum.object;
    /**
     * Null makes parseData return the response data unparsed, as fastjson produced it.
     */
    private Class<?> returnModelClass;
    /** null表示按全局配置是否缓存 */
    private Boolean readCache;
    /**
     * Same rule as readCache: null defers to the global cacheable config.
     */
    private Boolean saveCache;
    /** 超时，单位秒 */
    private int timeout = 20;
    /**
     * fetchNet reads this envelope field as the payload; a name missing from the response gives
     * null data and so no model.
     */
    private String dataKey = "data";
    /**
     * Final and only appended to: each setUploadParams or setExtraParams call adds to the entries
     * of earlier calls, and nothing removes any.
     */
    private final List<BasicNameValuePair> uploadParams = new ArrayList<BasicNameValuePair>();
    /**
     * When true, a memory or database hit is delivered first and the network is then fetched as
     * well.
     */
    private boolean autoRefresh;
    /**
     * A non-empty value overrides the request model's URL in TaskModel.getRequestUrl.
     */
    private String url;

    public RequestBuilder setHttpType(HttpTypeEnum httpType) {
        this.httpType = httpType;
        return this;
    }

    public HttpTypeEnum getHttpType() {
        return httpType;
    }

    /**
     * setReturnDataType and setReturnType forward here, so any of the three overwrites the same
     * field.
     */
    public RequestBuilder setReturnDataClassType(ReturnDataClassTypeEnum type) {
        this.returnDataClassType = type;
        return this;
    }

    public RequestBuilder setReturnDataType(ReturnDataClassTypeEnum type) {
        return setReturnDataClassType(type);
    }

    public RequestBuilder setReturnType(ReturnDataClassTypeEnum type) {
        return setReturnDataClassType(type);
    }

    public ReturnDataClassTypeEnum getReturnDataClassType() {
        return returnDataClassType;
    }

    /**
     * setReturnClass and setReturnDataClass forward here; passing null brings back unparsed data.
     */
    public RequestBuilder setReturnModelClass(Class<?> clazz) {
        this.returnModelClass = clazz;
        return this;
    }

    public RequestBuilder setReturnClass(Class<?> clazz) {
        return setReturnModelClass(clazz);
    }

    public RequestBuilder setReturnDataClass(Class<?> clazz) {
        return setReturnModelClass(clazz);
    }

    public Class<?> getReturnModelClass() {
        return returnModelClass;
    }

    /** 是否从数据库缓存读 */
    public RequestBuilder setReadCache(boolean readCache) {
        // Autoboxing stores a non-null Boolean, so once any read-cache setter has run, the global
        // cacheable setting no longer decides reading for this request.
        this.readCache = readCache;
        return this;
    }

    /**
     * setLoadCache, setReadCacheFirst, setLoadCacheFirst and setLocalDataEnabled all set this same
     * flag and add no ordering of their own.
     */
    public RequestBuilder setLoadCache(boolean loadCache) {
        return setReadCache(loadCache);
    }

    public RequestBuilder setReadCacheFirst(boolean readCache) {
        return setReadCache(readCache);
    }

    public RequestBuilder setLoadCacheFirst(boolean readCache) {
        return setReadCache(readCache);
    }

    public RequestBuilder setLocalDataEnabled(boolean readCache) {
        return setReadCache(readCache);
    }

    /**
     * Null means no read-cache setter was called.
     */
    public Boolean getReadCache() {
        return readCache;
    }

    /** 网络结果是否写入缓存 */
    public RequestBuilder setSaveCache(boolean saveCache) {
        // Like setReadCache, any call here takes the global setting out of play for writing.
        this.saveCache = saveCache;
        return this;
    }

    /**
     * setWriteCache, setSaveCacheEnabled and setSaveToDb all set this same flag.
     */
    public RequestBuilder setWriteCache(boolean saveCache) {
        return setSaveCache(saveCache);
    }

    public RequestBuilder setSaveCacheEnabled(boolean saveCache) {
        return setSaveCache(saveCache);
    }

    public RequestBuilder setSaveToDb(boolean saveCache) {
        return setSaveCache(saveCache);
    }

    /**
     * Null means no save-cache setter was called.
     */
    public Boolean getSaveCache() {
        return saveCache;
    }

    /** 读和写缓存一起设置 */
    public RequestBuilder setUseCache(boolean useCache) {
        // Sets both flags to the same value; setCacheEnabled and setCacheable are aliases of this.
        setReadCache(useCache);
        return setSaveCache(useCache);
    }

    public RequestBuilder setCacheEnabled(boolean useCache) {
        return setUseCache(useCache);
    }

    public RequestBuilder setCacheable(boolean useCache) {
        return setUseCache(useCache);
    }

    /** 只读缓存时不再写；false时保持原设置 */
    public RequestBuilder setCacheOnly(boolean cacheOnly) {
        // Example: setUseCache(true) then setCacheOnly(true) leaves read true and save false; a
        // later setCacheOnly(false) changes nothing.
        if (cacheOnly) {
            setReadCache(true);
            setSaveCache(false);
        }
        return this;
    }

    /**
     * Alias; false leaves both flags as they were.
     */
    public RequestBuilder setReadCacheOnly(boolean cacheOnly) {
        return setCacheOnly(cacheOnly);
    }

    /**
     * Seconds; request multiplies by 1000, so 20 gives 20000 ms. Zero means no timeout for
     * HttpURLConnection.
     */
    public RequestBuilder setTimeout(int seconds) {
        this.timeout = seconds;
        return this;
    }

    public int getTimeout() {
        return timeout;
    }

    /** 返回json中数据所在的字段名 */
    public RequestBuilder setDataKey(String dataKey) {
        this.dataKey = dataKey;
        return this;
    }

    public String getDataKey() {
        return dataKey;
    }

    /** 多段上传的字段：值为本地文件路径时上传文件，否则为普通字段 */
    public RequestBuilder setUploadParams(List<BasicNameValuePair> params) {
        // A null list is ignored; entries are appended and never replace earlier ones.
        if (params != null) {
            uploadParams.addAll(params);
        }
        return this;
    }

    public RequestBuilder setExtraParams(List<BasicNameValuePair> params) {
        return setUploadParams(params);
    }

    /**
     * Returns the live list, so changes the caller makes show up in the request.
     */
    public List<BasicNameValuePair> getUploadParams() {
        return uploadParams;
    }

    /**
     * Ignored; submit always runs tasks on the executor.
     */
    public RequestBuilder setAsync(boolean async) {
        return this;
    }

    /**
     * Ignored, as is its alias setShowErrorToast.
     */
    public RequestBuilder setShowToast(boolean showToast) {
        return this;
    }

    public RequestBuilder setShowErrorToast(boolean showToast) {
        return setShowToast(showToast);
    }

    /**
     * Ignored, as is its alias setShowProgress.
     */
    public RequestBuilder setShowLoading(boolean showLoading) {
        return this;
    }

    public RequestBuilder setShowProgress(boolean showLoading) {
        return setShowLoading(showLoading);
    }

    /**
     * setForceRefresh is an alias of this setter.
     */
    public RequestBuilder setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        return this;
    }

    public RequestBuilder setForceRefresh(boolean autoRefresh) {
        return setAutoRefresh(autoRefresh);
    }

    /** 缓存的结果交付后仍从网络刷新 */
    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    /** 对returnModel非空自动验证 */
    public RequestBuilder setAutoValidate(boolean autoValidate) {
        // Ignores its argument; parsing depends only on the return model class and return type.
        return this;
    }

    /**
     * setNeedParse and setParseResult forward to a setter that ignores its value, so they do not
     * turn parsing on or off.
     */
    public RequestBuilder setNeedParse(boolean autoValidate) {
        return setAutoValidate(autoValidate);
    }

    public RequestBuilder setParseResult(boolean autoValidate) {
        return setAutoValidate(autoValidate);
    }

    /**
     * Ignored, as is its alias setAuthRequired.
     */
    public RequestBuilder setNeedLogin(boolean needLogin) {
        return this;
    }

    public RequestBuilder setAuthRequired(boolean needLogin) {
        return setNeedLogin(needLogin);
    }

    /**
     * Ignored.
     */
    public RequestBuilder setSignEnabled(boolean signEnabled) {
        return this;
    }

    /**
     * Ignored, as is setRetry; a failed request is never repeated by the dispatcher.
     */
    public RequestBuilder setRetryEnabled(boolean retryEnabled) {
        return this;
    }

    public RequestBuilder setRetry(boolean retryEnabled) {
        return setRetryEnabled(retryEnabled);
    }

    /**
     * Ignored, as are setPagingEnabled and setLoadMore; paging lives in TaskModel.page.
     */
    public RequestBuilder setPageEnabled(boolean pageEnabled) {
        return this;
    }

    public RequestBuilder setPagingEnabled(boolean pageEnabled) {
        return setPageEnabled(pageEnabled);
    }

    public RequestBuilder setLoadMore(boolean pageEnabled) {
        return setPageEnabled(pageEnabled);
    }

    /**
     * Ignored.
     */
    public RequestBuilder setEnabled(boolean enabled) {
        return this;
    }

    /**
     * Ignored; nothing here keeps a cache lifetime.
     */
    public RequestBuilder setCacheTime(long cacheTime) {
        return this;
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Alias of setUrl.
     */
    public RequestBuilder setRequestUrl(String url) {
        return setUrl(url);
    }

    /**
     * Ignored; setRequestType, setRequestMode and setRequestOption forward here, so setRequestType
     * does not change httpType.
     */
    public RequestBuilder setRequestTag(Object tag) {
        return this;
    }

    public RequestBuilder setRequestType(Object tag) {
        return setRequestTag(tag);
    }

    public RequestBuilder setRequestMode(Object tag) {
        return setRequestTag(tag);
    }

    public RequestBuilder setRequestOption(Object tag) {
        return setRequestTag(tag);
    }
}
