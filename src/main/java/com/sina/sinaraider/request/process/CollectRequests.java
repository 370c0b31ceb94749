/*
 * Sends favourite (collect) actions to one server path. The three methods differ only in the
 * action code (0 add, 1 remove, 2 load) and in whether a mark id is sent. Each builds an uncached,
 * asynchronous GET request with no error toast and parses the reply as an object. It then attaches
 * the current guid, gtoken and deadline from UserManager and passes everything to
 * RequestTaskHelper.sendRequest with the caller's callback.
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.CollectRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;

/**
 * 收藏请求类
 */
public class CollectRequests {


    /**
     * 将用户收藏的信息发送到服务端
     * @param markId： 收藏id外来唯一标识
     *
     */
    public static void addCollect(String markId, RequestResultCallback resultCallback) {

        // The add, remove and load calls all hit COLLECT_PATH. The server tells them apart only by
        // the action field.
        String baseurl = ApiConstants.BASE_URL;
        String basepath = ApiConstants.COLLECT_PATH;
        RequestBuilder requestBuilder = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get)
                .setAsync(true)
                .setCacheable(false)
                .setShowErrorToast(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object);

        // The request model is built per call, so concurrent calls do not share parameters.
        CollectRequestModel requestModel = new CollectRequestModel(baseurl,basepath);

        //收藏标识
        requestModel.setMark(markId);

        //操作为收藏操作。
        requestModel.setAction(0);

        //登陆相关
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());

        // Both the result and any failure reach the caller only through resultCallback.
        RequestTaskHelper.sendRequest(true,2,requestModel,requestBuilder,resultCallback,null);
    }


    /**
     *
     * @param markId： 收藏id外来唯一标识
     * @param resultCallback： 请求回调
     */
    public static void removeCollect(String markId, RequestResultCallback resultCallback) {

        // This has the same request setup as addCollect. Only the action code below differs.
        String baseurl = ApiConstants.BASE_URL;
        String basepath = ApiConstants.COLLECT_PATH;
        RequestBuilder requestBuilder = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get)
                .setAsync(true)
                .setCacheable(false)
                .setShowErrorToast(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object);

        CollectRequestModel requestModel = new CollectRequestModel(baseurl,basepath);

        //收藏标识
        requestModel.setMark(markId);

        //操作为取消收藏操作。
        requestModel.setAction(1);

        //登陆相关
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());

        // The request is sent with the same arguments as addCollect, so both operations follow the
        // same delivery path.
        RequestTaskHelper.sendRequest(true,2,requestModel,requestBuilder,resultCallback,null);
    }


    /**
     * Loads the user's favourites. No mark is set, so the model's mark stays at its default.
     */
    public static void loadCollects(RequestResultCallback resultCallback) {
        String baseurl = ApiConstants.BASE_URL;
        String basepath = ApiConstants.COLLECT_PATH;
        RequestBuilder requestBuilder = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get)
                .setAsync(true)
                .setCacheable(false)
                .setShowErrorToast(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object);

        CollectRequestModel requestModel = new CollectRequestModel(baseurl,basepath);

        // Action code 2 selects loading the list. Codes 0 and 1 are used by addCollect and
        // removeCollect.
        requestModel.setAction(2);

        //登陆相关
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());

        // The loaded list arrives through resultCallback in the shape the server returns.
        RequestTaskHelper.sendRequest(true,2,requestModel,requestBuilder,resultCallback,null);
    }



}
