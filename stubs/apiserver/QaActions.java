/*
 * Stand-in API server: questions and answers. The recommended Q&A list and a game's list, a
 * question's detail and its answers (paged), an answer's detail, following a question, agreeing
 * with or opposing an answer, collecting answers, read marks, reports, asking and editing a
 * question, writing, editing and deleting an answer, and the pictures of questions and answers.
 * Tables: "questions" {absId, abstitle, content, gameId, author {guid, nickName, headImg, uLevel,
 * medalLevel}, images [{img_id, url, width, height, desc}], updateTime, updateType, hot};
 * "answers" {absId, questionId, gameId, content, author, images, agreeCount, combatCount,
 * updateTime, updateType}; "question_follows" {guid, questionId}; "answer_agrees" {guid, answerId,
 * type agree|combat}; "answer_collects" {guid, answerId}; "answer_marks" {guid, answerId};
 * "reports" {guid, target, absId, type}; "qa_focus" (the recommended list's banner, QAListFocusModel);
 * "qa_images" {owner, key, size}.
 */
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sina.sinaraider.constant.ApiConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class QaActions {
    /** A question or answer that does not exist (the detail pages show "deleted"). */
    static final String CODE_NOT_FOUND = "1003";
    /** Editing or deleting what another user wrote. */
    static final String CODE_NOT_AUTHOR = "1004";
    /** Answers with at least this many agrees are hot (first page, most agreed first, at most 3). */
    static final int HOT_AGREES = 10;
    static final int HOT_COUNT = 3;
    /** The credit for a new question or answer. */
    static final int CREDIT = 5;

    private static final Pattern IMAGE_MARK = Pattern.compile("\\[!--IMG_\\d+--\\]");

    private QaActions() {
    }

    static void register(final ApiServer server) {
        final Store store = server.store;
        server.route(ApiConstants.ACTION_QA_LIST_RECOMMEND, request -> recommendList(store, request));
        server.route(ApiConstants.ACTION_QA_LIST_GAME, request -> gameList(store, request));
        server.route(ApiConstants.ACTION_QUESTION_DETAIL, request -> questionDetail(store, request));
        server.route(ApiConstants.ACTION_ANSWER_LIST, request -> answerList(store, request));
        server.route(ApiConstants.ANSWER_VIEWER_PATH, request -> answerDetail(store, request));
        server.route(ApiConstants.ACTION_QUESTION_ATTENTION, request -> follow(store, request));
        server.route(ApiConstants.ACTION_ANSWER_AGREE, request -> agree(store, request));
        server.route(ApiConstants.ANSWER_COLLECT_PATH, request -> collect(store, request));
        server.route(ApiConstants.ANSWER_MARK_PATH, request -> mark(store, request));
        server.route(ApiConstants.ACTION_REPORT_QUESTION, request -> report(store, request, "question"));
        server.route(ApiConstants.ACTION_REPORT_ANSWER, request -> report(store, request, "answer"));
        server.route(ApiConstants.ASK_CONTENT_PATH, request -> ask(store, request));
        server.route(ApiConstants.ANSWER_URL, request -> answer(store, request));
        server.route(ApiConstants.ANSWER_DELETE_PATH, request -> deleteAnswer(store, request));
        server.route(ApiConstants.ASK_IMAGE_PATH, request -> images(store, request));
    }

    // ---------------------------------------------------------------- lists

    private static JSONObject gameInfo(Store store, String gameId) {
        JSONObject game = store.first("games", "absId", gameId);
        JSONObject info = new JSONObject();
        info.put("absId", gameId);
        if (game != null) {
            info.put("abstitle", game.getString("abstitle"));
            info.put("absImage", game.getString("absImage"));
        }
        return info;
    }

    /** The text of a question or answer without its picture marks, on one line. */
    private static String summary(String content) {
        String text = content == null ? "" : IMAGE_MARK.matcher(content).replaceAll("");
        return text.replaceAll("\\s+", " ").trim();
    }

    /** A question as a row of the Q&A lists (QAModel), with its newest answer. */
    private static JSONObject qaItem(Store store, JSONObject question) {
        JSONObject item = new JSONObject();
        item.put("absId", question.getString("absId"));
        item.put("abstitle", question.getString("abstitle"));
        item.put("imageCount", imagesOf(question).size());
        List<JSONObject> answers = store.answersOf(question.getString("absId"));
        item.put("answerCount", answers.size());
        JSONArray answerList = new JSONArray();
        if (!answers.isEmpty()) {
            JSONObject newest = answers.get(0);
            JSONObject answer = new JSONObject();
            answer.put("absId", newest.getString("absId"));
            answer.put("abstitle", summary(newest.getString("content")));
            answer.put("agreeCount", newest.getIntValue("agreeCount"));
            answer.put("author", newest.getJSONObject("author"));
            answerList.add(answer);
        }
        item.put("answerList", answerList);
        item.put("gameInfo", gameInfo(store, question.getString("gameId")));
        JSONObject author = question.getJSONObject("author");
        item.put("headUrl", author == null ? null : author.getString("headImg"));
        return item;
    }

    /** Every game's questions, newest first; the banner on page 1. */
    private static JSONObject recommendList(Store store, ApiServer.Request request) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject question : Store.page(request, store.newestFirst("questions"))) {
            items.add(qaItem(store, question));
        }
        JSONObject data = new JSONObject();
        data.put("focusList", request.intParam("page", 1) == 1 ? store.table("qa_focus") : new JSONArray());
        data.put("newList", items);
        return data;
    }

    /** One game's questions: the hot ones on page 1, the others newest first. */
    private static JSONObject gameList(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        String gameId = request.require("gameId");
        List<JSONObject> hot = new ArrayList<JSONObject>();
        List<JSONObject> fresh = new ArrayList<JSONObject>();
        for (JSONObject question : store.newestFirst("questions")) {
            if (gameId.equals(question.getString("gameId"))) {
                (question.getBooleanValue("hot") ? hot : fresh).add(question);
            }
        }
        JSONObject data = new JSONObject();
        data.put("hotList", request.intParam("page", 1) == 1 ? items(store, hot) : new ArrayList<JSONObject>());
        data.put("newList", items(store, Store.page(request, fresh)));
        return data;
    }

    private static List<JSONObject> items(Store store, List<JSONObject> questions) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject question : questions) {
            items.add(qaItem(store, question));
        }
        return items;
    }

    // ---------------------------------------------------------------- details

    private static JSONObject question(Store store, String absId) throws ApiServer.ApiException {
        JSONObject question = absId == null ? null : store.first("questions", "absId", absId);
        if (question == null) {
            throw new ApiServer.ApiException(CODE_NOT_FOUND, "问题不存在或已被删除");
        }
        return question;
    }

    private static JSONObject answerRecord(Store store, String absId) throws ApiServer.ApiException {
        JSONObject answer = absId == null ? null : store.first("answers", "absId", absId);
        if (answer == null) {
            throw new ApiServer.ApiException(CODE_NOT_FOUND, "回答不存在或已被删除");
        }
        return answer;
    }

    private static JSONArray imagesOf(JSONObject record) {
        JSONArray images = record.getJSONArray("images");
        return images == null ? new JSONArray() : images;
    }

    /** A question as AnswerDetailModel: the text, the asker, the counts and the user's follow. */
    private static JSONObject questionDetail(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        JSONObject question = question(store, request.param("absId"));
        JSONObject user = AccountActions.optionalUser(store, request);
        String absId = question.getString("absId");
        JSONObject data = new JSONObject();
        data.put("absId", absId);
        data.put("content", question.getString("content"));
        data.put("updateTime", question.getString("updateTime"));
        data.put("updateType", question.getIntValue("updateType"));
        data.put("answerCount", store.answersOf(absId).size());
        data.put("attentionCount", store.where("question_follows", "questionId", absId).size());
        data.put("attentioned", store.marked("question_follows", user == null ? null : user.getString("guid"), "questionId", absId));
        data.put("gameInfo", gameInfo(store, question.getString("gameId")));
        data.put("author", question.getJSONObject("author"));
        JSONObject attribute = new JSONObject();
        attribute.put("images", imagesOf(question));
        data.put("attribute", attribute);
        JSONObject info = new JSONObject();
        info.put("absId", absId);
        info.put("abstitle", question.getString("abstitle"));
        data.put("questionInfo", info);
        data.put("shareUrl", ApiConstants.BASE_URL + "question/" + absId);
        data.put("shareContent", question.getString("abstitle"));
        return data;
    }

    private static List<JSONObject> hotAnswers(List<JSONObject> answers) {
        List<JSONObject> hot = new ArrayList<JSONObject>();
        for (JSONObject answer : answers) {
            if (answer.getIntValue("agreeCount") >= HOT_AGREES) {
                hot.add(answer);
            }
        }
        hot.sort((a, b) -> b.getIntValue("agreeCount") - a.getIntValue("agreeCount"));
        return hot.size() > HOT_COUNT ? new ArrayList<JSONObject>(hot.subList(0, HOT_COUNT)) : hot;
    }

    /** An answer as a row of the question's list (QuestionModel). */
    private static JSONObject answerRow(Store store, JSONObject answer, String guid) {
        String absId = answer.getString("absId");
        JSONObject row = new JSONObject();
        row.put("absId", absId);
        row.put("abstitle", summary(answer.getString("content")));
        row.put("author", answer.getJSONObject("author"));
        row.put("agreeCount", answer.getIntValue("agreeCount"));
        row.put("combatCount", answer.getIntValue("combatCount"));
        row.put("hasAgree", agreeOf(store, absId, guid, "agree"));
        row.put("hasCombat", agreeOf(store, absId, guid, "combat"));
        row.put("imageCount", imagesOf(answer).size());
        row.put("updateTime", answer.getString("updateTime"));
        return row;
    }

    /**
     * A question's answers, paged as the app reads them: page 1 holds the hot ones and as many of
     * the others, newest first, as make up the count; later pages go on after max_id (the last row
     * the app holds). No answer comes twice.
     */
    private static JSONObject answerList(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        JSONObject question = question(store, request.param("absId"));
        JSONObject user = AccountActions.optionalUser(store, request);
        String guid = user == null ? null : user.getString("guid");
        List<JSONObject> answers = store.answersOf(question.getString("absId"));
        List<JSONObject> hot = hotAnswers(answers);
        answers.removeAll(hot);
        boolean first = request.intParam("page", 1) == 1;
        JSONObject data = new JSONObject();
        data.put("hotList", answerRows(store, first ? hot : new ArrayList<JSONObject>(), guid));
        data.put("newList", answerRows(store, first
                ? answers.subList(0, Math.min(answers.size(), Math.max(0, Store.count(request) - hot.size())))
                : Store.pageAfter(request, answers), guid));
        return data;
    }

    private static List<JSONObject> answerRows(Store store, List<JSONObject> answers, String guid) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject answer : answers) {
            rows.add(answerRow(store, answer, guid));
        }
        return rows;
    }

    /** An answer as AnswerDetailModel, with the user's agree, oppose and collect. */
    private static JSONObject answerDetail(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        JSONObject answer = answerRecord(store, request.param("absId"));
        JSONObject user = AccountActions.optionalUser(store, request);
        String guid = user == null ? null : user.getString("guid");
        String absId = answer.getString("absId");
        JSONObject data = new JSONObject();
        data.put("absId", absId);
        data.put("content", answer.getString("content"));
        data.put("updateTime", answer.getString("updateTime"));
        data.put("updateType", answer.getIntValue("updateType"));
        data.put("author", answer.getJSONObject("author"));
        data.put("agreeCount", answer.getIntValue("agreeCount"));
        data.put("combatCount", answer.getIntValue("combatCount"));
        data.put("hasAgree", agreeOf(store, absId, guid, "agree"));
        data.put("hasCombat", agreeOf(store, absId, guid, "combat"));
        data.put("hasCollect", store.marked("answer_collects", guid, "answerId", absId));
        int comments = 0;
        for (JSONObject comment : store.where("comments", "newsid", absId)) {
            if (comment.getIntValue("newstype") == 2) {
                comments++;
            }
        }
        data.put("commentCount", comments);
        JSONObject question = store.first("questions", "absId", answer.getString("questionId"));
        data.put("isHot", question != null && hotAnswers(store.answersOf(question.getString("absId"))).contains(answer));
        data.put("gameInfo", gameInfo(store, answer.getString("gameId")));
        JSONObject info = new JSONObject();
        info.put("absId", answer.getString("questionId"));
        info.put("abstitle", question == null ? null : question.getString("abstitle"));
        data.put("questionInfo", info);
        JSONObject attribute = new JSONObject();
        attribute.put("images", imagesOf(answer));
        data.put("attribute", attribute);
        data.put("shareUrl", ApiConstants.BASE_URL + "answer/" + absId);
        data.put("shareContent", summary(answer.getString("content")));
        return data;
    }

    // ---------------------------------------------------------------- the user's marks

    private static boolean agreeOf(Store store, String answerId, String guid, String type) {
        return store.marked("answer_agrees", guid, "answerId", answerId, "type", type);
    }

    /** action 0 follows the question (mark), 1 stops following. */
    private static Object follow(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        String guid = AccountActions.requireUser(store, request).getString("guid");
        String questionId = question(store, request.require("mark")).getString("absId");
        store.mark("question_follows", guid, request.intParam("action", 0) == 0, "questionId", questionId);
        return null;
    }

    /**
     * action 0 agrees with the answer (mark), 1 takes the agree back, 2 opposes, 3 takes the
     * opposition back; agreeing drops an opposition and the other way round. Answers the new state.
     */
    private static JSONObject agree(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        String guid = AccountActions.requireUser(store, request).getString("guid");
        JSONObject answer = answerRecord(store, request.require("mark"));
        String absId = answer.getString("absId");
        int action = request.intParam("action", 0);
        if (action >= 0 && action <= 2) {
            setAgree(store, answer, guid, "agree", action == 0);
        }
        if (action == 0 || action == 2 || action == 3) {
            setAgree(store, answer, guid, "combat", action == 2);
        }
        JSONObject data = new JSONObject();
        data.put("absId", absId);
        data.put("hasAgree", agreeOf(store, absId, guid, "agree"));
        data.put("hasCombat", agreeOf(store, absId, guid, "combat"));
        data.put("agreeCount", answer.getIntValue("agreeCount"));
        data.put("combatCount", answer.getIntValue("combatCount"));
        return data;
    }

    /** Sets (again, as the newest) or drops the user's agree or combat, keeping the answer's count. */
    private static void setAgree(Store store, JSONObject answer, String guid, String type, boolean on) {
        String count = "agree".equals(type) ? "agreeCount" : "combatCount";
        int dropped = store.mark("answer_agrees", guid, on, "answerId", answer.getString("absId"), "type", type);
        answer.put(count, Math.max(0, answer.getIntValue(count) - dropped) + (on ? 1 : 0));
    }

    /** action 0 collects the answers of mark (ids joined by ","), 1 drops them, 2 drops all. */
    private static Object collect(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        String guid = AccountActions.requireUser(store, request).getString("guid");
        int action = request.intParam("action", 0);
        if (action == 2) {
            for (JSONObject record : store.where("answer_collects", "guid", guid)) {
                store.table("answer_collects").remove(record);
            }
            return null;
        }
        for (String id : request.require("mark").split(",")) {
            store.mark("answer_collects", guid, action == 0, "answerId", answerRecord(store, id.trim()).getString("absId"));
        }
        return null;
    }

    /** The answers of mark were read (by the user when logged in). */
    private static Object mark(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        for (String id : request.require("mark").split(",")) {
            JSONObject record = new JSONObject();
            record.put("guid", request.param("guid"));
            record.put("answerId", id.trim());
            store.table("answer_marks").add(record);
        }
        return null;
    }

    /** A report of the question or answer mark; action is the reason. */
    private static Object report(Store store, ApiServer.Request request, String target) throws ApiServer.ApiException {
        String guid = AccountActions.requireUser(store, request).getString("guid");
        String absId = request.require("mark");
        if ("question".equals(target)) {
            question(store, absId);
        } else {
            answerRecord(store, absId);
        }
        JSONObject record = new JSONObject();
        record.put("guid", guid);
        record.put("target", target);
        record.put("absId", absId);
        record.put("type", request.intParam("action", 0));
        store.table("reports").add(record);
        return null;
    }

    // ---------------------------------------------------------------- writing

    private static JSONObject authorOf(JSONObject user) {
        JSONObject author = new JSONObject();
        author.put("guid", user.getString("guid"));
        author.put("nickName", user.getString("name"));
        author.put("headImg", user.getString("headUrl"));
        author.put("uLevel", user.getIntValue("uLevel"));
        author.put("medalLevel", user.getIntValue("medalLevel"));
        return author;
    }

    private static void checkAuthor(JSONObject record, JSONObject user, String what) throws ApiServer.ApiException {
        JSONObject author = record.getJSONObject("author");
        if (author == null || !user.getString("guid").equals(author.getString("guid"))) {
            throw new ApiServer.ApiException(CODE_NOT_AUTHOR, "只能修改自己的" + what);
        }
    }

    /**
     * Numbers the picture marks of the text ([!--IMG_0--] for each picture, in order) and gives
     * the record one picture entry per mark, waiting for its upload. Answers the names the app
     * uploads the pictures under.
     */
    private static List<String> numberImages(JSONObject record, String content) {
        Matcher matcher = IMAGE_MARK.matcher(content);
        StringBuffer sb = new StringBuffer();
        JSONArray images = new JSONArray();
        List<String> keys = new ArrayList<String>();
        while (matcher.find()) {
            String mark = "[!--IMG_" + images.size() + "--]";
            matcher.appendReplacement(sb, Matcher.quoteReplacement(mark));
            JSONObject image = new JSONObject();
            image.put("img_id", mark);
            image.put("url", "");
            image.put("width", 0);
            image.put("height", 0);
            images.add(image);
            keys.add("img_" + keys.size());
        }
        matcher.appendTail(sb);
        record.put("content", sb.toString());
        record.put("images", images);
        return keys;
    }

    private static String content(ApiServer.Request request, String what) throws ApiServer.ApiException {
        String content = request.param("content") == null ? "" : request.param("content").trim();
        if (summary(content).isEmpty()) {
            throw new ApiServer.ApiException(ApiConstants.CODE_LACK_PARAM, what + "内容不能为空");
        }
        return content;
    }

    private static JSONObject written(String absId, int score, List<String> keys) {
        JSONObject data = new JSONObject();
        data.put("absId", absId);
        data.put("score", score);
        data.put("image", keys);
        return data;
    }

    /** action 0 asks a question of gameId; 1 edits the user's question absId. */
    private static JSONObject ask(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        JSONObject user = AccountActions.requireUser(store, request);
        String content = content(request, "问题");
        if (request.intParam("action", 0) == 1) {
            JSONObject question = question(store, request.require("absId"));
            checkAuthor(question, user, "问题");
            List<String> keys = numberImages(question, content);
            question.put("abstitle", summary(content));
            question.put("updateTime", Store.now());
            question.put("updateType", 1);
            return written(question.getString("absId"), 0, keys);
        }
        String gameId = request.require("gameId");
        if (store.first("games", "absId", gameId) == null) {
            throw new ApiServer.ApiException(CODE_NOT_FOUND, "游戏不存在");
        }
        JSONObject question = new JSONObject();
        question.put("abstitle", summary(content));
        question.put("gameId", gameId);
        question.put("author", authorOf(user));
        question.put("updateTime", Store.now());
        question.put("updateType", 0);
        List<String> keys = numberImages(question, content);
        store.insert("questions", "absId", question);
        return written(question.getString("absId"), CREDIT, keys);
    }

    /** POST: action 0 answers the question questionId; 1 edits the user's answer absId. */
    private static JSONObject answer(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        JSONObject user = AccountActions.requireUser(store, request);
        String content = content(request, "回答");
        if (request.intParam("action", 0) == 1) {
            JSONObject answer = answerRecord(store, request.require("absId"));
            checkAuthor(answer, user, "回答");
            List<String> keys = numberImages(answer, content);
            answer.put("updateTime", Store.now());
            answer.put("updateType", 1);
            return written(answer.getString("absId"), 0, keys);
        }
        JSONObject question = question(store, request.require("questionId"));
        JSONObject answer = new JSONObject();
        answer.put("questionId", question.getString("absId"));
        answer.put("gameId", question.getString("gameId"));
        answer.put("author", authorOf(user));
        answer.put("agreeCount", 0);
        answer.put("combatCount", 0);
        answer.put("updateTime", Store.now());
        answer.put("updateType", 0);
        List<String> keys = numberImages(answer, content);
        store.insert("answers", "absId", answer);
        return written(answer.getString("absId"), CREDIT, keys);
    }

    /** POST: the user's answer absId is deleted, with its agrees and collects. */
    private static Object deleteAnswer(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        JSONObject user = AccountActions.requireUser(store, request);
        JSONObject answer = answerRecord(store, request.require("absId"));
        checkAuthor(answer, user, "回答");
        String absId = answer.getString("absId");
        store.table("answers").remove(answer);
        for (String table : new String[] {"answer_agrees", "answer_collects"}) {
            for (JSONObject record : store.where(table, "answerId", absId)) {
                store.table(table).remove(record);
            }
        }
        return null;
    }

    /**
     * Upload: the pictures of the user's question (action 1) or answer (action 2) absId, each file
     * under the name the server gave it (img_0, img_1 ...). Each uploaded picture gets its address.
     */
    private static Object images(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        JSONObject user = AccountActions.requireUser(store, request);
        String absId = request.require("absId");
        boolean ofQuestion = request.intParam("action", 1) == 1;
        JSONObject record = ofQuestion ? question(store, absId) : answerRecord(store, absId);
        checkAuthor(record, user, ofQuestion ? "问题" : "回答");
        if (request.files.isEmpty()) {
            throw new ApiServer.ApiException(ApiConstants.CODE_LACK_PARAM, "缺少图片");
        }
        JSONArray images = imagesOf(record);
        for (java.util.Map.Entry<String, byte[]> file : request.files.entrySet()) {
            String key = file.getKey();
            int index = key.startsWith("img_") && key.substring(4).matches("\\d+") ? Integer.parseInt(key.substring(4)) : -1;
            if (index < 0 || index >= images.size()) {
                throw new ApiServer.ApiException(ApiConstants.CODE_LACK_PARAM, "图片不属于这条内容: " + key);
            }
            images.getJSONObject(index).put("url", ApiConstants.BASE_URL + "upload/" + absId + "_" + index + ".jpg");
            JSONObject stored = new JSONObject();
            stored.put("owner", absId);
            stored.put("key", key);
            stored.put("size", file.getValue().length);
            store.table("qa_images").add(stored);
        }
        return null;
    }
}
