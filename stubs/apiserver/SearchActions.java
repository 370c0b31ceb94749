/*
 * Stand-in API server: search (games, strategy articles, questions), the add-game request, and
 * comments of articles and answers (list with max_id paging, add for the logged-in user).
 */
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.sina.sinaraider.constant.ApiConstants;

import apiserver.ApiServer.ApiException;

final class SearchActions {
    /** Comment kinds (newstype): 1 strategy article, 2 answer. */
    static final int TYPE_ARTICLE = 1;
    static final int TYPE_ANSWER = 2;
    /** Comment states (commentType): 0 published, 1 waiting for review (shown to its author only). */
    static final int COMMENT_PUBLISHED = 0;
    static final int COMMENT_PENDING = 1;

    private SearchActions() {
    }

    static void register(final ApiServer server) {
        server.route(ApiConstants.ACTION_SEARCH, request -> search(server.store, request));
        server.route(ApiConstants.ADD_GAME_PATH, request -> addGame(server.store, request));
        server.route(ApiConstants.COMMENT_LIST_PATH, request -> commentList(server.store, request));
        server.route(ApiConstants.ADD_COMMENT_PATH, request -> addComment(server.store, request));
    }

    // ---------------------------------------------------------------- search

    /**
     * keyword (URL-encoded by the app before the engine encodes it again), type 3 counts only,
     * 4 strategy articles, 5 questions; games that match come with 4 and 5. relatedGame limits
     * everything to one game. Pages by max_id (the last absId held) or else by page/count.
     */
    private static Object search(Store store, ApiServer.Request request) throws ApiException {
        String keyword = decodeAgain(request.require("keyword")).trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            throw new ApiException(ApiConstants.CODE_LACK_PARAM, "缺少参数keyword");
        }
        int type = request.intParam("type", 5);
        String relatedGame = request.param("relatedGame");
        boolean limited = relatedGame != null && !relatedGame.isEmpty();

        List<JSONObject> games = new ArrayList<JSONObject>();
        for (JSONObject game : store.records("games")) {
            if (contains(game.getString("abstitle"), keyword) && (!limited || relatedGame.equals(game.getString("absId")))) {
                JSONObject item = new JSONObject();
                item.put("absId", game.getString("absId"));
                item.put("abstitle", game.getString("abstitle"));
                item.put("absImage", game.getString("absImage"));
                games.add(item);
            }
        }
        List<JSONObject> raiders = new ArrayList<JSONObject>();
        for (JSONObject article : store.records("articles")) {
            if (contains(article.getString("abstitle"), keyword) && (!limited || relatedGame.equals(article.getString("gameId")))) {
                JSONObject item = new JSONObject();
                item.put("absId", article.getString("absId"));
                item.put("abstitle", article.getString("abstitle"));
                item.put("absImage", article.getString("absImage"));
                item.put("gameTitle", gameTitleOf(store, article));
                item.put("scanCount", article.getIntValue("scanCount"));
                item.put("praiseCount", article.getIntValue("praiseCount"));
                raiders.add(item);
            }
        }
        List<JSONObject> questions = new ArrayList<JSONObject>();
        for (JSONObject question : store.records("questions")) {
            if (contains(question.getString("abstitle"), keyword) && (!limited || relatedGame.equals(question.getString("gameId")))) {
                JSONObject item = new JSONObject();
                item.put("absId", question.getString("absId"));
                item.put("abstitle", question.getString("abstitle"));
                item.put("gameTitle", gameTitleOf(store, question));
                item.put("attentionCount", store.where("question_follows", "questionId", question.getString("absId")).size());
                item.put("answerCount", store.answersOf(question.getString("absId")).size());
                questions.add(item);
            }
        }

        JSONObject data = new JSONObject();
        data.put("game", kind(games, type == 3 ? new ArrayList<JSONObject>() : games));
        data.put("raiders", kind(raiders, type == 4 ? Store.pageAfter(request, raiders) : new ArrayList<JSONObject>()));
        data.put("question", kind(questions, type == 5 ? Store.pageAfter(request, questions) : new ArrayList<JSONObject>()));
        return data;
    }

    private static JSONObject kind(List<JSONObject> all, List<JSONObject> shown) {
        JSONObject kind = new JSONObject();
        kind.put("count", all.size());
        kind.put("resultList", shown);
        return kind;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword);
    }

    private static String gameTitleOf(Store store, JSONObject record) {
        String gameId = record.getString("gameId");
        JSONObject game = gameId == null ? null : store.first("games", "absId", gameId);
        return game == null ? null : game.getString("abstitle");
    }

    // ---------------------------------------------------------------- add game

    /** name (URL-encoded by the app, like the keyword); kept in "game_requests" for the editors. */
    private static Object addGame(Store store, ApiServer.Request request) throws ApiException {
        String name = request.param("name") == null ? "" : decodeAgain(request.param("name")).trim();
        if (name.isEmpty()) {
            throw new ApiException(ApiConstants.CODE_LACK_PARAM, "请提交游戏名称！");
        }
        JSONObject record = new JSONObject();
        record.put("name", name);
        record.put("updateTime", Store.now());
        return store.insert("game_requests", "absId", record);
    }

    // ---------------------------------------------------------------- comments

    /**
     * The comments of one article (newstype 1) or answer (2), newest first: published ones, and
     * the asking user's own ones still waiting for review. Page 1 is the newest count; later pages
     * are the count after max_id (the oldest comment held).
     */
    private static Object commentList(Store store, ApiServer.Request request) throws ApiException {
        String target = request.require("newsid");
        int type = request.intParam("newstype", TYPE_ARTICLE);
        String guid = request.param("guid");

        List<JSONObject> comments = new ArrayList<JSONObject>();
        for (JSONObject comment : store.where("comments", "newsid", target)) {
            if (comment.getIntValue("newstype") != type) {
                continue;
            }
            boolean own = guid != null && !guid.isEmpty() && guid.equals(comment.getString("guid"));
            if (comment.getIntValue("commentType") == COMMENT_PUBLISHED || own) {
                comments.add(comment);
            }
        }
        // newest first; of two at the same time the later added one first
        Collections.reverse(comments);
        comments.sort((a, b) -> String.valueOf(b.getString("updateTime")).compareTo(String.valueOf(a.getString("updateTime"))));

        List<JSONObject> shown = new ArrayList<JSONObject>();
        for (JSONObject comment : Store.pageAfter(request, comments)) {
            JSONObject item = (JSONObject) comment.clone();
            item.remove("guid");
            shown.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("normal_list", shown);
        return data;
    }

    /**
     * POST newsid, newstype, guid, gtoken, deadline, content: a comment of the logged-in user on an
     * article or answer that exists, waiting for review.
     */
    private static Object addComment(Store store, ApiServer.Request request) throws ApiException {
        JSONObject user = AccountActions.requireUser(store, request);
        String target = request.require("newsid");
        int type = request.intParam("newstype", TYPE_ARTICLE);
        String content = request.param("content") == null ? "" : request.param("content").trim();
        if (content.isEmpty()) {
            throw new ApiException(ApiConstants.CODE_LACK_PARAM, "评论不能为空");
        }
        if (content.length() > 200) {
            throw new ApiException(ApiConstants.CODE_LACK_PARAM, "评论不能超过200个字哦~");
        }
        String table = type == TYPE_ANSWER ? "answers" : "articles";
        JSONObject targetRecord = store.first(table, "absId", target);
        if (targetRecord == null) {
            throw new ApiException(ReadingActions.CODE_NOT_FOUND, "评论的内容不存在");
        }

        JSONObject author = new JSONObject();
        author.put("nickName", user.getString("name"));
        author.put("headImg", user.getString("headUrl"));
        author.put("uLevel", user.getIntValue("uLevel"));
        author.put("medalLevel", user.getIntValue("medalLevel"));
        JSONObject comment = new JSONObject();
        comment.put("newsid", target);
        comment.put("newstype", type);
        comment.put("guid", user.getString("guid"));
        comment.put("abstitle", content);
        comment.put("area", "攻略问答客户端");
        comment.put("author", author);
        comment.put("commentType", COMMENT_PENDING);
        comment.put("updateTime", Store.now());
        return store.insert("comments", "absId", comment);
    }

    // ---------------------------------------------------------------- helpers

    /** The app URL-encodes the keyword and the game name itself; the engine encodes them again. */
    private static String decodeAgain(String value) {
        try {
            return URLDecoder.decode(value, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }
}
