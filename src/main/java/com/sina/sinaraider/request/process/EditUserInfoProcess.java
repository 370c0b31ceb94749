/*
 * Sends an upload-type request that changes one field of the current user's profile. The action
 * code selects the field. For the avatar case the image value is attached as an extra "param"
 * pair, and a nickname is added only when it is non-empty. Credentials come from UserManager, and
 * the request goes through RequestTaskHelper with isRefresh true, so it always targets the
 * network.
 */
package com.sina.sinaraider.request.process;

import android.text.TextUtils;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.log.Logger;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.EditUserInfoRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class EditUserInfoProcess {

    /**
     * @param guid     用户id
     * @param type     type=0用户id上传，1用户头像，2用户签名
     * @param nickname 非空时设置为昵称
     * @param param    type为1时上传的头像
     */
    public static void updateUserInfo(String guid, int type, String nickname, String param, RequestResultCallback resultCallback) {
        RequestBuilder rb = new RequestBuilder().
                setHttpType(HttpTypeEnum.upload). // 请求方法
                setReadCache(true). // 读缓存
                setWriteCache(false). // 写缓存
                setAutoValidate(false). // 对returnModel非空自动验证
                setReturnDataClassType(ReturnDataClassTypeEnum.object);
        // Type 1 needs a non-empty param. Otherwise the method logs and returns without sending,
        // and resultCallback is never called.
        if (type == 1) {
            //上传头像
            if (TextUtils.isEmpty(param)) {
                Logger.log("upload header, image is null!");
                return;
            }

            // The value is sent as a form pair named "param" rather than as a field of the request
            // model.
            List<BasicNameValuePair> extraParams = new ArrayList<BasicNameValuePair>();
            extraParams.add(new BasicNameValuePair("param", param));
            rb.setExtraParams(extraParams);
        }
        EditUserInfoRequestModel requestModel = new EditUserInfoRequestModel(ApiConstants.BASE_URL, ApiConstants.ACTION_EDIT_USER_INFO);
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        /**
         * @param type    type:修改类型：0uid，1为头像图片路径 2为个性签名
         */
        requestModel.setAction(type);
        // An empty or null nickname leaves the model's nickname unset instead of sending a blank
        // value.
        if (!TextUtils.isEmpty(nickname)) {
            requestModel.setNickname(nickname);
        }
        // When the device is offline, sendRequest shows a popup but still submits the task.
        RequestTaskHelper.sendRequest(true, 1, requestModel, rb, resultCallback, null);

    }

}
