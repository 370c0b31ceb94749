/*
 * Sends answer-related HTTP GET requests: collecting answers (add, cancel, or cancel all) and
 * sending answer marks. Each request joins the ids into one mark value and attaches the current
 * user's gtoken, guid and deadline from UserManager. It then goes to
 * RequestTaskHelper.sendRequestNoPage with a timeout of 20 and caching off. The single-id variants
 * wrap one id in a list and send nothing when that id is null or empty.
 */
package com.sina.sinaraider.request.process;

import android.text.TextUtils;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.requestmodel.AnswerCollectRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 回答相关请求功能
 */
public class RequestAnswerOperator {
    public enum AnswerPublishAction{
        PUBLISH,EDIT
    }
    /**
     * The ordinal is sent as the action value, so ADD_COLLECT is 0, CANCEL_COLLECT 1 and
     * CANCEL_ALL_COLLECT 2. Reordering the constants changes what the server receives.
     */
    public enum AnswerCollectAction{
        ADD_COLLECT,CANCEL_COLLECT,CANCEL_ALL_COLLECT
    }
    public enum ReportType{
        TYPE_OTHER,TYPE_AD_RUBBISH,TYPE_SEX,TYPE_FAKE_SMS,TYPE_SENSITIVITY
    }
    public enum ReportTarget{
        REPORT_QUESTION,REPORT_ANSWER
    }

    public static void collectAnswers(AnswerCollectAction actionType, List<String> answerIds, final RequestResultCallback callback) {
        // Unlike sendAnswerMarks, this request shows a toast; neither request reads or writes the
        // cache.
        RequestBuilder requestBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setShowToast(true).setUseCache(false).setSaveCache(false).setTimeout(20).setReturnDataClassType(ReturnDataClassTypeEnum.object);
        AnswerCollectRequestModel answerCollectRequestModel = new AnswerCollectRequestModel(ApiConstants.SERVER_URL, ApiConstants.ANSWER_COLLECT_PATH);
        answerCollectRequestModel.setAction(actionType.ordinal());
        // Several ids travel as a single mark value built by AppHelper.joinStrings.
        answerCollectRequestModel.setMark(AppHelper.joinStrings(answerIds));
        answerCollectRequestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        answerCollectRequestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        answerCollectRequestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        RequestTaskHelper.sendRequestNoPage(true, answerCollectRequestModel, requestBuilder, callback,null);
    }

    public static void collectAnswer(AnswerCollectAction actionType, String id, final RequestResultCallback callback) {
        // For a null or empty id no request is made and the callback is never invoked.
        if(!TextUtils.isEmpty(id)) {
            List<String> answerIds = new ArrayList<>();
            answerIds.add(id);
            collectAnswers(actionType, answerIds, callback);
        }
    }

    public static void sendAnswerMarks(List<String> answerIds, final RequestResultCallback callback) {
        RequestBuilder requestBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setShowToast(false).setUseCache(false).setSaveCache(false).setTimeout(20).setReturnDataClassType(ReturnDataClassTypeEnum.object);

        // Reuses the collect request model on the mark path, but sets no action on it.
        AnswerCollectRequestModel answerCollectRequestModel = new AnswerCollectRequestModel(ApiConstants.SERVER_URL, ApiConstants.ANSWER_MARK_PATH);
        answerCollectRequestModel.setMark(AppHelper.joinStrings(answerIds));
        answerCollectRequestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        answerCollectRequestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        answerCollectRequestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        RequestTaskHelper.sendRequestNoPage(true, answerCollectRequestModel, requestBuilder, callback,null);
    }

    public static void sendAnswerMark(String id, final RequestResultCallback callback) {
        if(!TextUtils.isEmpty(id)) {
            List<String> answerIds = new ArrayList<>();
            answerIds.add(id);
            sendAnswerMarks(answerIds, callback);
        }
    }
}
