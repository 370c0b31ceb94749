/*
 * Fetches a user's account info from the server and fans the result out to listeners registered
 * with RunningEnvironment. A request starts when a user is added (full sync), when a connection is
 * made (everything but push state), or from a direct call with a chosen SyncReason. Each request
 * carries its own guid, gtoken, deadline, reason and a generated id through to its result
 * callback. On success the response is split into dispatch tasks that run on a fixed thread pool,
 * and on failure a retry is posted to the UI thread after 200 ms. One shared instance is
 * registered as a manager when the class loads.
 */
package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.connection.ConnectionType;
import com.android.overlay.connection.OnConnectedListener;
import com.android.overlay.manager.ConnectionManager;
import com.android.overlay.utils.LogUtils;
import com.android.overlay.utils.StringUtils;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.AccountInfoRequestModel;

import java.io.Serializable;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用户资料管理
 */
public class AccountInfoManager implements OnConnectedListener, UserChangeListener, Serializable {

    /**
     * Created in the field initializer, which runs before the static block below, so getInstance()
     * there already returns this object.
     */
    protected static AccountInfoManager instance = new AccountInfoManager();

    /**
     * Runs the dispatch tasks and has one thread per SyncReason constant, so several listener
     * groups for the same response may be notified concurrently and in no fixed order.
     */
    protected ExecutorService dispatchExecutor = null;

    /**
     * prefix and the counter id together form request ids; only nextID reads or advances them
     * after the static block.
     */
    private static String prefix;
    private static long id;

    int retry = 0;

    public static AccountInfoManager getInstance() {
        return instance;
    }

    static {
        // Registers the singleton with RunningEnvironment, the same registry the dispatch methods
        // below query for listeners.
        RunningEnvironment.getInstance().addManager(getInstance());

        // For a random part X, nextID yields X-0, X-1, X-2 and so on.
        prefix = StringUtils.randomString(5) + "-";
        id = 0;
    }

    public AccountInfoManager() {
        super();

        dispatchExecutor = Executors.newFixedThreadPool(
                SyncReason.values().length, new DispatchThreadFactory(
                        AccountInfoManager.this));
    }

    /**
     * Queues the task on the dispatch pool and returns at once; the returned Future is dropped, so
     * the caller never sees a listener's exception.
     */
    public void doInBackground(Runnable task) {
        dispatchExecutor.submit(task);
    }

    /**
     * Stores one set of credentials and a reason so the request can run later, when
     * ConnectionManager executes it.
     */
    class AccountInfoRequestTask implements
            Runnable {
        String guid;
        String gtoken;
        String deadline;
        SyncReason reason;

        public AccountInfoRequestTask(String guid, String gtoken, String deadline, SyncReason reason) {
            this.guid = guid;
            this.gtoken = gtoken;
            this.deadline = deadline;
            this.reason = reason;
        }

        @Override
        public void run() {
            requestAccountInfo(guid, gtoken, deadline, reason);
        }
    }

    @Override
    public void onUserAdded(String stype, PlatformType platformType, UserItem item) {
        String guid = item.getGuid();
        String gtoken = item.getGtoken();
        String deadline = item.getDeadline();

        ConnectionManager.getInstance().executeWhenConnected(new AccountInfoRequestTask(guid, gtoken, deadline, SyncReason.ALL));
    }

    @Override
    public void onConnected(ConnectionType type) {
        String guid = UserManager.getInstance().getCurrentGuid();
        String gtoken = UserManager.getInstance().getCurrentGtoken();
        String deadline = UserManager.getInstance().getCurrentDeadLine();

        ConnectionManager.getInstance().executeWhenConnected(new AccountInfoRequestTask(guid, gtoken, deadline, SyncReason.ALLWITHOUTPUSH));
    }

    protected void requestCurrentAccountInfo() {
        requestCurrentAccountInfoForReason(SyncReason.ALL);
    }

    /**
     * Unlike the listener paths, this calls requestAccountInfo directly on the calling thread
     * rather than through ConnectionManager.
     */
    public void requestCurrentAccountInfoForReason(SyncReason reason) {
        String guid = UserManager.getInstance().getCurrentGuid();
        String gtoken = UserManager.getInstance().getCurrentGtoken();
        String deadline = UserManager.getInstance().getCurrentDeadLine();

        requestAccountInfo(guid, gtoken, deadline, reason);
    }

    /**
     * Each of guid, gtoken and deadline must be non-null and non-empty, and reason must be
     * non-null; otherwise nothing is sent and no callback or retry follows.
     */
    protected void requestAccountInfo(String guid, String gtoken, String deadline, SyncReason reason) {
        LogUtils.d("AI", "requestAccountInfo[" + reason + "]");

        if (guid == null || guid.length() == 0) {
            return;
        }

        if (gtoken == null || gtoken.length() == 0) {
            return;
        }

        if (deadline == null || deadline.length() == 0) {
            return;
        }

        if (reason == null) {
            return;
        }

        // The id is taken only after the guards pass, so a rejected call uses up no id.
        String id = nextID();

        String url = ApiConstants.BASE_URL;
        String action = ApiConstants.ACCOUNT_INFO_ACTION;

        // Each call builds and sends its own local request model; the shared field is only updated
        // to it. The callback below carries its own copy of the credentials and does not read the field.
        AccountInfoRequestModel accountInfoRequestModel = new AccountInfoRequestModel(url, action);
        this.accountInfoRequestModel = accountInfoRequestModel;
        accountInfoRequestModel.setGuid(guid);
        accountInfoRequestModel.setGtoken(gtoken);
        accountInfoRequestModel.setDeadline(deadline);
        accountInfoRequestModel.setType(0);//返回的数据包含用户经验、用户信息、未读消息数、push开关

        // A GET with caching and the progress display turned off and a timeout value of 120, whose
        // body is parsed as a single AccountInfo object.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setCacheEnabled(false).setReadCache(false).setShowProgress(false).setTimeout(120)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(AccountInfo.class);

        RequestTaskHelper.sendRequestNoPage(true, accountInfoRequestModel, builder,
                new AccountInfoResultCallback(guid, gtoken, deadline, id, reason), null);
    }

    /**
     * Keeps the values of one request so the outcome is reported for the user it was sent for,
     * even if the current user has changed meanwhile.
     */
    class AccountInfoResultCallback implements RequestResultCallback {

        String guid;
        String gtoken;
        String deadline;
        String requestId;
        SyncReason reason;

        public AccountInfoResultCallback(String guid, String gtoken, String deadline, String id, SyncReason reason) {
            this.guid = guid;
            this.gtoken = gtoken;
            this.deadline = deadline;
            this.requestId = id;
            this.reason = reason;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            boolean success = false;
            AccountInfo response = null;

            // Success needs a non-null return model and a result equal to "200"; a parsed model
            // with any other result, such as "500", is treated as a failure.
            if (taskModel.getReturnModel() != null) {
                response = (AccountInfo) taskModel.getReturnModel();
                if (response != null
                        && String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
                    success = true;
                    // The account is stamped with the request's guid before dispatch.
                    response.setAccount(guid);
                }
            }

            LogUtils.d("AI", "requestAccountInfo[" + success + "]");

            if (!success) {
                onReceiveAccountInfoFailure(guid, gtoken, deadline, requestId, reason);
            } else {
                onReceiveAccountInfoSuccess(guid, gtoken, deadline, requestId, reason, response);
            }
        }
        
    }

    protected void onReceiveAccountInfoFailure(String guid, String gtoken, String deadline, String id, SyncReason reason) {
        // Retrying stops when no user is current or the failed request had no guid; otherwise each
        // failure schedules one more attempt.
        if (UserManager.getInstance().getCurrentGuid() == null) {
            // no user login, no need to retry
            return;
        }

        if (guid == null) {
            return;
        }

        // retry after a short delay
        RetryAccountInfoTask task = new RetryAccountInfoTask(this, guid, gtoken, deadline, reason);
        // Posted to the UI thread after 200 ms with the same credentials and reason as the failed
        // request.
        RunningEnvironment.getInstance().runOnUiThreadDelay(task, 200);
    }

    /**
     * 分发用户信息、用户经验、新消息数和push状态
     */
    protected void onReceiveAccountInfoSuccess(String guid, String gtoken, String deadline, String id, SyncReason reason, AccountInfo response) {
        retry = 0;
        if (response != null) {

            // Each single reason queues only its own task, and ALL queues all four; for example,
            // EXPERIENCE queues just an ExperienceDispatchTask. The tasks are submitted
            // separately, so their listeners may run in any order.
            if (SyncReason.ALL == reason || (SyncReason.USER_INFO == reason)) {
                doInBackground(new UserInfoDispatchTask(guid, id, response.getName(), response.getHeadUrl()));
            }

            if (SyncReason.ALL == reason || (SyncReason.EXPERIENCE == reason)) {
                doInBackground(new ExperienceDispatchTask(guid, id, response.getULevel(), response.getCurrentLevelExperience(), response.getMedalLevel(), response.getTotalExperience(), response.getNextLevelExperience()));
            }

            if (SyncReason.ALL == reason || (SyncReason.STATISTICS == reason)) {
                doInBackground(new StatisticsDispatchTask(guid, id, response.getNewMsgCount()));
            }

            if (SyncReason.ALL == reason || (SyncReason.PUSHSTATE == reason)) {
                doInBackground(new PushStateDispatchTask(guid, id, response.getPushState()));
            }

            // ALLWITHOUTPUSH matches none of the checks above. It queues the same user info,
            // experience and statistics tasks as ALL, but no PushStateDispatchTask.
            if (SyncReason.ALLWITHOUTPUSH == reason) { // 连接成功返回的接口，不刷新push状态
                doInBackground(new UserInfoDispatchTask(guid, id, response.getName(), response.getHeadUrl()));
                doInBackground(new ExperienceDispatchTask(guid, id, response.getULevel(), response.getCurrentLevelExperience(), response.getMedalLevel(), response.getTotalExperience(), response.getNextLevelExperience()));
                doInBackground(new StatisticsDispatchTask(guid, id, response.getNewMsgCount()));
            }
        }
    }

    /**
     * Each dispatch task copies the values it needs out of the response, so the pool thread does
     * not read the AccountInfo object.
     */
    class UserInfoDispatchTask implements Runnable {
        String guid;
        String requestId;
        String name;
        String headUrl;

        public UserInfoDispatchTask(String guid, String requestId, String name, String headUrl) {
            this.guid = guid;
            this.requestId = requestId;
            this.name = name;
            this.headUrl = headUrl;
        }

        @Override
        public void run() {
            dispatchUserInfoReceived(guid, requestId, name, headUrl);
        }
    }

    class PushStateDispatchTask implements Runnable {
        String guid;
        String requestId;
        String pushState;

        public PushStateDispatchTask(String guid, String requestId, String pushState) {
            this.guid = guid;
            this.requestId = requestId;
            this.pushState = pushState;
        }

        @Override
        public void run() {
            dispatchPushStateReceived(guid, requestId, pushState);
        }
    }

    class ExperienceDispatchTask implements Runnable {
        String guid;
        String requestId;
        int uLevel;
        int currentLevelExperience;
        int medalLevel;
        int totalExperience;
        int nextLevelExperience;

        public ExperienceDispatchTask(String guid, String requestId, int uLevel, int currentLevelExperience, int medalLevel, int totalExperience, int nextLevelExperience) {
            this.guid = guid;
            this.requestId = requestId;
            this.uLevel = uLevel;
            this.currentLevelExperience = currentLevelExperience;
            this.medalLevel = medalLevel;
            this.totalExperience = totalExperience;
            this.nextLevelExperience = nextLevelExperience;
        }

        @Override
        public void run() {
            dispatchUserExperienceReceived(guid, requestId, uLevel, currentLevelExperience, medalLevel, totalExperience, nextLevelExperience);
        }
    }

    class StatisticsDispatchTask implements Runnable {
        String guid;
        String requestId;
        int newMsgCount;

        public StatisticsDispatchTask(String guid, String requestId, int newMsgCount) {
            this.guid = guid;
            this.requestId = requestId;
            this.newMsgCount = newMsgCount;
        }

        @Override
        public void run() {
            dispatchStatisticsReceived(guid, requestId, newMsgCount);
        }
    }

    /**
     * User info goes to every ExperienceListener through onUserInfoReceived. The listeners are
     * called one after another on the pool thread running the task.
     */
    protected void dispatchUserInfoReceived(String user,
                                            String id, String name, String headUrl) {
        LogUtils.d("AI", "dispatchUserInfoReceived:user=" + user + ", name=" + name + ", headUrl=" + headUrl);

        for (Iterator iterator = RunningEnvironment.getInstance()
                .getManagers(ExperienceListener.class).iterator(); iterator.hasNext();) {
            ExperienceListener l = (ExperienceListener) iterator.next();
            l.onUserInfoReceived(user, name, headUrl);
        }
    }

    /**
     * Experience figures go to each UserExperienceListener in the order getManagers returns them.
     */
    protected void dispatchUserExperienceReceived(String user,
                                                  String id, int uLevel, int currentLevelExperience, int medalLevel, int totalExperience, int nextLevelExperience) {
        LogUtils.d("AI", "dispatchUserInfoReceived:user=" + user + ", uLevel=" + uLevel + ", medalLevel=" + medalLevel);

        for (Iterator iterator = RunningEnvironment.getInstance()
                .getManagers(UserExperienceListener.class).iterator(); iterator.hasNext();) {
            UserExperienceListener l = (UserExperienceListener) iterator.next();
            l.OnUserExperienceReceived(user, uLevel, currentLevelExperience, medalLevel, totalExperience, nextLevelExperience);
        }
    }

    /**
     * The unread message count goes to each ShareUserListener.
     */
    protected void dispatchStatisticsReceived(String user,
                                              String id, int newMsgCount) {
        LogUtils.d("AI", "dispatchUserInfoReceived:user=" + user + ", newMsgCount=" + newMsgCount);

        for (Iterator iterator = RunningEnvironment.getInstance()
                .getManagers(ShareUserListener.class).iterator(); iterator.hasNext();) {
            ShareUserListener l = (ShareUserListener) iterator.next();
            l.OnUserStatisticsReceived(user, newMsgCount);
        }
    }

    /**
     * Push state, kept as the server's string, goes to each PushStateListener.
     */
    protected void dispatchPushStateReceived(String user, String id, String pushState) {
        LogUtils.d("AI", "dispatchPushStateReceived=" + user + ", pushState=" + pushState);

        for (Iterator iterator = RunningEnvironment.getInstance()
                .getManagers(PushStateListener.class).iterator(); iterator.hasNext();) {
            PushStateListener l = (PushStateListener) iterator.next();
            l.OnUserPushStateReceived(user, pushState);
        }
    }

    /**
     * Synchronized on the class, so concurrent callers never get the same counter value.
     */
    protected static synchronized String nextID() {
        return prefix + Long.toString(id++);
    }

    AccountInfoRequestModel accountInfoRequestModel;
}
