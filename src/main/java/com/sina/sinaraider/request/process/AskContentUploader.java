/*
 * Sends question-and-answer content and image changes to the server for the current user. Each
 * public call builds a RequestBuilder for the transport and an AskContentUploadRequestModel for
 * the parameters, and fills the model with the guid, gtoken and deadline read from UserManager at
 * call time. Both are then handed to RequestTaskHelper.sendRequest together with the caller's
 * callback. Text goes out as a GET request typed to AskUploadContentModel. Images go through
 * uploadImages as an upload request built from key/url pairs.
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.AskContentUploadRequestModel;
import com.sina.sinaraider.returnmodel.AskUploadContentModel;
import com.sina.sinaraider.sharesdk.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 问答模块内容及图片上传类
 */
public class AskContentUploader {

    /**
     * Posts one piece of content for the entry absId. The action code is passed through to the
     * server unchanged, and the reply is parsed into an AskUploadContentModel before it reaches
     * the callback.
     */
    public static void submitAskContent(int action, String absId, String gameId, String gameName, String content,
                                        RequestResultCallback callback) {
        String baseurl = ApiConstants.BASE_URL;
        String path = ApiConstants.ASK_CONTENT_PATH;

        // This builder does not call setCacheable or setShowErrorToast, unlike the image builder,
        // so those settings stay at whatever RequestBuilder defaults to.
        RequestBuilder builder = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get)
                .setAsync(true)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnDataClass(AskUploadContentModel.class);

        // The login fields are read from UserManager on every call, so a user switch between two
        // calls is picked up by the second one.
        AskContentUploadRequestModel model = new AskContentUploadRequestModel(baseurl, path);
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        model.setAction(action);
        model.setAbsId(absId);
        model.setGameId(gameId);
        model.setGameName(gameName);
        model.setContent(content);

        RequestTaskHelper.sendRequest(true, 2, model, builder, callback, null);
    }

    /**
     * 添加图片
     */
    public static void addImages(String absId, List<String> imgKeys, List<String> imgUrls, RequestResultCallback callback) {
        // Adding images is uploadImages with action code 1.
        uploadImages(absId, 1, imgKeys, imgUrls, callback);
    }

    /**
     * 移除图片
     */
    public static void removeImages(String absId, List<String> imgKeys, List<String> imgUrls, RequestResultCallback callback) {
        // Removing images is uploadImages with action code 2, sent to the same image path as
        // adding.
        uploadImages(absId, 2, imgKeys, imgUrls, callback);
    }

    /**
     * Pairs imgKeys[i] with imgUrls[i] as upload parameters. For example, keys [a, b] with urls
     * [u1, u2, u3] send (a,u1) and (b,u2), and the extra url is ignored.
     */
    protected static void uploadImages(String absId, int action, List<String> imgKeys, List<String> imgUrls,
                                       RequestResultCallback callback) {
        String baseurl = ApiConstants.BASE_URL;
        String path = ApiConstants.ASK_IMAGE_PATH;

        RequestBuilder builder = new RequestBuilder()
                .setHttpType(HttpTypeEnum.upload)
                .setAsync(true)
                .setCacheable(false)
                .setShowErrorToast(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object);

        // A null or empty list on either side ends the call here, so no request is sent and the
        // callback is never invoked.
        if (imgKeys == null || imgKeys.size() == 0 || imgUrls == null || imgUrls.size() == 0) {
            return;
        }
        int keySize = imgKeys.size();
        int valueSize = imgUrls.size();
        List<BasicNameValuePair> items = new ArrayList<BasicNameValuePair>();
        // Pairs are built only when there are no more keys than urls. With 3 keys and 2 urls, the
        // list stays empty and the request is still sent with no image parameters.
        if (keySize <= valueSize) {
            for (int i = 0; i < keySize; i++) {
                String key = imgKeys.get(i);
                String value = imgUrls.get(i);
                BasicNameValuePair pair = new BasicNameValuePair(key, value);
                items.add(pair);
            }
        }
        // The pairs travel as the builder's upload parameters and not as fields on the request
        // model.
        builder.setUploadParams(items);

        // The model carries only the login fields, the action and absId. The image data is on the
        // builder.
        AskContentUploadRequestModel model = new AskContentUploadRequestModel(baseurl, path);
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        model.setAction(action);
        model.setAbsId(absId);

        RequestTaskHelper.sendRequest(true, 2, model, builder, callback, null);
    }
}
