/*
 * Singleton, created and registered with RunningEnvironment when the class loads, that holds
 * edition switches, sends question-attention, answer-agree and report requests, and passes their
 * results on to listeners. Each request method checks its inputs, builds an
 * AnswerCollectRequestModel, stamps the current user with fillUser and sends it with a builder
 * from newRequestBuilder. Its callback then tests isSuccess and either runs handleFailure or
 * updates state and notifies. The notify methods hand their data to Runnables posted on the UI
 * thread, and notifyQaTabRefreshed and notifyQaChanged first call listeners registered as managers
 * on the calling thread. Shared state is the saved tab ids, the attended question ids and a
 * question-to-game map, each guarded by its own lock.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.R;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.fragment.BaseQaTabFragment;
import com.sina.sinaraider.fragment.QaHomeFragment;
import com.sina.sinaraider.fragment.SingleGameBaseFragment;
import com.sina.sinaraider.fragment.StartFragment2;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.RequestAnswerOperator;
import com.sina.sinaraider.request.process.RequestConfigProcess;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.AnswerCollectRequestModel;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;
import com.sina.sinaraider.returnmodel.ConfigModel;
import com.sina.sinaraider.sharesdk.UserManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 问答管理：
 * <ul>
 * <li>版本差异：启动页、引导、各页面入口是否显示等，单机版由SingleGameQaManager覆盖；</li>
 * <li>问答相关的请求：关注问题、赞同/反对回答、举报问题或回答；</li>
 * <li>问答内容变化的通知：各页面注册对应的UI监听，结果在界面线程送达；</li>
 * <li>问答频道（关注的游戏）记录、积分提示、回答编辑器的图片选择。</li>
 * </ul>
 * 单例在类加载时创建并注册到RunningEnvironment。
 */
public class QaManager implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Initialized before the static block runs, so the registered manager is never null.
     */
    protected static QaManager instance = new QaManager();

    static {
        RunningEnvironment.getInstance().addManager(instance);
    }

    public static QaManager getInstance() {
        return instance;
    }

    /** 关注/取消关注问题，action为0关注、1取消关注，mark为问题id */
    public static final String ACTION_QUESTION_ATTENTION = ApiConstants.ACTION_QUESTION_ATTENTION;
    /** 赞同/反对回答，action为AgreeAction的序号，mark为回答id，返回回答的赞同状态和数量 */
    public static final String ACTION_ANSWER_AGREE = ApiConstants.ACTION_ANSWER_AGREE;
    /** 举报问题，action为ReportType的序号，mark为问题id */
    public static final String ACTION_REPORT_QUESTION = ApiConstants.ACTION_REPORT_QUESTION;
    /** 举报回答，action为ReportType的序号，mark为回答id */
    public static final String ACTION_REPORT_ANSWER = ApiConstants.ACTION_REPORT_ANSWER;

    /** 关注问题请求的action */
    public static final int ATTENTION_ADD = 0;
    public static final int ATTENTION_CANCEL = 1;

    /**
     * 对回答的操作。序号即请求中的action值，调整顺序会改变服务器收到的值。
     */
    public enum AgreeAction {
        /**
         * The ordinal is sent as the action value: AGREE 0, CANCEL_AGREE 1, COMBAT 2,
         * CANCEL_COMBAT 3.
         */
        AGREE, CANCEL_AGREE, COMBAT, CANCEL_COMBAT
    }

    /**
     * 问答页签对应的游戏id（QaHomeFragment建立页签时保存）
     */
    protected final Set<String> qaTabIds = new HashSet<String>();

    /**
     * 当前用户关注了的问题id，随关注/取消关注的结果更新
     */
    protected final List<String> attentionQuestionIds = Collections.synchronizedList(new ArrayList<String>());

    /**
     * 问题id到游戏id的对应，由问题详情通知回答数时记录，关注数变化的通知据此带上游戏id
     */
    protected final Map<String, String> questionGames = Collections.synchronizedMap(new HashMap<String, String>());

    public QaManager() {
    }

    // {{ 版本差异

    /**
     * 启动页。普通版本为StartFragment2。
     */
    public StartFragment2 getStartFragment() {
        return new StartFragment2();
    }

    /**
     * 单游戏主页，普通版本没有（返回null）。
     */
    public SingleGameBaseFragment getSingleGamePageFragment() {
        return null;
    }

    /**
     * 问答首页。
     */
    public BaseQaTabFragment getQaHomePageFragment() {
        return new QaHomeFragment();
    }

    /** 是否显示攻略首页 */
    public boolean isRaiderHomePageVisiable() {
        return true;
    }

    /** "我的"页面是否显示"我关注的游戏" */
    public boolean isMyAttentionedGamePageVisiable() {
        return true;
    }

    /** 搜索是否受限（不搜游戏、不显示添加游戏和标签） */
    public boolean isSearchRestricted() {
        return false;
    }

    /** 是否跳过版本引导页 */
    public boolean passPrologue() {
        return false;
    }

    /** 是否跳过页面上的操作引导 */
    public boolean passGuide() {
        return false;
    }

    /** "我的"页面是否可以显示家族应用（还需审核状态允许推荐） */
    public boolean isFamilyAppVisible() {
        return false;
    }

    /** 问答首页是否显示页签栏 */
    public boolean isQaHomeTabVisiable() {
        return true;
    }

    /** 问答首页的页签是否可以左右滑动切换 */
    public boolean isQaViewPagerCanScroll() {
        return true;
    }

    /** 是否使用小米系列的界面风格 */
    public boolean isMiSeriesStyle() {
        return false;
    }

    /**
     * 启动页图片的设计尺寸（键如"name_w"、"name_h"、"thumb_w"、"thumb_h"），
     * 启动页据此按屏幕宽度缩放。普通版本的启动页按布局原样显示，返回空表。
     */
    public Map<String, Integer> getStartPageScale() {
        // A new empty map each call, so the start page finds no size keys and keeps its layout as
        // is.
        return new HashMap<String, Integer>();
    }

    /**
     * 当前渠道是否为小米渠道（渠道配置）。
     */
    public boolean isMiChannel() {
        Context context = RunningEnvironment.getInstance().getApplicationContext();
        // Returns false while the application context is not yet available.
        return context != null && AppHelper.isMiChannel(context);
    }

    /**
     * 应用创建完成时调用：在后台准备问答页面的模板。
     */
    public void onApplicationCreated() {
        LogUtils.d("QM", "onApplicationCreated");
        // Template loading reads resources and may copy a file, so it runs off the calling thread.
        RunningEnvironment.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                MouldManager.getInstance().onLoad();
            }
        });
        // 更新应用配置，完成后把配置交给各个ConfigListener
        RequestConfigProcess.requestConfig(new RequestResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                // The task result is not inspected; listeners get whatever getConfig holds when
                // the request finishes, whether it succeeded or failed.
                ConfigModel config = RequestConfigProcess.getConfig();
                for (ConfigListener listener : RunningEnvironment.getInstance().getManagers(ConfigListener.class)) {
                    listener.onConfigUpdated(config);
                }
            }
        });
    }

    /**
     * 启动逻辑的最后一步。普通版本没有额外处理。
     */
    public void handleStartAppLogic(Activity activity) {
        LogUtils.d("QM", "handleStartAppLogic");
    }
    // }}

    // {{ 问答频道

    /**
     * 记录问答首页当前的页签（关注的游戏id）。
     */
    public void saveQaTabIds(Set<String> ids) {
        // Locks the set itself; checkChannelChanged takes the same lock, so it never compares
        // against a half-filled set. Passing null leaves the set empty.
        synchronized (qaTabIds) {
            qaTabIds.clear();
            if (ids != null) {
                qaTabIds.addAll(ids);
            }
        }
    }

    /**
     * 关注的游戏与记录的页签是否不同（有增删），不同时问答首页需要重建页签。
     */
    public boolean checkChannelChanged() {
        // The key set is copied outside the lock. Set equality ignores order: saved {a,b} against
        // current {b,a} counts as unchanged, while {a,b} against {a} counts as changed.
        Set<String> current = new HashSet<String>(
                GameAttentionManager.getInstance().getSortedAttentionCollections().keySet());
        synchronized (qaTabIds) {
            return !current.equals(qaTabIds);
        }
    }
    // }}

    // {{ 通知

    /**
     * 问答页签的数据已从网络刷新。
     */
    public void notifyQaTabRefreshed(String tabId) {
        // Manager listeners run synchronously on the caller's thread before the UI-thread notifier
        // is posted.
        for (AnswerListener listener : RunningEnvironment.getInstance().getManagers(AnswerListener.class)) {
            listener.onAnswerSaved(tabId);
        }
        RunningEnvironment.getInstance().runOnUiThread(new StringNotifier(this, tabId));
    }

    /**
     * 回答发布或修改成功后手动通知，显示该游戏、问题或回答的页面重新加载。
     */
    public void manualNotifyQaChanged(String gameId, String questionId, String answerId) {
        LogUtils.d("QM", "manualNotifyQaChanged:" + gameId + ", " + questionId + ", " + answerId);
        notifyQaChanged(gameId, questionId, answerId);
    }

    protected void notifyQaChanged(String gameId, String questionId, String answerId) {
        // Manager listeners run here on the caller's thread; the posted QaChangedNotifier later
        // calls the ReportListener UI listeners on the UI thread with the same three ids.
        for (ReportListener listener : RunningEnvironment.getInstance().getManagers(ReportListener.class)) {
            listener.onReportSent(gameId, questionId, answerId);
        }
        RunningEnvironment.getInstance().runOnUiThread(new QaChangedNotifier(this, gameId, questionId, answerId));
    }

    /**
     * 问题的回答数（问题详情加载后），列表中的同一问题随之更新。
     */
    public void notifyQuestionFollowChange(String gameId, String questionId, int answerCount) {
        // The mapping is recorded only when both ids are known, and a later call for the same
        // question replaces the earlier game id.
        if (questionId != null && gameId != null) {
            questionGames.put(questionId, gameId);
        }
        RunningEnvironment.getInstance().runOnUiThread(new CountNotifier(this, gameId, questionId, answerCount));
    }

    /**
     * 问题的关注数变化了factor（+1关注，-1取消关注）。
     */
    protected void notifyQuestionAttentionChange(String questionId, int factor) {
        // The game id is null unless notifyQuestionFollowChange has recorded this question.
        String gameId = questionId == null ? null : questionGames.get(questionId);
        RunningEnvironment.getInstance().runOnUiThread(new ScoreNotifier(this, gameId, questionId, factor));
    }

    /**
     * 详情页已读取内容，delay毫秒后通知该消息已读。
     */
    public void notifyQaReaded(NoticeType type, String id, long delay) {
        // A null type or an empty id posts nothing at all.
        if (type == null || TextUtils.isEmpty(id)) {
            return;
        }
        RunningEnvironment.getInstance().runOnUiThreadDelay(new NoticeNotifier(this, type, id), delay);
    }

    /**
     * 攻略已阅读，delay毫秒后通知，列表中该攻略的浏览数加一。
     */
    public void notifyRaiderReaded(String gameId, String raiderId, long delay) {
        if (TextUtils.isEmpty(raiderId)) {
            return;
        }
        RunningEnvironment.getInstance().runOnUiThreadDelay(new PairNotifier(this, gameId, raiderId), delay);
    }

    /**
     * 攻略的"有用"数变化了factor（+1有用，-1取消）。
     */
    public void notifyRaiderShouYongChanged(String gameId, String raiderId, int factor) {
        if (TextUtils.isEmpty(raiderId)) {
            return;
        }
        RunningEnvironment.getInstance().runOnUiThread(new TripleNotifier(this, gameId, raiderId, factor));
    }

    /**
     * 攻略已收藏，收藏列表重新加载。
     */
    public void notifyRaiderCollect(String raiderId) {
        RunningEnvironment.getInstance().runOnUiThread(new QuestionNotifier(this, raiderId));
    }

    /**
     * 攻略已取消收藏，收藏列表重新加载。
     */
    public void notifyRaiderUnCollect(String raiderId) {
        RunningEnvironment.getInstance().runOnUiThread(new QuestionRemovedNotifier(this, raiderId));
    }

    /**
     * 回答页面发布回答得到的积分，用积分提示显示。
     */
    public void handelCreditWithinAnswerPage(String credit) {
        // An empty credit shows no toast; otherwise the value, for example "5", is formatted into
        // the resource text.
        if (TextUtils.isEmpty(credit)) {
            return;
        }
        Context context = RunningEnvironment.getInstance().getApplicationContext();
        if (context == null) {
            return;
        }
        String text = context.getString(R.string.usercredit_credit_answer, credit);
        RunningEnvironment.getInstance().runOnUiThread(new CreditToastRunnable(this, text));
    }
    // }}

    // {{ 关注问题

    /**
     * 当前用户关注了的问题id（副本）。
     */
    protected List<String> getAttentionQuestionIds() {
        // The copy is made under the list's own lock, as iterating a synchronized list requires,
        // so callers can use it without locking.
        synchronized (attentionQuestionIds) {
            return new ArrayList<String>(attentionQuestionIds);
        }
    }

    /**
     * 关注问题。结果：成功时ItemsListener，失败时QuestionListListener.onQuestionListFailed。
     */
    public void requestToAttentionQuestion(String questionId) {
        requestQuestionAttention(questionId, true);
    }

    /**
     * 取消关注问题。结果：QuestionListListener成功或失败。
     */
    public void requestToUnAttentionQuestion(String questionId) {
        requestQuestionAttention(questionId, false);
    }

    protected void requestQuestionAttention(String questionId, boolean attention) {
        // An empty id sends no request and delivers no result to listeners.
        if (TextUtils.isEmpty(questionId)) {
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            // A logged-out user gets an immediate failure result, with no request and no failure
            // toast.
            onQuestionAttentionResult(questionId, attention, false);
            return;
        }
        AnswerCollectRequestModel requestModel = new AnswerCollectRequestModel(ApiConstants.SERVER_URL,
                ACTION_QUESTION_ATTENTION);
        // ATTENTION_ADD (0) when attending, ATTENTION_CANCEL (1) when cancelling.
        requestModel.setAction(attention ? ATTENTION_ADD : ATTENTION_CANCEL);
        requestModel.setMark(questionId);
        fillUser(requestModel);
        // No return class is set because the callback reads only the result code.
        RequestTaskHelper.sendRequestNoPage(true, requestModel, newRequestBuilder(null), new AttentionCallback(questionId, attention), null);
    }

    class AttentionCallback implements RequestResultCallback {
        final String questionId;
        final boolean attention;

        AttentionCallback(String questionId, boolean attention) {
            this.questionId = questionId;
            this.attention = attention;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            boolean success = isSuccess(taskModel);
            if (!success) {
                // The failure toast comes first, and listeners are then told of either outcome.
                handleFailure(taskModel, R.string.usercredit_attention_fail);
            }
            onQuestionAttentionResult(questionId, attention, success);
        }
    }

    protected void onQuestionAttentionResult(String questionId, boolean attention, boolean success) {
        if (success) {
            synchronized (attentionQuestionIds) {
                // Removing before adding keeps a repeated attend from adding a second copy of the
                // id; a cancel only removes it.
                attentionQuestionIds.remove(questionId);
                if (attention) {
                    attentionQuestionIds.add(questionId);
                }
            }
            // The attention count change is +1 for attending and -1 for cancelling.
            notifyQuestionAttentionChange(questionId, attention ? 1 : -1);
        }
        // The snapshot is taken after the update, so on success it already reflects the change; on
        // failure it is the unchanged list.
        List<String> ids = getAttentionQuestionIds();
        // The direction of the request decides which notifier type carries the result.
        if (attention) {
            RunningEnvironment.getInstance().runOnUiThread(new ListNotifier(this, success, questionId, ids));
        } else {
            RunningEnvironment.getInstance().runOnUiThread(new QaListNotifier(this, success, questionId, ids));
        }
    }
    // }}

    // {{ 赞同/反对

    /**
     * 对回答赞同、反对或取消。成功后DetailListener收到回答的新状态和数量。
     */
    public void requestToAgreeAnswer(String gameId, String questionId, String answerId, AgreeAction action) {
        if (TextUtils.isEmpty(answerId) || action == null) {
            return;
        }
        AnswerCollectRequestModel requestModel = new AnswerCollectRequestModel(ApiConstants.SERVER_URL,
                ACTION_ANSWER_AGREE);
        requestModel.setAction(action.ordinal());
        requestModel.setMark(answerId);
        fillUser(requestModel);
        // AnswerDetailModel is set as the return class so the callback can read the answer's new
        // agree state and counts.
        RequestTaskHelper.sendRequestNoPage(true, requestModel, newRequestBuilder(AnswerDetailModel.class),
                new AgreeCallback(gameId, questionId, answerId, action), null);
    }

    class AgreeCallback implements RequestResultCallback {
        final String gameId;
        final String questionId;
        final String answerId;
        final AgreeAction action;

        AgreeCallback(String gameId, String questionId, String answerId, AgreeAction action) {
            this.gameId = gameId;
            this.questionId = questionId;
            this.answerId = answerId;
            this.action = action;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            if (!isSuccess(taskModel)) {
                handleFailure(taskModel, R.string.usercredit_agree_fail);
                return;
            }
            Object returnModel = taskModel.getReturnModel();
            // A successful result that does not hold an AnswerDetailModel notifies no one.
            if (returnModel instanceof AnswerDetailModel) {
                AnswerDetailModel model = (AnswerDetailModel) returnModel;
                notifyAgreeChanged(gameId, questionId, answerId, model.getHasAgree(), model.getHasCombat(),
                        model.getAgreeCount(), model.getCombatCount());
            }
        }
    }

    /**
     * 回答的赞同状态和数量变化了。
     */
    protected void notifyAgreeChanged(String gameId, String questionId, String answerId, boolean hasAgree,
            boolean hasCombat, int agreeCount, int combatCount) {
        RunningEnvironment.getInstance().runOnUiThread(new QaDetailNotifier(this, gameId, questionId, answerId,
                hasAgree, hasCombat, agreeCount, combatCount));
    }
    // }}

    // {{ 举报

    /**
     * 举报问题或回答。成功后提示，并通知显示该内容的页面重新加载。
     *
     * @param target     举报问题或回答
     * @param gameId     所属游戏，可为null
     * @param questionId 问题id（举报回答时可为null）
     * @param answerId   回答id（举报问题时为null）
     * @param type       举报原因
     */
    public void requestToReport(RequestAnswerOperator.ReportTarget target, String gameId, String questionId,
            String answerId, RequestAnswerOperator.ReportType type) {
        if (target == null || type == null) {
            return;
        }
        // The target picks the id that is sent: REPORT_QUESTION with questionId "q1" sends mark
        // "q1", and any other target sends answerId.
        String mark = target == RequestAnswerOperator.ReportTarget.REPORT_QUESTION ? questionId : answerId;
        if (TextUtils.isEmpty(mark)) {
            return;
        }
        // The endpoint follows the same target choice as the mark.
        String path = target == RequestAnswerOperator.ReportTarget.REPORT_QUESTION ? ACTION_REPORT_QUESTION
                : ACTION_REPORT_ANSWER;
        AnswerCollectRequestModel requestModel = new AnswerCollectRequestModel(ApiConstants.SERVER_URL, path);
        requestModel.setAction(type.ordinal());
        requestModel.setMark(mark);
        fillUser(requestModel);
        RequestTaskHelper.sendRequestNoPage(true, requestModel, newRequestBuilder(null),
                new ReportCallback(gameId, questionId, answerId), null);
    }

    class ReportCallback implements RequestResultCallback {
        final String gameId;
        final String questionId;
        final String answerId;

        ReportCallback(String gameId, String questionId, String answerId) {
            this.gameId = gameId;
            this.questionId = questionId;
            this.answerId = answerId;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            if (!isSuccess(taskModel)) {
                handleFailure(taskModel, R.string.usercredit_report_fail);
                return;
            }
            showToast(R.string.usercredit_report_success);
            // After the success toast, notifyQaChanged reaches both the manager listeners and the
            // UI listeners, so pages showing the item reload.
            notifyQaChanged(gameId, questionId, answerId);
        }
    }
    // }}

    // {{ 图片选择

    /**
     * 回答编辑页的图片选择：选中的图片准备好后交给callback插入编辑器。
     */
    public ImageUploadAttacher getUploadImageAttacher(Activity activity, ImageSelectCallback callback) {
        return new ImageUploadAttacher(activity, callback);
    }

    /**
     * 富文本编辑页的图片选择（带拍照/相册面板）：选中的图片准备好后交给listener插入编辑器。
     */
    public UploadImageAttacher getUploadImageAttacher(Activity activity, ImageUploadListener listener) {
        return new UploadImageAttacher(activity, listener);
    }
    // }}

    // {{ 请求的公共部分

    protected RequestBuilder newRequestBuilder(Class<?> returnClass) {
        // GET request with the builder's own toasts off, so handleFailure decides what the user
        // sees. Cache is neither read nor saved, so each action reaches the server.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setShowToast(false)
                .setUseCache(false).setSaveCache(false).setTimeout(ApiConstants.DEFAULT_TIMEOUT)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object);
        if (returnClass != null) {
            builder.setReturnClass(returnClass);
        }
        return builder;
    }

    protected void fillUser(AnswerCollectRequestModel requestModel) {
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
    }

    protected boolean isSuccess(TaskModel taskModel) {
        // Success only when the result string equals "200"; a null task counts as a failure.
        return taskModel != null && String.valueOf(200).equalsIgnoreCase(taskModel.getResult());
    }

    /**
     * 请求失败：被封禁时记录封禁通知（页面恢复时弹出），其余显示服务器的消息或默认文字。
     */
    protected void handleFailure(TaskModel taskModel, int defaultResId) {
        String result = taskModel == null ? null : taskModel.getResult();
        String message = taskModel == null ? null : taskModel.getMessage();
        // A banned user is announced with the current guid and the server's message before any
        // toast is chosen.
        if (ApiConstants.USER_BANNED.equals(result)) {
            UserManager.getInstance().announceUserBanned(UserManager.getInstance().getCurrentGuid(), message);
        }
        // The fallback text depends on the result: token error or token expired gives the
        // token-invalid text, banned gives the banned text, and anything else gives the caller's
        // default.
        int resId = defaultResId;
        if (ApiConstants.TOKEN_ERROR.equals(result) || ApiConstants.TOKEN_EXPIRED.equals(result)) {
            resId = R.string.usercredit_token_invalid;
        } else if (ApiConstants.USER_BANNED.equals(result)) {
            resId = R.string.usercredit_user_banned;
        }
        // The server's message is preferred unless it is empty or the result is "-1". For example,
        // TOKEN_EXPIRED with an empty message shows the token-invalid text.
        if (!TextUtils.isEmpty(message)
                && !String.valueOf(-1).equals(result)) {
            showToast(message);
        } else {
            showToast(resId);
        }
    }

    protected void showToast(int resId) {
        Context context = RunningEnvironment.getInstance().getApplicationContext();
        if (context != null) {
            // The resource is resolved on the caller's thread, then the text is shown through the
            // String overload.
            showToast(context.getString(resId));
        }
    }

    protected void showToast(final String text) {
        final Context context = RunningEnvironment.getInstance().getApplicationContext();
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Posted to the UI thread because a Toast must be shown from a thread with a Looper, so
        // this method can be called from any thread.
        RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
    // }}
}
