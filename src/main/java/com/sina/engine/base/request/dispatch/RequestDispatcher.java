/*
 * Runs each submitted task on a four-thread pool and walks its task orders until one source
 * settles it: a memory-cache hit, a database hit, or a network request. Every run ends with one
 * final delivery. A cache hit that needs refreshing is delivered first and then fetched again from
 * the network, so callers can get two results. Each delivery posts a TaskModel copy to the main
 * looper. Successful network data is parsed with fastjson and, when saving is on, written to the
 * memory cache and to CacheStore; local errors become result -1.
 */
package com.sina.engine.base.request.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sina.engine.base.config.RequestConfig;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.log.Logger;
import com.sina.engine.base.manager.EngineManager;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.cache.MemoryCache;
import com.sina.engine.base.request.callback.DataBackCallback;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.request.task.BaseTaskCallback;
import com.sina.engine.base.request.util.AppProperties;
import com.sina.engine.base.request.util.ContentReader;

import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务分发：在后台线程按任务的取数顺序从内存、数据库或网络取数据，结果在界面线程回调
 */
public class RequestDispatcher {
    /**
     * The result code the server envelope must carry for data to count as success; cache hits are
     * tagged with it too.
     */
    public static final String RESULT_SUCCESS = "200";
    /** 网络或解析出错时的结果码 */
    public static final String RESULT_NET_ERROR = "-1";

    /**
     * Filled only by successful network results when saving is on, and emptied by release.
     */
    public final MemoryCache memoryCache = new MemoryCache();

    /**
     * At most four tasks run at once; later submits wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Bound to the main looper, so deliveries run on the UI thread whichever pool thread made
     * them.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * The same key serves the memory cache and CacheStore; it is derived from the request model by
     * AppProperties.
     */
    public String buildMapKey(TaskModel task) {
        return AppProperties.getCacheKey(task.getRequestModel());
    }

    public void submit(final TaskModel task, final RequestResultCallback resultCallback,
                       final BaseTaskCallback taskCallback) {
        // Marked running before queueing, so the task reads as busy even while it waits for a free
        // thread.
        task.setTaskRun(true);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(task, resultCallback, taskCallback);
            }
        });
    }

    private void execute(TaskModel task, RequestResultCallback resultCallback, BaseTaskCallback taskCallback) {
        // An empty order list skips every source and still delivers once, with whatever result the
        // task already holds.
        for (TaskTypeEnum type : task.getTaskOrders()) {
            // Recorded before each attempt so a delivered copy names the source that produced it.
            task.setTaskType(type);
            if (type == TaskTypeEnum.getMemory) {
                MemoryCache.Entry entry = memoryCache.get(task.getMapKey());
                // On a miss the loop moves on to the next order.
                if (entry != null) {
                    task.setResult(RESULT_SUCCESS);
                    task.setReturnModel(entry.getMemoryModel());
                    // Without a refresh the hit is final and goes out in the single delivery after
                    // the loop.
                    if (!refreshesAfterCache(task)) {
                        break;
                    }
                    // 先交付内存的结果，再从网络刷新
                    deliver(task, resultCallback, taskCallback);
                    // Tagged again before the fetch, so the final delivery names the network as
                    // its source even when the fetch fails.
                    task.setTaskType(TaskTypeEnum.getNet);
                    fetchNet(task, taskCallback);
                    break;
                }
            } else if (type == TaskTypeEnum.getDb) {
                // A db order always ends the loop: a miss or a refreshing hit goes to the network,
                // so orders after getDb are never reached.
                if (loadFromDb(task, taskCallback)) {
                    if (!refreshesAfterCache(task)) {
                        break;
                    }
                    // 先交付数据库的结果，再从网络刷新
                    deliver(task, resultCallback, taskCallback);
                    task.setTaskType(TaskTypeEnum.getNet);
                }
                fetchNet(task, taskCallback);
                break;
            } else {
                // getNet, and any other value, fetches from the network and ends the loop.
                fetchNet(task, taskCallback);
                break;
            }
        }
        // Cleared before the final copy, so that delivery shows the task as finished; an earlier
        // refresh delivery carries taskRun true.
        task.setTaskRun(false);
        deliver(task, resultCallback, taskCallback);
    }

    /**
     * 缓存的结果交付后是否再从网络刷新：首页从数据库取时，或请求选项要求刷新时
     */
    private boolean refreshesAfterCache(TaskModel task) {
        // Either flag is enough: the task's own auto-refresh mark or the builder's autoRefresh
        // option.
        return task.getIsAuToRefresh() || task.getRequestBuilder().isAutoRefresh();
    }

    private boolean readsCache(RequestBuilder builder) {
        Boolean read = builder.getReadCache();
        // Null means no setter was called, so the global config decides; a missing config counts
        // as not cacheable.
        return read == null ? isCacheable() : read;
    }

    private boolean savesCache(RequestBuilder builder) {
        Boolean save = builder.getSaveCache();
        return save == null ? isCacheable() : save;
    }

    private boolean isCacheable() {
        RequestConfig config = EngineManager.getInstance().getConfig();
        return config != null && config.isCacheable();
    }

    /**
     * 先由任务回调读本地数据，没有时读引擎的数据库缓存
     */
    private boolean loadFromDb(TaskModel task, BaseTaskCallback taskCallback) {
        // With reading off, the db step is a miss and the task goes to the network.
        if (!readsCache(task.getRequestBuilder())) {
            return false;
        }
        if (taskCallback != null) {
            // The task callback goes first and may set a return model itself; if it does,
            // CacheStore is not consulted.
            taskCallback.onLoadCache(task);
        }
        if (task.getReturnModel() == null) {
            String json = EngineManager.getInstance().getCacheStore().get(task.getMapKey());
            if (json != null) {
                // Stored JSON that no longer fits the model class is logged and treated as a miss
                // instead of failing the task.
                try {
                    task.setReturnModel(parseData(task.getRequestBuilder(), JSON.parse(json)));
                } catch (Exception e) {
                    Logger.log("cache parse failed: " + task.getMapKey() + " " + e);
                }
            }
        }
        // Example: no model from the callback and no stored json leaves returnModel null, so this
        // returns false and the network is tried.
        if (task.getReturnModel() != null) {
            task.setResult(RESULT_SUCCESS);
            return true;
        }
        return false;
    }

    private void fetchNet(TaskModel task, BaseTaskCallback taskCallback) {
        RequestBuilder builder = task.getRequestBuilder();
        Object data;
        try {
            // The body must parse to an object envelope with result, message and the data field
            // named by dataKey; anything else throws and ends up in the catch.
            JSONObject envelope = JSON.parseObject(request(task));
            task.setResult(envelope.getString("result"));
            task.setMessage(envelope.getString("message"));
            // Data is taken before the success check so the error path below can still parse it.
            data = envelope.get(builder.getDataKey());
            if (RESULT_SUCCESS.equals(task.getResult())) {
                // 成功的数据与模型不合时，与请求失败一样处理
                task.setReturnModel(parseData(builder, data));
            }
        } catch (Exception e) {
            Logger.log("request failed: " + task.getRequestUrl() + " " + e);
            // Network, HTTP and parse errors all become result -1 with the exception message; a
            // returnModel set earlier, such as from a cache hit, is not cleared.
            task.setResult(RESULT_NET_ERROR);
            task.setMessage(e.getMessage());
            if (taskCallback != null) {
                // onFallback runs before onFailure, and only on this exception path, not when the
                // server returns an error code.
                taskCallback.onFallback(task);
                taskCallback.onFailure(task);
            }
            // Returns before the save step, so a failed request never overwrites the memory or
            // database cache.
            return;
        }
        // Reached when the server answered with a code other than 200.
        if (!RESULT_SUCCESS.equals(task.getResult())) {
            // 出错的结果只在服务器同时给了数据时带回（如登录的封禁、gtoken检查的失效）
            try {
                // Parse errors are only logged here, so the task keeps the server's result code
                // and message.
                task.setReturnModel(parseData(builder, data));
            } catch (Exception e) {
                Logger.log("parse failed: " + task.getRequestUrl() + " " + e);
            }
            if (taskCallback != null) {
                taskCallback.onFailure(task);
            }
            return;
        }
        if (taskCallback != null) {
            // onSuccess runs before the save step, so it sees the parsed model before either cache
            // does.
            taskCallback.onSuccess(task);
        }
        // Memory keeps the parsed model while the database keeps the raw data serialized again, so
        // the db path runs parseData once more when it reads.
        if (savesCache(builder)) {
            memoryCache.put(task.getMapKey(), task.getReturnModel());
            // Absent data is not written to the database, and memoryCache.put already skips a null
            // model.
            if (data != null) {
                EngineManager.getInstance().getCacheStore().put(task.getMapKey(), JSON.toJSONString(data));
            }
            if (taskCallback != null) {
                taskCallback.onSaveCache(task);
            }
        }
    }

    private Object parseData(RequestBuilder builder, Object data) {
        // Null data stays null whatever the class, so a response without the data field leaves no
        // model.
        if (data == null) {
            return null;
        }
        Class<?> clazz = builder.getReturnModelClass();
        // generic without a model class stays unparsed; with one (EmptyReturnModel) it is parsed like object
        if (clazz == null) {
            return data;
        }
        // Goes through a JSON string so data of any fastjson shape can be bound to the class; for
        // list the data must be an array, so [{...},{...}] becomes a two-element List.
        String json = JSON.toJSONString(data);
        if (builder.getReturnDataClassType() == ReturnDataClassTypeEnum.list) {
            return JSON.parseArray(json, clazz);
        }
        return JSON.parseObject(json, clazz);
    }

    private String request(TaskModel task) throws Exception {
        RequestBuilder builder = task.getRequestBuilder();
        // getParams builds a new sorted map on each call, so adding partner_id does not touch the
        // request model.
        Map<String, String> params = task.getRequestModel().getParams();
        RequestConfig config = EngineManager.getInstance().getConfig();
        // Added only when a config with a non-empty partner id exists; it replaces a bean property
        // of the same name.
        if (config != null && !TextUtils.isEmpty(config.getPartnerId())) {
            params.put("partner_id", config.getPartnerId());
        }
        String query = encode(params);
        String url = task.getRequestUrl();
        // Only get appends the query; post sends it as the body and upload sends the params as
        // multipart fields. Example: "a?x=1" with "p=2" becomes "a?x=1&p=2".
        if (builder.getHttpType() == HttpTypeEnum.get && query.length() > 0) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Whole seconds from the builder; the default 20 gives 20000 ms each.
            connection.setConnectTimeout(builder.getTimeout() * 1000);
            connection.setReadTimeout(builder.getTimeout() * 1000);
            if (config != null && !TextUtils.isEmpty(config.getUserAgent())) {
                connection.setRequestProperty("User-Agent", config.getUserAgent());
            }
            if (builder.getHttpType() == HttpTypeEnum.post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            } else if (builder.getHttpType() == HttpTypeEnum.upload) {
                writeMultipart(connection, params, builder.getUploadParams());
            }
            // Any status other than 200, other 2xx codes included, throws, so fetchNet reports -1.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("http " + code);
            }
            return ContentReader.read(connection.getInputStream(), "UTF-8");
        } finally {
            // Disconnect runs even when the status check or the read throws.
            connection.disconnect();
        }
    }

    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Order follows the map, which getParams sorts by name. URLEncoder writes spaces as plus
        // signs, so {a="x y", b="1"} gives "a=x+y&b=1".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * 多段上传：请求参数和上传参数为普通字段，值是本地文件路径的上传参数作为文件上传
     */
    private static void writeMultipart(HttpURLConnection connection, Map<String, String> params,
                                       List<BasicNameValuePair> uploads) throws Exception {
        // The boundary is built from the current time in milliseconds, so it changes from one
        // request to the next.
        String boundary = "----engine" + System.currentTimeMillis();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = connection.getOutputStream();
        // Request-model params go first as plain text fields, then the upload params.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            writePart(out, boundary, entry.getKey(), entry.getValue(), null);
        }
        for (BasicNameValuePair pair : uploads) {
            // A value counts as a file only when it names an existing regular file; any other
            // value, plain text for example, is sent as a text field.
            File file = pair.getValue() == null ? null : new File(pair.getValue());
            writePart(out, boundary, pair.getName(), pair.getValue(), file != null && file.isFile() ? file : null);
        }
        // The closing delimiter ends the body, and the stream is closed before request reads the
        // response code.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    private static void writePart(OutputStream out, String boundary, String name, String value, File file)
            throws Exception {
        StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(name).append('"');
        // File parts carry the file's name and a generic binary content type; text parts carry no
        // content type.
        if (file != null) {
            head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                    .append("Content-Type: application/octet-stream");
        }
        head.append("\r\n\r\n");
        out.write(head.toString().getBytes("UTF-8"));
        if (file != null) {
            InputStream in = new FileInputStream(file);
            try {
                // Copies the file in 8 KB chunks rather than reading it whole.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        } else if (value != null) {
            out.write(value.getBytes("UTF-8"));
        }
        // Every part ends with CRLF before the next boundary line.
        out.write("\r\n".getBytes("UTF-8"));
    }

    /**
     * 在界面线程交付当前结果的副本
     */
    @SuppressWarnings("unchecked")
    private void deliver(TaskModel task, final RequestResultCallback resultCallback,
                         final BaseTaskCallback taskCallback) {
        // Copied on the worker thread before posting, so later steps of the same task do not
        // change what the UI receives.
        final TaskModel result = task.copy();
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) {
                    resultCallback.resultCallBack(result);
                }
                // A DataBackCallback gets the TaskModel copy itself as its data, whatever its
                // declared type parameter.
                if (taskCallback instanceof DataBackCallback) {
                    ((DataBackCallback<TaskModel>) taskCallback).dataCallBack(result);
                }
            }
        });
    }

    public void release() {
        // Clears only the memory cache; the executor and the database cache are left as they are.
        memoryCache.clear();
    }
}
