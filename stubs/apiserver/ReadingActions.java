/*
 * Stand-in API server: a strategy article's detail page and the reader's marks on it (praise,
 * "not useful", collect). Articles are the "articles" table (absId, abstitle, absImage, gameId ...);
 * their bodies are the "article_bodies" table keyed by absId (content with <!--IMG_n-->,
 * <!--IMGGROUP_n-->, <!--VIDEO_n--> markers, source, updateTime, attribute, relateNews [{absId}] ...).
 * Marks are stored per user: "praises", "treads" {absId, guid}; "collects" {guid, absId,
 * abstitle, updateTime} (RaiderCollectionItemModel's properties plus the owner's guid).
 */
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sina.sinaraider.constant.ApiConstants;

import java.util.Iterator;
import java.util.List;

final class ReadingActions {
    static final String CODE_NOT_FOUND = "404";

    /** Related articles offered when the body names none: others of the same game. */
    static final int RELATED_COUNT = 3;

    private ReadingActions() {
    }

    static void register(final ApiServer server) {
        final Store store = server.store;
        server.route(ApiConstants.RAIDER_DETAIL_PATH, request -> detail(store, request));
        server.route(ApiConstants.PRAISE_PATH, request -> mark(store, request, "praises", "treads"));
        server.route(ApiConstants.CAI_PATH, request -> mark(store, request, "treads", "praises"));
        server.route(ApiConstants.COLLECT_PATH, request -> collect(store, request));
    }

    /** The article page: the article, its body, related articles and the reader's marks. */
    private static JSONObject detail(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        JSONObject article = article(store, request.require("newsid"));
        String id = article.getString("absId");
        // Reading needs no login; a valid login adds the reader's own marks.
        JSONObject user = AccountActions.optionalUser(store, request);
        JSONObject body = store.first("article_bodies", "absId", id);
        if (body == null) {
            body = new JSONObject();
        }
        JSONObject detail = new JSONObject();
        detail.put("absId", id);
        detail.put("abstitle", article.getString("abstitle"));
        String content = body.getString("content");
        detail.put("content", content == null ? "" : content);
        detail.put("source", text(body.getString("source"), article.getString("source")));
        detail.put("updateTime", text(body.getString("updateTime"), article.getString("updateTime")));
        JSONObject attribute = body.getJSONObject("attribute");
        detail.put("attribute", attribute == null ? new JSONObject() : attribute);
        detail.put("relateNews", related(store, article, body));
        detail.put("commentCount", commentCount(store, id));
        detail.putAll(flags(store, article, user));
        String shareContent = body.getString("shareContent");
        if (shareContent == null || shareContent.isEmpty()) {
            String plain = detail.getString("content").replaceAll("<[^>]*>", "").trim();
            shareContent = plain.length() > 50 ? plain.substring(0, 50) : plain;
        }
        detail.put("shareContent", shareContent);
        JSONObject settings = store.object("reading");
        String shareBase = settings == null ? "" : text(settings.getString("shareBase"), "");
        detail.put("shareUrl", shareBase + "gl/detail_info?absId=" + id);
        return detail;
    }

    /** Collect (action 0: mark = one id), uncollect (1: mark = ids joined by ","), clear all (2). */
    private static JSONObject collect(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        JSONObject user = AccountActions.requireUser(store, request);
        String guid = user.getString("guid");
        int action = request.intParam("action", -1);
        JSONArray collects = store.table("collects");
        if (action == 0) {
            JSONObject article = article(store, request.require("mark"));
            if (!store.marked("collects", guid, "absId", article.getString("absId"))) {
                JSONObject record = new JSONObject();
                record.put("guid", guid);
                record.put("absId", article.getString("absId"));
                record.put("abstitle", article.getString("abstitle"));
                record.put("updateTime", Store.now());
                collects.add(0, record);
            }
        } else if (action == 1) {
            List<String> ids = java.util.Arrays.asList(request.require("mark").split(","));
            for (Iterator<Object> it = collects.iterator(); it.hasNext();) {
                JSONObject record = (JSONObject) it.next();
                if (guid.equals(record.getString("guid")) && ids.contains(record.getString("absId"))) {
                    it.remove();
                }
            }
        } else if (action == 2) {
            for (Iterator<Object> it = collects.iterator(); it.hasNext();) {
                if (guid.equals(((JSONObject) it.next()).getString("guid"))) {
                    it.remove();
                }
            }
        } else {
            throw new ApiServer.ApiException(ApiConstants.CODE_LACK_PARAM, "缺少参数action");
        }
        JSONObject data = new JSONObject();
        data.put("count", store.where("collects", "guid", guid).size());
        return data;
    }

    private static JSONObject article(Store store, String id) throws ApiServer.ApiException {
        JSONObject article = store.first("articles", "absId", id);
        if (article == null) {
            throw new ApiServer.ApiException(CODE_NOT_FOUND, "攻略不存在");
        }
        return article;
    }

    /**
     * Praise or "not useful" (the table) of the article newsid: type 1 marks it and drops the
     * opposite mark, 0 takes the mark back. Answers the reader's marks.
     */
    private static JSONObject mark(Store store, ApiServer.Request request, String table, String opposite)
            throws ApiServer.ApiException {
        JSONObject user = AccountActions.requireUser(store, request);
        JSONObject article = article(store, request.require("newsid"));
        String guid = user.getString("guid");
        int type = request.intParam("type", 1);
        if (type == 0 || type == 1) {
            store.mark(table, guid, type == 1, "absId", article.getString("absId"));
        }
        if (type == 1) {
            store.mark(opposite, guid, false, "absId", article.getString("absId"));
        }
        return flags(store, article, user);
    }

    /** The reader's marks on the article. */
    private static JSONObject flags(Store store, JSONObject article, JSONObject user) {
        String id = article.getString("absId");
        JSONObject flags = new JSONObject();
        String guid = user == null ? null : user.getString("guid");
        flags.put("praised", store.marked("praises", guid, "absId", id));
        flags.put("treaded", store.marked("treads", guid, "absId", id));
        flags.put("collected", store.marked("collects", guid, "absId", id));
        return flags;
    }

    /** The articles the body's relateNews name (by absId), otherwise others of the same game. */
    private static JSONArray related(Store store, JSONObject article, JSONObject body) {
        JSONArray related = new JSONArray();
        JSONArray ids = body.getJSONArray("relateNews");
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                JSONObject other = store.first("articles", "absId", ids.getJSONObject(i).getString("absId"));
                if (other != null) {
                    related.add(brief(other));
                }
            }
            return related;
        }
        String gameId = article.getString("gameId");
        if (gameId == null) {
            return related;
        }
        for (JSONObject other : store.where("articles", "gameId", gameId)) {
            if (related.size() < RELATED_COUNT && !other.getString("absId").equals(article.getString("absId"))) {
                related.add(brief(other));
            }
        }
        return related;
    }

    private static JSONObject brief(JSONObject article) {
        JSONObject item = new JSONObject();
        item.put("absId", article.getString("absId"));
        item.put("abstitle", article.getString("abstitle"));
        return item;
    }

    /** Published comments of the article (SearchActions' records: newsid, newstype 1 = article, commentType 0). */
    private static int commentCount(Store store, String id) {
        int count = 0;
        for (JSONObject comment : store.where("comments", "newsid", id)) {
            Object type = comment.get("newstype");
            if ((type == null || "1".equals(String.valueOf(type))) && comment.getIntValue("commentType") == 0) {
                count++;
            }
        }
        return count;
    }

    private static String text(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }
}
