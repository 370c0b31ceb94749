/*
 * Sends a GET request to the check-status endpoint and routes the response through
 * CheckStatusCallback, which caches the flags and notifies the caller's listener. The cache is
 * neither read nor written, and the request is submitted as a refresh, so each check goes to the
 * network.
 */
package com.sina.sinaraider.request.process;

import android.content.Context;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.CheckStatusRequestModel;
import com.sina.sinaraider.returnmodel.CheckStatusModel;

public class CheckStatusProcess {
    public static void checkStatus(Context context, CheckStatusListener listener) {
        requestStatus(context, listener);
    }


    /**
     * The expected model class is set on the builder, so the callback can cast the return model to
     * CheckStatusModel. sendRequestNoPage shows no offline popup; a failed request reaches the
     * listener only as onFailure.
     */
    private static void requestStatus(Context context, CheckStatusListener listener) {
        RequestBuilder rb = new RequestBuilder().
                setHttpType(HttpTypeEnum.get). // 请求方法
                setReadCache(false). // 读缓存
                setWriteCache(false). // 写缓存
                setAutoValidate(false). // 对returnModel非空自动验证
                setTimeout(ApiConstants.DEFAULT_TIMEOUT).
                setReturnDataClassType(ReturnDataClassTypeEnum.object).
                setReturnModelClass(CheckStatusModel.class);
        CheckStatusRequestModel requestModel = new CheckStatusRequestModel(ApiConstants.BASE_URL, ApiConstants.ACTION_CHECK_STATUS);
        RequestTaskHelper.sendRequestNoPage(true, requestModel, rb, new CheckStatusCallback(context, listener), null);
    }

    /**
     * Status-check outcomes. onSuccess receives the parsed model after its flags have already been
     * persisted.
     */
    public interface CheckStatusListener {
        void onSuccess(CheckStatusModel returnModel);

        void onFailure();
    }
}
