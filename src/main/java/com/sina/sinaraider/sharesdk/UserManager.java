/*
 * Keeps the single logged-in user's profile in memory, loads it from and saves it to an object
 * database, and drives the login, verification-code and token-check requests. Each request builds
 * a model and hands it to RequestTaskHelper. An inner callback class then checks the result code,
 * updates userItem and posts a notifier runnable to the UI thread. For login and logout, listener
 * managers registered with RunningEnvironment are called directly before that post.
 * Social-platform accounts added through addSocialAccount are kept in a map and looked up by user
 * name when a third-party login is sent, and the getters return null or 0 while no user is held.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;
import android.content.Intent;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.android.overlay.utils.StringUtils;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.manager.EngineManager;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.PlatformCallback;
import com.sina.sinagame.usercredit.AccountItem;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.activity.LoginActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.AuthorizeRequestModel;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.EmptyReturnModel;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves as the one shared manager: the static instance is registered with RunningEnvironment when
 * the class loads, and it receives user info and experience updates through the two listener
 * interfaces it implements.
 */
public class UserManager implements UserExperienceListener, ExperienceListener, Serializable {

    /**
     * 单实例
     */
    protected static UserManager instance = new UserManager();
    /**
     * A random five-character prefix plus a dash, fixed for the life of the loaded class; nextID
     * appends the counter to it.
     */
    static private String prefix;
    /**
     * Counter for nextID, incremented only inside that synchronized method apart from its reset to
     * 0 in the static block.
     */
    static private long id;
    /**
     * The logged-in user, or null when none is loaded or after logout; onLoaded, login and the
     * info and experience handlers change this object in place through objectUpdate and setters,
     * creating it only when it is null.
     */
    protected UserItem userItem;
    /**
     * 获取验证码及登陆请求
     */
    protected AuthorizeRequestModel authorizeRequestModel;
    /**
     * 检查Token有效性请求
     */
    protected MyRequestModel myRequestModel;

    /**
     * Set together by announceUserBanned and read by the banned getters below, which clear them
     * only after the flag has been reset.
     */
    protected String bannedUser;
    protected String bannedMessage;
    /**
     * True from announceUserBanned until the next isUserBannedAnnounced call.
     */
    protected boolean announceBanned = false;

    /**
     * Social accounts keyed by the user name given to addSocialAccount; a second entry with the
     * same name replaces the first, and third-party login reads its credentials from here.
     */
    protected Map<String, AccountItem> socialAccounts = new HashMap<String, AccountItem>();

    static {
        // The field initializer runs before this block, so the instance registered here is already
        // built.
        RunningEnvironment.getInstance().addManager(instance);

        prefix = StringUtils.randomString(5) + "-";
        id = 0;
    }

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * 用户数据库名
     * 
     */
    protected String getDbName() {
        return DBConstant.USER_ITEM_DB_NAME.getPath();
    }

     /**
      * 获取人员基本资料
      */
     public void onLoad() {
        // The fresh item is filled from the first stored record only, so any further records are
        // ignored; onLoaded then decides whether to use it.
        UserItem item = new UserItem();

        ObjectDatabase db = new ObjectDatabase(getDbName());
        // Closed in finally so the database is released even when the query throws; in that case
        // the exception propagates and onLoaded is skipped.
        try {
            db.open();

            List<UserItem> list = db.queryAll(UserItem.class);
            if (null != list && list.size() > 0 && null != list.get(0)) {
                item.objectUpdate(list.get(0));
            }
        } finally {
            db.close();
        }

        onLoaded(item);
     }

     protected void onLoaded(UserItem item) {
        // A record without a guid is ignored, leaving the current user untouched.
        if (item == null || item.getGuid() == null) return;

        // Fields are copied into the existing userItem when there is one, so the same object is
        // kept across reloads.
        if (userItem == null) {
            userItem = new UserItem();
        }
        userItem.objectUpdate(item);
     }

     public boolean isLogin() {
         String guid = getCurrentGuid();
         // Logged in means a non-empty guid; a user whose guid is null or empty counts as logged
         // out.
         return guid != null && guid.length() > 0;
     }

     /**
      * 登录检查
      */
     public boolean isLogin(Activity activity, PlatformType aType) {
        // Compares only the platform resolved from the stored protocol; with no user or an unknown
        // protocol that is null, so a null aType then also returns true.
        return getCurrentPlatformType() == aType;
     }

     protected UserItem getUserItem() {
        return userItem;
     }

     public String getCurrentGuid() {
         UserItem item = getUserItem();
         return item == null ? null : item.getGuid();
     }

     public String getCurrentHeadUrl() {
         UserItem item = getUserItem();
         return item == null ? null : item.getHeadUrl();
     }

     public String getCurrentBornDate() {
        UserItem item = getUserItem();
        return item == null ? null : item.getBirthday();
     }

     public String getCurrentGender() {
         UserItem item = getUserItem();
         return item == null ? null : item.getSex();
     }

     public String getCurrentProtocol() {
        UserItem item = getUserItem();
        return item == null ? null : item.getProtocol();
     }

     public PlatformType getCurrentPlatformType() {
        final UserItem item = getUserItem();
        if (null != item) {
            String protocol = item.getProtocol();
            // Matches the protocol string to enum names ignoring case, which reverses the
            // platformType.name() stored by LoginCallback; a protocol naming no constant gives
            // null.
            for (PlatformType item1 : PlatformType.values()) {
                if (item1.name().equalsIgnoreCase(protocol)) {
                    return item1;
                }
            }
        }
        return null;
     }

     public String getCurrentPlatformAccount() {
        final UserItem item = getUserItem();
        return item == null ? null : item.getAccount();
     }

     public String getCurrentPlatformAccessToken() {
        final UserItem item = getUserItem();
        return item == null ? null : item.getAccessToken();
    }

     public String getCurrentGtoken() {
        final UserItem item = getUserItem();
        return item == null ? null : item.getGtoken();
     }

     public String getCurrentNickName() {
         UserItem item = getUserItem();
         return item == null ? null : item.getName();
     }

     /**
      * 获取gtoken过期时间
      */
     public String getCurrentDeadLine() {
         UserItem item = getUserItem();
         return item == null ? null : item.getDeadline();
     }
     /**
      * 获取人员等级
      */
     public int getCurrentLevel() {
        UserItem item = getUserItem();
        return item == null ? 0 : item.getuLevel();
     }
    /**
     * 获取徽章等级
     */
     public int getCurrentMedalLevel() {
        UserItem item = getUserItem();
        return item == null ? 0 : item.getMedalLevel();
     }

    /**
     * 获取当前经验
     */
     public int getCurrentLevelExperience() {
        UserItem item = getUserItem();
        return item == null ? 0 : item.getCurrentLevelExperience();
     }

     public int getTotalExperience() {
        UserItem item = getUserItem();
        return item == null ? 0 : item.getTotalExperience();
     }

     public int getNextLevelExperience() {
         UserItem item = getUserItem();
         return item == null ? 0 : item.getNextLevelExperience();
     }

     /**
      * 获取经验值进度
      *
      */
     public int getCurrentExperiencePercent() {
         final UserItem item = getUserItem();
         if (null != item) {
             // Progress within the current level is (total - current) / (next - current) * 100,
             // rounded by adding 0.5 before the int cast; e.g. current 100, total 180 and next 300
             // give 80 / 200 * 100 = 40, plus 0.5 is 40.5, cast to 40.
             float diff = (float)(item.getCurrentLevelExperience());
             return (int)((item.getTotalExperience() - diff)/(float)(item
                     .getNextLevelExperience() - diff) * 100 + 0.5f);
         } else {
             return 0;
         }
     }

     /**
      * 获取经验值描述，如”经验值  80/300 “
      */
     public String getCurrentExperienceReference() {
        UserItem item = getUserItem();
        // Returns null, not a text with zeros, when no user is held.
        return item == null ? null : "经验值  " + item.getTotalExperience() + "/"
                     + item.getNextLevelExperience();
     }
     /**
      * 获取新消息消息数
      */
     public int getCurrentNewMsgCount() {
        // The count comes from UserStatisticsManager, not from userItem.
        return UserStatisticsManager.getInstance().getCurrentNewMsgCount();
     }
    /**
     * 手动清空消息计数
     */
     public void manualClearMsgCount() {
        UserStatisticsManager.getInstance().manualClearMsgCount();
     }

     String getRequestTypeByPlatform(PlatformType type) {
         String requestType = null;
         // Maps each supported platform to the numeric string the login request sends as its type;
         // any other platform, or null, gives null.
         if (PlatformType.MobileCom == type) {
            requestType = String.valueOf(1);
         } else if (PlatformType.Wechat == type) {
            requestType = String.valueOf(3);
         } else if (PlatformType.SinaWeibo == type) {
            requestType = String.valueOf(2);
         } else if (PlatformType.QQ == type) {
            requestType = String.valueOf(4);
         } else if (PlatformType.MI == type) {
            requestType = String.valueOf(5);
         }

         return requestType;
     }


     /**
      * 获取验证码
      *
      * 可不登录
      */
     public void requestCodeNumber(String aPhone, CodeNumberListener aCallback) {
        // A null or empty phone returns without calling aCallback.
        if (aPhone == null || aPhone.length() == 0) return;

        String host = ApiConstants.HOST;
        String path = ApiConstants.CODE_NUMBER_PATH;

        // Replaces the shared authorizeRequestModel field, which login also overwrites, so the
        // field holds only the most recent request.
        authorizeRequestModel = new AuthorizeRequestModel(host, path);
        authorizeRequestModel.setPhone(aPhone);

        RequestBuilder builder = new RequestBuilder();
        // GET with cache loading, cache saving and paging all off and a timeout of 120, expecting
        // a single CodeNumber object.
        builder.setHttpType(HttpTypeEnum.get);
        builder.setLoadCache(false);
        builder.setSaveCache(false);
        builder.setLoadMore(false);
        builder.setTimeout(120);
        builder.setReturnDataClassType(ReturnDataClassTypeEnum.object);
        builder.setReturnModelClass(CodeNumber.class);

        // CodeNumberCallback keeps the phone and listener for when the result arrives.
        RequestTaskHelper.sendRequestNoPage(true, authorizeRequestModel, builder,
                new CodeNumberCallback(aPhone, aCallback), null);
     }

     protected void onReceiveCodeNumberFailure(String phone, String reason, CodeNumberListener callback) {
        // Both outcomes reach the listener through notifier runnables posted to the UI thread,
        // whatever thread the result arrived on.
        RunningEnvironment.getInstance().runOnUiThread(new CodeNumberFailureNotifier(this, callback, phone, reason));
     }

     protected void onReceiveCodeNumberSuccess(String phone, CodeNumber item, CodeNumberListener callback) {
        RunningEnvironment.getInstance().runOnUiThread(new CodeNumberSuccessNotifier(this, callback, phone, item));
     }

     // {{ login
     /**
      * 直接通过社区平台帐号登录
      *
      * @param userName 社区平台帐号
      * @param aType 社区平台类型
      * @param aCallback 登录后回调
      */
     public void login(String userName, PlatformType aType, LoginListener aCallback) {
        // With no token or secret, the third-party branch of the full login takes its credentials
        // from socialAccounts instead.
        login(userName, aType, null, null, aCallback);
     }

    /**
     * 移动联通登录
     *
     * @param phone 手机号
     * @param verifycode 登录验证码
     * @param aCallback 登录后回调
     */
     public void login(String phone, String verifycode, LoginListener aCallback) {
        // The phone fills both userName and aToken; the full login uses aToken as the account and
        // the verification code as the access token.
        login(phone, PlatformType.MobileCom, phone, verifycode, aCallback);
     }

     /**
     * MI登录
     *
     * @param userid 用户Id
     * @param access_token access_token
     * @param nickName 昵称
     * @param aCallback 登录后回调
     */
     public void login(String userid, String access_token, String nickName, LoginListener aCallback) {
        // The user id becomes the account, the token becomes the access token and the nickname
        // becomes the name sent.
        login(userid, PlatformType.MI, access_token, nickName, aCallback);
     }

     /**
      *
      * @param userName 账号
      * @param aType 平台类型
      * @param aToken 手机号或access_token
      * @param aSecret 验证码或昵称
      * @param aCallback the callback of the login result
      */
     protected void login(final String userName, PlatformType aType, final String aToken, final String aSecret, final LoginListener aCallback) {
        // A null type returns without a request or a callback.
        if (null == aType) {
            return;
        }

        String accessToken = null;
        String account = null;
        String unionid = null;
        String name = null;
        String headUrl = null;
        String sex = null;

        // Relies on PlatformType declaration order: every constant declared before MobileCom takes
        // the third-party branch, so reordering the enum changes which branch runs.
        if (PlatformType.MobileCom.ordinal() > aType.ordinal()) {
            // 第三方登录
            LogUtils.d("UI", "Login: type=[" + aType.name() + "]");

            // Credentials come from an account registered earlier through addSocialAccount under
            // the same userName; if none is found every field stays null and the request is still
            // sent.
            AccountItem item = socialAccounts.get(userName);

            if ( item != null) {
                String protocol = item.getProtocol();
                account = item.getAccount();
                unionid = item.getUnionName();
                accessToken = item.getResource();
                name = item.getNickName();
                if (name != null && name.length() > 0) {
                    // Long nicknames are cut with AppHelper.truncateByBytes at 24 before sending.
                    name = AppHelper.truncateByBytes(name, 24);
                }
                headUrl = item.getAvatar();
                sex = item.getGender();

                LogUtils.d("UI", "id=[" + account + "], protocol=["
                        + protocol + "], name=[" + name + "], gender=[" + sex + "]");

            }
        } else if (PlatformType.MobileCom.ordinal() == aType.ordinal()) {
            // 移动联通登录
            accessToken = aSecret;
            // For MobileCom the phone (aToken) is the account and the verification code (aSecret)
            // travels as the access token.
            account = aToken;
        } else if (PlatformType.MI.ordinal() == aType.ordinal()) {
           // MI登录
           account = userName;
           accessToken = aToken;
           name = aSecret;
        } else {
            // Other platforms throw only when engine debugging is on; otherwise the request goes
            // out with every credential null.
            if (EngineManager.debugEnabled) {
                throw new IllegalArgumentException("unsupport platform type: " + aType);
            }
        }

        // A per-request id from nextID, not the user's guid; it is passed along to the onReceive
        // methods for this attempt.
        final String guid = nextID();
        String host = ApiConstants.HOST;
        String path = ApiConstants.LOGIN_PATH;

        authorizeRequestModel = new AuthorizeRequestModel(host, path);
        // Platforms without a mapping send a null type.
        authorizeRequestModel.setType(getRequestTypeByPlatform(aType));

        authorizeRequestModel.setUserid(account);
        authorizeRequestModel.setUnionid(unionid);
        authorizeRequestModel.setAccesstoken(accessToken);
        authorizeRequestModel.setName(name);
        authorizeRequestModel.setHeadUrl(headUrl);
        authorizeRequestModel.setBirthday(null);
        authorizeRequestModel.setSex(sex);

        RequestBuilder builder = new RequestBuilder();
        builder.setHttpType(HttpTypeEnum.get);
        builder.setLoadCache(false);
        builder.setSaveCache(false);
        builder.setLoadMore(false);
        builder.setTimeout(120);
        builder.setReturnDataClassType(ReturnDataClassTypeEnum.object);
        builder.setReturnModelClass(UserItem.class);

        // The callback keeps the account, token and type so it can stamp them onto the returned
        // user.
        RequestTaskHelper.sendRequestNoPage(true, authorizeRequestModel, builder,
                new LoginCallback(account, accessToken, guid, aType, aCallback), null);
     }

     /**
      * Turns the login response into the current user or a failure notice, writing to the outer
      * userItem field when the result is delivered.
      */
     class LoginCallback implements RequestResultCallback {
        String account;
        String accessToken;
        String requestId;
        PlatformType platformType;
        LoginListener callback;

        public LoginCallback(String aAccount, String aToken, String aGuid,
                PlatformType aType, LoginListener aCallback) {
            account = aAccount;
            accessToken = aToken;
            requestId = aGuid;
            platformType = aType;
            callback = aCallback;
        }

        @Override
        public void resultCallBack(TaskModel task) {
            boolean success = false;
            UserItem item = null;

            String resultCode = task.getResult();
            String message = task.getMessage();
            if (task.getReturnModel() != null) {
                item = (UserItem) task.getReturnModel();
                if (item != null) {
                    // Result codes 200 and 3001 are both accepted; any other code, or a missing
                    // return model, is a failure even if a body was parsed.
                    if (String.valueOf(200).equalsIgnoreCase(resultCode) || String.valueOf(3001).equalsIgnoreCase(resultCode)) {
                        // Account, token and platform name are set from the request side, so the
                        // getters and getCurrentPlatformType can read them later.
                        item.setAccount(account);
                        item.setAccessToken(accessToken);
                        item.setProtocol(platformType.name());
                        success = true;
                    }
                }
            }

            if (!success) {
                LogUtils.d("UI", "Loginfailure:url=[" + task.getRequestUrl() + "]");
                if (message == null || message.length() == 0) {
                    // An empty server message is replaced with a default text, so the listener
                    // always gets a non-empty reason.
                    message = "未知原因";
                }
                // Failure reports the account, while success below reports the user's guid in the
                // same position.
                onReceiveUserItemFailure(account, requestId, platformType, resultCode, message, callback);
            } else {
                if (null == userItem) {
                    userItem = new UserItem();
                }
                // Copies into the existing userItem (created if absent) instead of assigning item.
                // The steps below must keep their order: removal runs synchronously before the
                // write is queued to the background, and listeners are told only after both calls
                // are issued.
                userItem.objectUpdate(item);

                // remove all the data
                requestToRemoveData();
                // write the userItem data to database
                requestToWriteData(userItem);
                // callback for the user added notification
                onUserAdded(userItem.getGuid(), platformType, userItem);
                // notify the login result
                onReceiveUserItemSuccess(userItem.getGuid(), requestId, platformType,
                        userItem, resultCode, message, callback);
            }


        }
     }

    /**
     * Queues a UserItemWriter built from this manager and the given item on a background thread,
     * so callers return before the database write finishes.
     */
    protected void requestToWriteData(UserItem item) {
        final UserItemWriter runnable = new UserItemWriter(this, item);
        RunningEnvironment.getInstance().runInBackground(runnable);
    }

    /**
     * Reports a verification-code result: only code 200 with a parsed CodeNumber succeeds, and the
     * phone is then stamped onto it.
     */
    class CodeNumberCallback implements RequestResultCallback {
        String phone;
        CodeNumberListener callback;
        public CodeNumberCallback(String aAccount, CodeNumberListener aCallback) {
            phone = aAccount;
            callback = aCallback;
        }

        @Override
        public void resultCallBack(TaskModel task) {
            boolean success = false;
            CodeNumber item = null;

            String resultCode = task.getResult();
            String message = task.getMessage();
            if (task.getReturnModel() != null) {
                item = (CodeNumber) task.getReturnModel();
                if (item != null) {
                    if (String.valueOf(200).equalsIgnoreCase(resultCode)) {
                        item.setPhone(phone);
                        success = true;
                    }
                }
            }

            if (!success) {
                if (message == null || message.length() == 0) {
                    // With no server message the text falls back to a default, with the result
                    // code appended when one is present; e.g. code 500 gives 获取失败:500.
                    message = "获取失败";
                    if (resultCode != null && resultCode.length() > 0) {
                        message = "获取失败:" + resultCode;
                    }
                }

                onReceiveCodeNumberFailure(phone, message, callback);
            } else {
                onReceiveCodeNumberSuccess(phone, item, callback);
            }

        }
     }

    protected void onReceiveUserItemFailure(String account, String requestId,
            PlatformType platformType, String resultCode, String message, LoginListener callback) {
        // Posts the failure to the UI thread with the account, platform, code and message.
        final UserItemFailureNotifier runnable = new UserItemFailureNotifier(
                this, callback, account, platformType, resultCode, message);
        RunningEnvironment.getInstance().runOnUiThread(runnable);
     }

     protected void onUserAdded(String guid, PlatformType platformType, UserItem userItem) {
        // Listener managers registered with RunningEnvironment are called synchronously on the
        // current thread first, and the UI-thread notifier is posted after them.
        for (Iterator<UserChangeListener> iter = RunningEnvironment.getInstance().getManagers(UserChangeListener.class).iterator();
                iter.hasNext();)
                {
            final UserChangeListener listener = iter.next();
            listener.onUserAdded(guid, platformType, userItem);
        }

        final UserAddedNotifier runnable = new UserAddedNotifier(
                this, guid, platformType, userItem);
        RunningEnvironment.getInstance().runOnUiThread(runnable);
     }

     /**
      * 移除用户回调，新浪微博以外的平台同时移除账号
      */
     protected void onUserRemoved(UserItem item)
     {
         // Every platform except SinaWeibo also has its account removed from AccountManager,
         // including when the protocol is null.
         String account = item.getProtocol();
         if (!PlatformType.SinaWeibo.name().equalsIgnoreCase(account)) {
             AccountManager.getInstance().removeAccount(item.getAccount());
         }
         // State listeners then run synchronously, before the UI notification is posted.
         for (Iterator<UserStateListener> iter = RunningEnvironment.getInstance()
                 .getManagers(UserStateListener.class).iterator(); iter.hasNext();)
         {
             final UserStateListener listener = iter.next();
             listener.onUserRemoved(item);
         }

         final UserRemovedNotifier runnable = new UserRemovedNotifier(this, item);
         RunningEnvironment.getInstance().runOnUiThread(runnable);
     }

     protected void onReceiveUserItemSuccess(String account, String requestId,
            PlatformType platformType, UserItem item, String resultCode, String message,
            LoginListener callback) {
        final UserItemSuccessNotifier runnable = new UserItemSuccessNotifier(
                this, callback, account, platformType, item, resultCode, message);
        RunningEnvironment.getInstance().runOnUiThread(runnable);
     }
     // }}

     public void announceUserBanned(String aBannedUser, String aBannedMessage) {
        // Stores the user and message and raises the flag; a later call overwrites both.
        bannedUser = aBannedUser;
        bannedMessage = aBannedMessage;
        announceBanned = true;
     }

     public String getBannedUser() {
        // Returns the stored value but clears the field only once the flag has been reset, so
        // calling isUserBannedAnnounced first and then the getters reads and clears the notice in
        // one pass.
        String user = bannedUser;
        if (!announceBanned) {
            bannedUser = "";
        }
        return user;
     }

     public String getBannedMessage() {
        String message = bannedMessage;
        if (!announceBanned) {
            bannedMessage = "";
        }
        return message;
     }

     /**
      * 读取后重置封禁通知标记
      */
     public boolean isUserBannedAnnounced() {
        boolean announced = announceBanned;
        if (announced) {
            announceBanned = false;
        }
        return announced;
     }

     // {{ gtoken
     /**
      * 检查Token有效性
      */
     public void requestToCheckUserTokenExpired() {
        // 不登录，不请求
        if (!isLogin()) return;

        String host = ApiConstants.HOST;
        String path = ApiConstants.CHECK_TOKEN_PATH;

        // The request model is replaced on each check, and the guid, gtoken and deadline are read
        // from the current user.
        myRequestModel = new MyRequestModel(host, path);
        if (isLogin()) {
            myRequestModel.setGuid(getCurrentGuid());
            myRequestModel.setGtoken(getCurrentGtoken());
            myRequestModel.setDeadline(getCurrentDeadLine());
        }

        RequestBuilder builder = new RequestBuilder();
        builder.setHttpType(HttpTypeEnum.get);
        builder.setLoadCache(false);
        builder.setSaveCache(false);
        builder.setLoadMore(false);
        builder.setTimeout(120);
        // Generic return type with EmptyReturnModel, since the callback uses only the result code.
        builder.setReturnDataClassType(ReturnDataClassTypeEnum.generic);
        builder.setReturnModelClass(EmptyReturnModel.class);

        // The guid is captured now, so the callback reports the user that was checked even if
        // another login happens before the reply.
        RequestTaskHelper.sendRequestNoPage(true, myRequestModel, builder,
                new TokenExpiredCallback(getCurrentGuid()), null);
     }

     /**
      * 检查gToken失效
      */
     class TokenExpiredCallback implements RequestResultCallback {
        String guid;
        public TokenExpiredCallback(String aGuid) {
            guid = aGuid;
        }

        @Override
        public void resultCallBack(TaskModel task) {
            boolean mismatched = false;
            boolean banned = false;
            String message = task.getMessage();
            if (task.getReturnModel() != null) {
                EmptyReturnModel item = (EmptyReturnModel) task.getReturnModel();
                if (item != null) {
                    // Only a non-null return model counts: code 2003 marks the token as expired
                    // and 3001 marks the user as banned, and any other code does nothing.
                    if (String.valueOf(2003).equalsIgnoreCase(task.getResult())) {
                        mismatched = true;
                    } else if (String.valueOf(3001).equalsIgnoreCase(task.getResult())) {
                        banned = true;
                    }
                }
            }

            if (mismatched) {
                // The guid passed on is the one captured at request time.
                onUserTokenExpired(guid);
            } else if (banned) {
                onUserBanned(guid, message);
            }
        }
     }

     protected void onUserTokenExpired(String aGuid) {
        // Both outcomes only post notifiers; the stored user is not changed here.
        final UserTokenExpiredNotifier runnable = new UserTokenExpiredNotifier(
                this, aGuid);
        RunningEnvironment.getInstance().runOnUiThread(runnable);
     }

     protected void onUserBanned(String aGuid, String aMessage) {
        final UserBannedNotifier runnable = new UserBannedNotifier(
                this, aGuid, aMessage);
        RunningEnvironment.getInstance().runOnUiThread(runnable);
     }
     // }}

     // {{ log out
     /**
      * 登出功能
      */
     public void logout() {
        // The user is copied into a new item before the field is cleared, so removal listeners get
        // the old data while isLogin already reports false.
        UserItem item = new UserItem();
        item.objectUpdate(userItem);
        userItem = null;
        requestToRemoveData();
        onUserRemoved(item);
     }

     public void logout(Activity activity, PlatformType type, PlatformCallback callback) {
        UserItem item = new UserItem();
        item.objectUpdate(userItem);
        userItem = null;
        requestToRemoveData();
        onUserRemoved(item);
        // After the same steps as logout(), a LogoutNotifier is posted to the UI thread, and
        // callback.onLogout, when a callback is given, runs directly on the calling thread.
        final LogoutNotifier runnable = new LogoutNotifier(UserManager.this);
        RunningEnvironment.getInstance().runOnUiThread(runnable);
        if (callback != null) {
            callback.onLogout(type);
        }
     }
     // }}

    public void addSocialAccount(String userName, String nickName,
            String avatar, String gender, String protocol, String unionName,
            String access_token, String password, int priority, Date lastSync,
            Date expire) {
        // Builds the AccountItem from the given fields and stores it under userName, replacing any
        // earlier account with that name.
        AccountItem item = new AccountItem(userName, nickName, avatar, gender,
                protocol, unionName, access_token, password, priority, lastSync,
                expire);
        socialAccounts.put(userName, item);
    }

    public AccountItem getSocialAccount(String aUserName) {
        return socialAccounts.get(aUserName);
    }

    /**
     * 更新社区平台帐号
     */
    protected void updateSocialAccount(AccountItem item) {
        if (null != item) {
            // Re-registers the item with lastSync set to now, which makes it the newest for its
            // protocol in getPlatformAccountItem; the resource is passed in as the access token.
            addSocialAccount(item.getUserName(), item.getNickName(),
                    item.getAvatar(), item.getGender(), item.getProtocol(),
                    item.getUnionName(), item.getResource(), item.getPassword(),
                    item.getPriority(), new Date(), item.getExpiresin());
        }
    }

    public AccountItem getPlatformAccountItem(PlatformType aType) {
        // Picks, among accounts whose protocol matches aType ignoring case, the one with the
        // latest lastSync. Because the search starts from 0 and uses a strict comparison, a null
        // lastSync (-1) or one not after the epoch is never chosen, and on equal times the first
        // one met in map order wins.
        long lastTime = 0;
        AccountItem currentItem = null;
        for (AccountItem item : socialAccounts.values()) {
            if (null != item && null != aType
                    && aType.name().equalsIgnoreCase(item.getProtocol())) {
                long lastSaved = item.getLastSync() == null ? -1 : item
                        .getLastSync().getTime();
                if (lastSaved > lastTime) {
                    lastTime = lastSaved;
                    currentItem = item;
                }
            }
        }

        // Null when aType is null or nothing matches.
        return currentItem;
    }

    public String getPlatformAccount(PlatformType aType) {
        AccountItem item = getPlatformAccountItem(aType);
        return item == null ? null : item.getAccount();
    }

    /**
     * 清除用户缓存数据
     */
    private void requestToRemoveData() {
        // Opens a handle on the same database name and calls handleError on it, on the calling
        // thread.
        ObjectDatabase db = new ObjectDatabase(getDbName());
        db.handleError();
    }

    protected static synchronized String nextID() {
        // Synchronized so concurrent callers each get a distinct counter value; e.g. the first two
        // calls return the prefix followed by 0 and then by 1.
        return prefix + Long.toString(id++);
    }

    /**
     * 跳转到登录界面
     */
     public void doLogin(Activity activity) {
        // Only starts LoginActivity from the given activity; nothing here waits for the login
        // result.
        activity.startActivity(new Intent(activity, LoginActivity.class));
     }

     @Override
     public void onUserInfoReceived(String aGuid, final String aName,
             final String aHeadUrl) {
        // Ignored while no user with a guid is held; checkInfoChanged decides whether the incoming
        // values differ.
        if (null == userItem || userItem.getGuid() == null) return;
        
        if (userItem.checkInfoChanged(aGuid, aName, aHeadUrl)) {
            userItem.setName(aName);
            userItem.setHeadUrl(aHeadUrl);
            // Only changed info is saved in the background and announced on the UI thread.
            requestToWriteData(userItem);
            onUserInfoChanged(aGuid);
        }
     }
     
     protected void onUserInfoChanged(String aGuid) {
        final UserInfoChangedNotifier runnable = new UserInfoChangedNotifier(this, aGuid);
        RunningEnvironment.getInstance().runOnUiThread(runnable);
     }

     @Override
    public void OnUserExperienceReceived(String aGuid, final int aLevel,
            final int aCurrentLevelExperience, final int aMedalLevel,
            final int aTotalExperience, final int aNextLevelExperience) {
        // Ignored while no user with a guid is held; checkExperienceChanged decides whether
        // anything differs.
        if (null == userItem || userItem.getGuid() == null) return;
        
        if (userItem.checkExperienceChanged(aGuid, aLevel, aCurrentLevelExperience,
                aMedalLevel, aTotalExperience, aNextLevelExperience)) {
            // All five experience values are replaced together, then saved and announced once.
            userItem.setuLevel(aLevel);
            userItem.setCurrentLevelExperience(aCurrentLevelExperience);
            userItem.setMedalLevel(aMedalLevel);

            userItem.setTotalExperience(aTotalExperience);
            userItem.setNextLevelExperience(aNextLevelExperience);

            requestToWriteData(userItem);
            onUserExperienceChanged(aGuid);
        }
    }

    protected void onUserExperienceChanged(String aGuid) {
        final UserExperienceChangedNotifier runnable = new UserExperienceChangedNotifier(this, aGuid);
        RunningEnvironment.getInstance().runOnUiThread(runnable);
    }
}
