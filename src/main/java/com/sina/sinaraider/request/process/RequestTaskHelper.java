/*
 * Turns a request model and builder into a TaskModel and submits it to the engine dispatcher with
 * the caller's result and task callbacks. buildTask chooses the task order. Refreshes go to the
 * network, and a task whose map key is in the dispatcher's memory cache is served from memory.
 * Otherwise the task goes to the database or the network depending on page and connectivity.
 * sendRequest also shows a popup when offline, while sendRequestNoPage uses a page that never
 * equals 1.
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.manager.EngineManager;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.RequestModel;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.request.task.BaseTaskCallback;
import com.sina.engine.base.request.util.AppProperties;
import com.sina.sinaraider.R;
import com.sina.sinaraider.helper.NetworkUtils;

public class RequestTaskHelper {


    /**
     * 发送任务请求
     *
     * @param isRefresh      是否刷新
     * @param page           页数
     * @param requestModel   请求model
     * @param requestBuilder 任务请求构建
     */
    public static void sendRequest(boolean isRefresh, int page, RequestModel requestModel, RequestBuilder requestBuilder, RequestResultCallback resultCallback, BaseTaskCallback taskCallback) {
        // The popup is only a notice; the task is still built and submitted while offline.
        if (!NetworkUtils.isNetworkAvailable(EngineManager.getInstance().getContext())) {
            PopupManager.getInstance(EngineManager.getInstance().getContext()).show(EngineManager.getInstance().getContext(), R.string.device_network_unavailable);

        }

        // 任务准备
        TaskModel taskModel = buildTask(isRefresh, page, requestModel, requestBuilder);

        // 提交任务
        EngineManager.getInstance().getDispatcher().submit(taskModel, resultCallback, taskCallback);
    }

    /**
     * 无分页的发送任务
     */
    public static void sendRequestNoPage(boolean isRefresh, RequestModel requestModel, RequestBuilder requestBuilder, RequestResultCallback resultCallback, BaseTaskCallback taskCallback) {
        // 任务准备
        TaskModel taskModel = buildTask(isRefresh, Integer.MAX_VALUE, requestModel, requestBuilder);
        // 提交任务
        EngineManager.getInstance().getDispatcher().submit(taskModel, resultCallback, taskCallback);
    }

    // 生成任务
    private static TaskModel buildTask(boolean isRefresh, int page,
                                       RequestModel requestModel, RequestBuilder requestBuilder) {

        // The map key is set before the memory lookup below because that lookup uses it.
        TaskModel task = new TaskModel(requestBuilder, requestModel);
        // 生成map key
        task.setMapKey(EngineManager.getInstance().getDispatcher().buildMapKey(task));
        // 设置是否为刷新操作
        task.setIsRefresh(isRefresh);
        // 设置页数
        task.setPage(page);

        // 如果是刷新，则直接从网络获取
        if (isRefresh) {
            // A refresh skips memory and database entirely, regardless of page.
            task.addTaskOrder(TaskTypeEnum.getNet);
        }

        // 如果不是刷新，先从内存取，如果没有再去db/net取
        else {
            // 先从内存缓存取
            // 先内存
            // 再db
            if (EngineManager.getInstance().getDispatcher().memoryCache.get(task.getMapKey()) != null) {
                // A memory hit wins whatever the page or connectivity.
                task.addTaskOrder(TaskTypeEnum.getMemory);
            }

            else {
                // 先判断有没有联网
                // 没联网
                // 直接db
                if (page == 1) {    //首页先从缓存取
                    // A first page with no memory hit reads the database and flags auto-refresh.
                    // Example: sendRequest(false, 1, ...) on a cold memory cache gives getDb with
                    // auto-refresh, while the same call with page 2 and a connection gives getNet.
                    // sendRequestNoPage passes Integer.MAX_VALUE, so it never takes this branch.
                    task.addTaskOrder(TaskTypeEnum.getDb);
                    task.setIsAuToRefresh(true);
                }

                else if (!NetworkUtils.isNetworkAvailable(EngineManager.getInstance().getContext())) {
                    // Later pages fall back to the database while offline.
                    task.addTaskOrder(TaskTypeEnum.getDb);
                }

                // 联了网
                // 直接网
                else {
                    task.addTaskOrder(TaskTypeEnum.getNet);
                }
            }

        }

        return task;
    }

    /**
     * 用于清除request自己的缓存
     */
    public static void clearMemory(RequestModel requestModel) {
        // Uses AppProperties.getCacheKey, the same key function getConfig reads the memory cache
        // with.
        String path = AppProperties.getCacheKey(requestModel);
        EngineManager.getInstance().getDispatcher().memoryCache.remove(path);

    }

}
