/*
 * Runs keyword searches against the search endpoint. The three public methods differ only in the
 * type code they pass to search. search builds a SearchRequestModel with the encoded keyword,
 * paging values and related game, and submits it as a refresh, so it always goes to the network.
 * SearchCallback unwraps the response into a SearchResultModel and reports to the caller's
 * SearchListener.
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.helper.ScreenUtils;
import com.sina.sinaraider.requestmodel.SearchRequestModel;
import com.sina.sinaraider.returnmodel.SearchResultModel;

public class SearchProcess {
    public static SearchProcess instance = null;

    /**
     * Synchronized lazy creation. The class keeps no per-instance state, so the instance only
     * gives access to the search methods.
     */
    public static synchronized SearchProcess getInstance() {
        if (null == instance) {
            instance = new SearchProcess();
        }
        return instance;
    }

    /**
     * @param page        请求页码
     * @param keyword     搜索关键词
     * @param relatedGame 关联游戏
     * @param type        3:查总数，4：查内容 5：进行搜索
     */
    private void search(int page, int count, String keyword, String max_id, String relatedGame, int type, final SearchListener listener) {
        RequestBuilder rb = new RequestBuilder().
                setHttpType(HttpTypeEnum.get). // 请求方法
                setReadCache(true). // 读缓存
                setWriteCache(false). // 写缓存
                setAutoValidate(true). // 对returnModel非空自动验证
                setTimeout(ApiConstants.DEFAULT_TIMEOUT).
                setReturnDataClassType(ReturnDataClassTypeEnum.object).
                setReturnModelClass(SearchResultModel.class);
        SearchRequestModel requestModel = new SearchRequestModel(ApiConstants.BASE_URL, ApiConstants.ACTION_SEARCH);
        requestModel.setCount(count);
        // The keyword passes through ScreenUtils.encode before it is placed on the model.
        requestModel.setKeyword(ScreenUtils.encode(keyword));
        requestModel.setMax_id(max_id);
        requestModel.setPage(page);
        requestModel.setRelatedGame(relatedGame);
        requestModel.setType(type);
        // The page goes both to the model and to the task, but with isRefresh true the task
        // routing is network regardless of page.
        RequestTaskHelper.sendRequest(true, page, requestModel, rb, new SearchCallback(listener), null);
    }

    public void searchType3(int page, int count, String keyword, String max_id, String relatedGame, final SearchListener listener) {
        search(page, count, keyword, max_id, relatedGame, 3, listener);


    }

    public void searchType4(int page, int count, String keyword, String max_id, String relatedGame, final SearchListener listener) {
        search(page, count, keyword, max_id, relatedGame, 4, listener);

    }

    public void searchType5(int page, int count, String keyword, String max_id, String relatedGame, final SearchListener listener) {
        search(page, count, keyword, max_id, relatedGame, 5, listener);
    }


    /**
     * A non-static inner class, so each callback holds a reference to the SearchProcess instance.
     * A null listener makes the callback do nothing.
     */
    class SearchCallback implements RequestResultCallback {
        SearchListener listener;

        public SearchCallback(SearchListener listener) {
            this.listener = listener;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            if (listener != null) {
                // Success needs the result "200" and a non-null model; every other case calls
                // onFailure.
                if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult()) && taskModel.getReturnModel() != null) {
                    SearchResultModel returnModel = new SearchResultModel();
                    returnModel = (SearchResultModel) taskModel.getReturnModel();
                    listener.onSuccess(returnModel);
                } else {
                    listener.onFailure();
                }
            }

        }
    }

    public interface SearchListener {
        void onSuccess(SearchResultModel returnModel);

        void onFailure();
    }
}
