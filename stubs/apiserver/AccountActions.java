/*
 * Stand-in API server: the users. Sign-in (phone + code, third-party platform, game centre),
 * the code for a phone, the token check, account info, editing the user (nickname, avatar upload)
 * and the lists of the "Me" pages (strategy favourites, my questions, my answers, followed
 * questions, collected answers, notices).
 * Tables: "users" {guid, gtoken, deadline (ms, as text), name, nickName, headUrl, headImg, account,
 * type, uLevel, medalLevel, currentLevelExperience, totalExperience, nextLevelExperience,
 * newMsgCount, pushState, banned}; "codes" {phone, code, time}; "avatars" {guid, size, name}.
 * Read here, written by the other areas: "collects" {guid, absId, abstitle, updateTime};
 * "questions" / "answers" (author guid as author.guid); "question_follows" {guid,
 * questionId}; "answer_collects" {guid, answerId}; "notices" {guid, absId, content, ...}.
 */
package apiserver;

import com.alibaba.fastjson.JSONObject;
import com.sina.sinaraider.constant.ApiConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public final class AccountActions {
    /** What the token check answers (UserManager.TokenExpiredCallback). */
    static final String CODE_TOKEN_MISMATCH = "2003";
    static final String CODE_BANNED = "3001";
    /** Wrong or missing phone code at login. */
    static final String CODE_VERIFY_ERROR = "2001";
    /** Login type codes (UserManager.getRequestTypeByPlatform). */
    static final String TYPE_PHONE = "1";
    static final String TYPE_MI = "5";
    /** How long a login lasts. */
    static final long TOKEN_LIFETIME_MS = 30L * 24 * 60 * 60 * 1000;
    /** Seconds before the app may ask for another code. */
    static final int CODE_VALID_SECONDS = 60;

    private static final Random random = new Random();

    private AccountActions() {
    }

    static void register(final ApiServer server) {
        final Store store = server.store;
        server.route(ApiConstants.CODE_NUMBER_PATH, request -> codeNumber(store, request));
        server.route(ApiConstants.LOGIN_PATH, request -> login(store, request));
        server.route(ApiConstants.CHECK_TOKEN_PATH, request -> checkToken(store, request));
        server.route(ApiConstants.ACCOUNT_INFO_ACTION, request -> accountInfo(requireUser(store, request)));
        server.route(ApiConstants.ACTION_EDIT_USER_INFO, request -> editUser(store, request));
        server.route(ApiConstants.COLLECTION_LIST_ACTION, request -> collections(store, request));
        server.route(ApiConstants.MY_QUESTIONS_PATH, request -> myQuestions(store, request, requireUser(store, request)));
        server.route(ApiConstants.MY_ANSWERS_PATH, request -> myAnswers(store, request, requireUser(store, request)));
        server.route(ApiConstants.MY_ATTENTION_QUESTIONS_PATH, request -> followedQuestions(store, request));
        server.route(ApiConstants.MY_COLLECT_ANSWERS_PATH, request -> collectedAnswers(store, request));
        server.route(ApiConstants.MY_NOTICE_PATH, request -> notices(store, request));
    }

    /**
     * The user of the request's guid/gtoken/deadline, or the code the app handles: lack of
     * parameter, no such user, wrong token, token past its deadline, banned user.
     */
    public static JSONObject requireUser(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        String guid = request.param("guid");
        String gtoken = request.param("gtoken");
        if (guid == null || guid.isEmpty() || gtoken == null || gtoken.isEmpty()) {
            throw new ApiServer.ApiException(ApiConstants.CODE_LACK_PARAM, "请先登录");
        }
        JSONObject user = store.first("users", "guid", guid);
        if (user == null) {
            throw new ApiServer.ApiException(ApiConstants.CODE_NO_USER, "用户不存在");
        }
        if (!gtoken.equals(user.getString("gtoken"))) {
            throw new ApiServer.ApiException(ApiConstants.CODE_TOKEN_ERROR, "登录信息有误，请重新登录");
        }
        if (expired(user)) {
            throw new ApiServer.ApiException(ApiConstants.CODE_TOKEN_OVERDUE, "登录已过期，请重新登录");
        }
        if (user.getBooleanValue("banned")) {
            throw new ApiServer.ApiException(ApiConstants.CODE_USER_BANNED, "用户已被禁言");
        }
        return user;
    }

    /** The user of the request when it carries a login that holds, else null. */
    public static JSONObject optionalUser(Store store, ApiServer.Request request) {
        try {
            return requireUser(store, request);
        } catch (ApiServer.ApiException e) {
            return null;
        }
    }

    private static boolean expired(JSONObject user) {
        String deadline = user.getString("deadline");
        return deadline != null && deadline.matches("\\d+") && Long.parseLong(deadline) < System.currentTimeMillis();
    }

    /** Issues a six-digit code for the phone; login then checks it. */
    private static JSONObject codeNumber(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        String phone = request.require("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiServer.ApiException(CODE_VERIFY_ERROR, "手机号格式不正确");
        }
        JSONObject record = store.first("codes", "phone", phone);
        if (record == null) {
            record = new JSONObject();
            record.put("phone", phone);
            store.table("codes").add(record);
        }
        record.put("code", String.format("%06d", random.nextInt(1000000)));
        record.put("time", System.currentTimeMillis());
        JSONObject data = new JSONObject();
        data.put("phone", phone);
        data.put("validtime", CODE_VALID_SECONDS);
        return data;
    }

    /**
     * Finds the user of the account (type + userid) or creates one, and issues a new token.
     * Phone login (type 1) needs the code last issued for the phone (accesstoken), which is used
     * up; the other types take the platform's account and access token as they come.
     * A banned user gets result 3001 with the user data.
     */
    private static JSONObject login(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        String type = request.require("type");
        String account = request.require("userid");
        String token = request.require("accesstoken");
        if (TYPE_PHONE.equals(type)) {
            JSONObject code = store.first("codes", "phone", account);
            if (code == null || !token.equals(code.getString("code"))) {
                throw new ApiServer.ApiException(CODE_VERIFY_ERROR, "验证码错误");
            }
            store.table("codes").remove(code);
        }
        JSONObject user = null;
        for (JSONObject record : store.where("users", "account", account)) {
            if (type.equals(record.getString("type"))) {
                user = record;
            }
        }
        if (user == null) {
            user = new JSONObject();
            user.put("account", account);
            user.put("type", type);
            String name = request.param("name");
            if (name == null || name.isEmpty()) {
                name = TYPE_PHONE.equals(type) && account.length() > 4
                        ? "手机用户" + account.substring(account.length() - 4) : "玩家" + account;
            }
            user.put("name", name);
            user.put("nickName", name);
            user.put("headUrl", request.param("headUrl"));
            user.put("headImg", request.param("headUrl"));
            user.put("sex", request.param("sex"));
            user.put("uLevel", 1);
            user.put("medalLevel", 0);
            user.put("currentLevelExperience", 0);
            user.put("totalExperience", 0);
            user.put("nextLevelExperience", 100);
            user.put("newMsgCount", 0);
            user.put("pushState", "11001");
            user.put("banned", false);
            store.insert("users", "guid", user);
        }
        user.put("gtoken", UUID.randomUUID().toString().replace("-", ""));
        user.put("deadline", String.valueOf(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
        JSONObject data = userItem(user);
        if (user.getBooleanValue("banned")) {
            throw new ApiServer.ApiException(CODE_BANNED, "用户已被禁言", data);
        }
        return data;
    }

    /** The user as UserItem's bean properties. */
    private static JSONObject userItem(JSONObject user) {
        JSONObject data = new JSONObject();
        for (String key : new String[] {"guid", "gtoken", "deadline", "name", "headUrl", "birthday", "sex",
                "uLevel", "medalLevel", "currentLevelExperience", "totalExperience", "nextLevelExperience"}) {
            data.put(key, user.get(key));
        }
        return data;
    }

    /** 2003 when the token no longer holds (no user, other token, past its deadline), 3001 when banned. */
    private static JSONObject checkToken(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        String guid = request.require("guid");
        String gtoken = request.require("gtoken");
        JSONObject user = store.first("users", "guid", guid);
        if (user == null || !gtoken.equals(user.getString("gtoken")) || expired(user)) {
            throw new ApiServer.ApiException(CODE_TOKEN_MISMATCH, "登录已过期，请重新登录", new JSONObject());
        }
        if (user.getBooleanValue("banned")) {
            throw new ApiServer.ApiException(CODE_BANNED, "用户已被禁言", new JSONObject());
        }
        return new JSONObject();
    }

    /** AccountInfo's bean properties. */
    private static JSONObject accountInfo(JSONObject user) {
        JSONObject data = new JSONObject();
        data.put("account", user.getString("guid"));
        for (String key : new String[] {"name", "headUrl", "uLevel", "medalLevel", "currentLevelExperience",
                "totalExperience", "nextLevelExperience", "newMsgCount", "pushState"}) {
            data.put(key, user.get(key));
        }
        return data;
    }

    /** action 1: the avatar file in "param"; a non-empty nickname renames the user. */
    private static JSONObject editUser(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        JSONObject user = requireUser(store, request);
        String guid = user.getString("guid");
        int action = request.intParam("action", 0);
        String nickname = request.param("nickname");
        if (action == 1) {
            byte[] avatar = request.files.get("param");
            if (avatar == null || avatar.length == 0) {
                throw new ApiServer.ApiException(ApiConstants.CODE_LACK_PARAM, "缺少头像图片");
            }
            JSONObject record = store.first("avatars", "guid", guid);
            if (record == null) {
                record = new JSONObject();
                record.put("guid", guid);
                store.table("avatars").add(record);
            }
            int version = record.getIntValue("version") + 1;
            record.put("version", version);
            record.put("size", avatar.length);
            record.put("name", request.param("param"));
            String url = ApiConstants.BASE_URL + "avatar/" + guid + ".jpg?v=" + version;
            user.put("headUrl", url);
            user.put("headImg", url);
        } else if (nickname == null || nickname.trim().isEmpty()) {
            throw new ApiServer.ApiException(ApiConstants.CODE_LACK_PARAM, "缺少参数nickname");
        }
        if (nickname != null && !nickname.trim().isEmpty()) {
            user.put("name", nickname.trim());
            user.put("nickName", nickname.trim());
        }
        return accountInfo(user);
    }

    /** The user's favourite strategies, newest first, after max_id or by page. */
    private static List<JSONObject> collections(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        JSONObject user = requireUser(store, request);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject record : store.where("collects", "guid", user.getString("guid"))) {
            JSONObject item = new JSONObject();
            item.put("absId", record.getString("absId"));
            item.put("abstitle", record.getString("abstitle"));
            item.put("updateTime", record.getString("updateTime"));
            list.add(item);
        }
        return Store.pageAfter(request, list);
    }

    /** The guid of a question's or answer's author. */
    private static String authorOf(JSONObject record) {
        JSONObject author = record.getJSONObject("author");
        return author == null ? null : author.getString("guid");
    }

    private static JSONObject questionItem(Store store, JSONObject question) {
        JSONObject item = new JSONObject();
        item.put("absId", question.getString("absId"));
        item.put("abstitle", question.getString("abstitle"));
        item.put("gameId", question.getString("gameId"));
        item.put("answerCount", store.answersOf(question.getString("absId")).size());
        item.put("updateTime", question.getString("updateTime"));
        return item;
    }

    private static JSONObject answerItem(Store store, JSONObject answer) {
        JSONObject item = new JSONObject();
        item.put("absId", answer.getString("absId"));
        item.put("content", answer.getString("content"));
        String questionId = answer.getString("questionId");
        item.put("questionId", questionId);
        JSONObject question = questionId == null ? null : store.first("questions", "absId", questionId);
        item.put("questionTitle", question == null ? null : question.getString("abstitle"));
        item.put("agreeCount", answer.getIntValue("agreeCount"));
        item.put("updateTime", answer.getString("updateTime"));
        return item;
    }

    private static List<JSONObject> myQuestions(Store store, ApiServer.Request request, JSONObject user) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject question : store.newestFirst("questions")) {
            if (user.getString("guid").equals(authorOf(question))) {
                list.add(questionItem(store, question));
            }
        }
        return Store.page(request, list);
    }

    private static List<JSONObject> myAnswers(Store store, ApiServer.Request request, JSONObject user) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject answer : store.newestFirst("answers")) {
            if (user.getString("guid").equals(authorOf(answer))) {
                list.add(answerItem(store, answer));
            }
        }
        return Store.page(request, list);
    }

    private static List<JSONObject> followedQuestions(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        String guid = requireUser(store, request).getString("guid");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject follow : store.newestFirst("question_follows")) {
            JSONObject question = store.first("questions", "absId", follow.getString("questionId"));
            if (guid.equals(follow.getString("guid")) && question != null) {
                list.add(questionItem(store, question));
            }
        }
        return Store.page(request, list);
    }

    private static List<JSONObject> collectedAnswers(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        String guid = requireUser(store, request).getString("guid");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject collect : store.newestFirst("answer_collects")) {
            JSONObject answer = store.first("answers", "absId", collect.getString("answerId"));
            if (guid.equals(collect.getString("guid")) && answer != null) {
                list.add(answerItem(store, answer));
            }
        }
        return Store.page(request, list);
    }

    /** The user's notices; reading them clears the unread count. */
    private static List<JSONObject> notices(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        JSONObject user = requireUser(store, request);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject notice : store.newestFirst("notices")) {
            if (user.getString("guid").equals(notice.getString("guid"))) {
                JSONObject item = new JSONObject();
                for (String key : new String[] {"absId", "content", "questionId", "answerId", "updateTime"}) {
                    item.put(key, notice.get(key));
                }
                list.add(item);
            }
        }
        user.put("newMsgCount", 0);
        return Store.page(request, list);
    }
}
