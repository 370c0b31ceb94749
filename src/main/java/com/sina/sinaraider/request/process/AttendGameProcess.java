/*
 * Builds and submits GET requests to the attend-game endpoint for the current user. Each method
 * configures a RequestBuilder with a timeout of 20 and an object return type. It then fills an
 * AttendGameRequestModel with an action code, the user's credentials from UserManager and, for the
 * list-based calls, the joined game ids, and hands it to RequestTaskHelper. Every call passes
 * isRefresh true, so the task order is always network, whatever page value is given.
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.requestmodel.AttendGameRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;

import java.util.List;

/**
 * Attend, unattend and unattend-all share one endpoint and differ only by action code: 0 attend,
 * 1 unattend, 2 unattend all. Each request carries the current user's gtoken, guid and deadline.
 */
class AttendGameProcess {


    /**
     * A null or empty list returns before anything is built, so the callback is never invoked in
     * that case.
     */
    static void attendGames(List<String> gids, RequestResultCallback callback) {
        if (gids == null || gids.size() <= 0) {
            return;
        }
        RequestBuilder rb = new RequestBuilder().
                setHttpType(HttpTypeEnum.get). // 请求方法
                setReadCache(false). // 读缓存
                setWriteCache(false). // 写缓存
                setAutoValidate(false). // 对returnModel非空自动验证
                setTimeout(20).
                setReturnDataClassType(ReturnDataClassTypeEnum.object);
        AttendGameRequestModel requestModel = new AttendGameRequestModel(ApiConstants.BASE_URL, ApiConstants.ACTION_ATTEND_GAME);
        // The ids travel as a single string produced by AppHelper.joinStrings, not as repeated
        // parameters.
        requestModel.setMark(AppHelper.joinStrings(gids));
        requestModel.setAction(0);
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        // sendRequestNoPage skips the network-unavailable popup that sendRequest shows, so an
        // offline attend gives no notice at this point.
        RequestTaskHelper.sendRequestNoPage(true, requestModel, rb, callback, null);
    }


    /**
     * Same guard as attendGames: for a null or empty list nothing is sent and the callback is not
     * called.
     */
    public static void unattendGames(List<String> gids, RequestResultCallback callback) {
        if (gids == null || gids.size() <= 0) {
            return;
        }
        RequestBuilder rb = new RequestBuilder().
                setHttpType(HttpTypeEnum.get). // 请求方法
                setReadCache(true). // 读缓存
                setWriteCache(false). // 写缓存
                setAutoValidate(false). // 对returnModel非空自动验证
                setTimeout(20).
                setReturnDataClassType(ReturnDataClassTypeEnum.object);
        AttendGameRequestModel requestModel = new AttendGameRequestModel(ApiConstants.BASE_URL, ApiConstants.ACTION_ATTEND_GAME);
        requestModel.setMark(AppHelper.joinStrings(gids));
        requestModel.setAction(1);
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        // Page 1 has no effect on routing because isRefresh is true. sendRequest also shows the
        // network-unavailable popup before submitting when the device is offline.
        RequestTaskHelper.sendRequest(true, 1, requestModel, rb, callback, null);
    }

    /**
     * No game ids are involved, so mark is left unset and only the user fields identify the request.
     */
    public static void unattendAllGames(RequestResultCallback callback) {
        RequestBuilder rb = new RequestBuilder().
                setHttpType(HttpTypeEnum.get). // 请求方法
                setReadCache(true). // 读缓存
                setWriteCache(false). // 写缓存
                setAutoValidate(false). // 对returnModel非空自动验证
                setTimeout(20).
                setReturnDataClassType(ReturnDataClassTypeEnum.object);
        AttendGameRequestModel requestModel = new AttendGameRequestModel(ApiConstants.BASE_URL, ApiConstants.ACTION_ATTEND_GAME);
        // Action 2 identifies the request by the user fields alone.
        requestModel.setAction(2);
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        RequestTaskHelper.sendRequest(true, 1, requestModel, rb, callback, null);
    }
}
