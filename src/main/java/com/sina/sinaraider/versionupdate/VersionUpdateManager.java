/*
 * The single instance's requesting flag lets only one check be in flight at a time, and the flag
 * is cleared as soon as the callback starts. The callback reduces the TaskModel to an errorCode, a
 * versionCode and a model, then hands the same three values to each registered
 * VersionUpdateListener. Each page then passes them with itself to handleVersionUpdate, which
 * compares them with the installed version code. It keeps the open dialog in updateDialog so that
 * no second dialog is built while one is showing.
 */
package com.sina.sinaraider.versionupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.SettingActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.VersionUpdateRequestModel;
import com.sina.sinaraider.returnmodel.VersionUpdateModel;

/**
 * 版本更新检查。
 * request()向服务器查询最新版本，结果在UI线程交给所有已注册的VersionUpdateListener（前台页面），
 * 页面再调用handleVersionUpdate：有新版本时弹出更新对话框，确认后打开下载地址。
 * 在设置页手动检查时，检查失败或已是最新版本也会提示。
 */
public class VersionUpdateManager {

    /**
     * 检查成功
     */
    public static final int ERROR_NONE = 0;

    /**
     * 检查失败（网络错误、结果码不是200或没有返回数据）
     */
    public static final int ERROR_FAILED = -1;

    /**
     * Created lazily inside the synchronized getInstance.
     */
    private static VersionUpdateManager instance;

    /**
     * 请求进行中时不再重复请求
     */
    private boolean requesting = false;

    /**
     * The dialog currently on screen; it is set back to null when the dialog is dismissed.
     */
    private AlertDialog updateDialog;

    private VersionUpdateManager() {
    }

    public static synchronized VersionUpdateManager getInstance() {
        if (instance == null) {
            instance = new VersionUpdateManager();
        }
        return instance;
    }

    /**
     * 向服务器查询最新版本，带上当前版本号；不读写缓存，直接走网络
     */
    public synchronized void request() {
        // A call made while a check is in flight sends nothing; registered pages still receive the
        // running check's result.
        if (requesting) {
            return;
        }
        requesting = true;
        Context context = RunningEnvironment.getInstance().getApplicationContext();
        RequestBuilder rb = new RequestBuilder().
                setHttpType(HttpTypeEnum.get). // 请求方法
                setReadCache(false). // 读缓存
                setWriteCache(false). // 写缓存
                setAutoValidate(false). // 对returnModel非空自动验证
                setTimeout(ApiConstants.DEFAULT_TIMEOUT).
                setReturnDataClassType(ReturnDataClassTypeEnum.object).
                setReturnModelClass(VersionUpdateModel.class);
        VersionUpdateRequestModel requestModel = new VersionUpdateRequestModel(ApiConstants.BASE_URL,
                ApiConstants.ACTION_VERSION_UPDATE);
        // The server receives the installed version code with the request.
        requestModel.setVersionCode(AppHelper.getVersionCode(context));
        RequestTaskHelper.sendRequestNoPage(true, requestModel, rb, new VersionResultCallback(), null);
    }

    /**
     * Synchronized on the same instance as request, so clearing the flag cannot interleave with a
     * new request setting it.
     */
    private synchronized void onRequestFinished() {
        requesting = false;
    }

    /**
     * 把结果交给前台页面，结果码为"200"且有返回数据才算成功
     */
    private class VersionResultCallback implements RequestResultCallback {
        @Override
        public void resultCallBack(TaskModel taskModel) {
            // The flag is cleared before the result is examined, so a failed result still allows
            // the next request.
            onRequestFinished();
            int errorCode = ERROR_FAILED;
            int versionCode = 0;
            VersionUpdateModel model = null;
            // Example: a result of "200" with a VersionUpdateModel whose versionCode is 2 gives
            // ERROR_NONE, 2 and that model. A result of "500", or a missing return model, leaves
            // ERROR_FAILED, 0 and null.
            if (taskModel != null && String.valueOf(200).equals(taskModel.getResult())
                    && taskModel.getReturnModel() instanceof VersionUpdateModel) {
                model = (VersionUpdateModel) taskModel.getReturnModel();
                errorCode = ERROR_NONE;
                versionCode = model.getVersionCode();
            }
            // Every registered listener receives identical values; with none registered, the
            // result is dropped.
            for (VersionUpdateListener listener : RunningEnvironment.getInstance()
                    .getUIListeners(VersionUpdateListener.class)) {
                listener.handleVersionUpdate(errorCode, versionCode, model);
            }
        }
    }

    /**
     * 页面处理检查结果：服务器版本号大于当前版本号且有下载地址时弹出更新对话框（同时只弹一个）；
     * 设置页里检查失败或没有新版本时给出提示，其他页面不提示。
     */
    public void handleVersionUpdate(final Activity activity, int errorCode, int versionCode,
                                    VersionUpdateModel model) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only the settings page shows toasts for a failed check or an up-to-date app; other pages
        // stay silent.
        boolean manual = activity instanceof SettingActivity;
        if (errorCode != ERROR_NONE || model == null) {
            if (manual) {
                Toast.makeText(activity, R.string.version_update_failed, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        final String downloadUrl = model.getDownloadUrl();
        // Example: with installed code 1, a server code of 2 plus a URL opens the dialog. A server
        // code of 1, or 2 with an empty URL, counts as already latest.
        if (versionCode <= AppHelper.getVersionCode(activity) || TextUtils.isEmpty(downloadUrl)) {
            if (manual) {
                Toast.makeText(activity, R.string.version_update_latest, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // A result arriving while the dialog is showing, for instance from a second page, is
        // ignored.
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        // A null version name shows as an empty string in the title.
        String versionName = model.getVersionName() == null ? "" : model.getVersionName();
        String description = model.getDescription();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.version_update_title, versionName))
                .setMessage(TextUtils.isEmpty(description)
                        ? activity.getString(R.string.version_update_default_message) : description)
                .setPositiveButton(R.string.version_update_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // When openLink returns false, the toast tells the user that the link
                        // could not be opened.
                        if (!AppHelper.openLink(activity, downloadUrl)) {
                            Toast.makeText(activity, R.string.version_update_open_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(R.string.version_update_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        updateDialog = builder.create();
        // 对话框关闭后不再持有它（它引用着页面）
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Once this is null, the next result may build a new dialog.
                updateDialog = null;
            }
        });
        updateDialog.show();
    }
}
