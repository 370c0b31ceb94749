/*
 * Carries one request task between callers and RequestDispatcher: the fixed options and request
 * model, the ordered sources to try, the cache key, paging and refresh flags, and the outcome
 * fields the dispatcher fills in. The dispatcher changes one instance on a worker thread while
 * handing the UI copies made by copy. A copy shares every field with the original except
 * returnInfo.
 */
package com.sina.engine.base.request.model;

import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次请求任务：选项、请求model、取数顺序、分页和刷新标记，以及返回的结果码、信息和model
 */
public class TaskModel implements Cloneable {
    private final RequestBuilder requestBuilder;
    private final RequestModel requestModel;
    /**
     * Final list shared with copies; addTaskOrder appends, so adding the same type twice lists it
     * twice.
     */
    private final List<TaskTypeEnum> taskOrders = new ArrayList<TaskTypeEnum>();
    /**
     * A null key misses the memory cache but matches every CacheStore entry.
     */
    private String mapKey;
    private boolean isRefresh;
    private boolean isAutoRefresh;
    private int page;
    /**
     * Volatile because the worker thread writes it while other threads may read it.
     */
    private volatile boolean taskRun;
    /**
     * Result code as text: "200" for success and "-1" for local errors, as RequestDispatcher sets
     * them.
     */
    private String result;
    private String message;
    /**
     * Untyped: a model instance, a List of models, or raw fastjson data, depending on the builder.
     */
    private Object returnModel;
    /**
     * Replaced on each copy so a delivered copy keeps its own source tag.
     */
    private ReturnInfo returnInfo = new ReturnInfo();

    /**
     * 本次结果的来源
     */
    public static class ReturnInfo {
        private TaskTypeEnum taskType;

        public TaskTypeEnum getTaskType() {
            return taskType;
        }
    }

    public TaskModel(RequestBuilder requestBuilder, RequestModel requestModel) {
        this.requestBuilder = requestBuilder;
        this.requestModel = requestModel;
    }

    public RequestBuilder getRequestBuilder() {
        return requestBuilder;
    }

    public RequestModel getRequestModel() {
        return requestModel;
    }

    /**
     * 请求地址：请求选项中指定了地址时用它，否则用请求model的地址
     */
    public String getRequestUrl() {
        String url = requestBuilder.getUrl();
        // An empty builder URL counts as unset.
        if (url != null && url.length() > 0) {
            return url;
        }
        // A null request model gives a null URL, which makes the network request throw.
        return requestModel == null ? null : requestModel.getRequestUrl();
    }

    public void addTaskOrder(TaskTypeEnum type) {
        taskOrders.add(type);
    }

    public List<TaskTypeEnum> getTaskOrders() {
        return taskOrders;
    }

    public String getMapKey() {
        return mapKey;
    }

    public void setMapKey(String mapKey) {
        this.mapKey = mapKey;
    }

    public boolean getIsRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean getIsAuToRefresh() {
        return isAutoRefresh;
    }

    public void setIsAuToRefresh(boolean isAutoRefresh) {
        this.isAutoRefresh = isAutoRefresh;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * 任务是否还在进行（例如数据库结果已返回，网络刷新还在进行）
     */
    public boolean isTaskRun() {
        return taskRun;
    }

    public void setTaskRun(boolean taskRun) {
        this.taskRun = taskRun;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getReturnModel() {
        return returnModel;
    }

    public void setReturnModel(Object returnModel) {
        this.returnModel = returnModel;
    }

    public ReturnInfo getReturnInfo() {
        return returnInfo;
    }

    /**
     * Writes into this instance's returnInfo; copies made earlier keep their own.
     */
    public void setTaskType(TaskTypeEnum taskType) {
        returnInfo.taskType = taskType;
    }

    /**
     * 当前状态的副本，交给界面线程，之后的取数不会改动它
     */
    public TaskModel copy() {
        try {
            // Object.clone is shallow: the builder, request model, order list and return model are
            // shared with the copy.
            TaskModel copy = (TaskModel) clone();
            // A new ReturnInfo stops later setTaskType calls on the original from changing this
            // copy's source.
            copy.returnInfo = new ReturnInfo();
            copy.returnInfo.taskType = returnInfo.taskType;
            return copy;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so clone does not throw here; the wrapper only
            // satisfies the checked exception.
            throw new IllegalStateException(e);
        }
    }
}
