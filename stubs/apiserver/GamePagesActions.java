/*
 * Stand-in API server: the game pages. A game's detail (the "games" record joined with its
 * "game_details" record {gameId, type, size, screenshot, introduction, advantageList,
 * disadvantageList, price, buyAddress, shareUrl, hidenAction}), a game's strategy hub (its
 * "recommends" links {gameId, abstitle, link, type} and its "categories" {absId, gameId, abstitle,
 * absImage, item: sub-categories {absId, abstitle, type 0 articles / 1 videos}}), the articles of a
 * category, paged ("articles": absId, abstitle, absImage, gameId, classId, scanCount, praiseCount,
 * thumbnail, videoUrl for video strategies), the videos of a category, and the single-game page
 * (the game's "shortcuts" and "activities" {gameId, type, absId, abstitle, absImage, webUrl}, its
 * categories and its articles paged as recommendations).
 */
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sina.sinaraider.constant.ApiConstants;

import java.util.ArrayList;
import java.util.List;

final class GamePagesActions {
    private GamePagesActions() {
    }

    static void register(final ApiServer server) {
        final Store store = server.store;
        server.route(ApiConstants.GAME_DETAIL_URL, request -> gameDetail(store, request.require("gameId")));
        server.route(ApiConstants.RAIDER_MASHUP_ACTION, request -> mashUp(store, request));
        server.route(ApiConstants.RAIDER_CLASSIFY_CONTENT_ACTION, request -> classifyContent(store, request, false));
        server.route(ApiConstants.RAIDER_VIDEO_LIST_ACTION, request -> classifyContent(store, request, true));
        server.route(ApiConstants.SINGLE_GAME_ACTION, request -> singleGame(store, request));
    }

    /** The game's detail; no data for an unknown game. */
    private static JSONObject gameDetail(Store store, String gameId) {
        JSONObject game = store.first("games", "absId", gameId);
        if (game == null) {
            return null;
        }
        JSONObject detail = new JSONObject();
        JSONObject extra = store.first("game_details", "gameId", gameId);
        if (extra != null) {
            detail.putAll(extra);
        }
        detail.put("gameId", gameId);
        detail.put("abstitle", game.getString("abstitle"));
        detail.put("absImage", game.getString("absImage"));
        detail.put("packageURL", game.getJSONArray("packageURL"));
        return detail;
    }

    /** The hub of a game: its links, its categories and whether the (logged-in) user follows it. */
    private static JSONObject mashUp(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        String gameId = request.require("gameId");
        JSONObject game = store.first("games", "absId", gameId);
        if (game == null) {
            return null;
        }
        JSONObject user = AccountActions.optionalUser(store, request);
        JSONObject extra = store.first("game_details", "gameId", gameId);
        JSONObject hub = new JSONObject();
        hub.put("gameId", gameId);
        hub.put("abstitle", game.getString("abstitle"));
        hub.put("absImage", game.getString("absImage"));
        hub.put("packageURL", game.getJSONArray("packageURL"));
        hub.put("buyAddress", extra == null ? null : extra.getString("buyAddress"));
        hub.put("hidenAction", extra != null && extra.getBooleanValue("hidenAction"));
        hub.put("attentioned", user != null && HomeActions.followedIds(store, user.getString("guid")).contains(gameId));
        JSONArray recommends = new JSONArray();
        for (JSONObject link : store.where("recommends", "gameId", gameId)) {
            JSONObject item = new JSONObject();
            item.put("abstitle", link.getString("abstitle"));
            item.put("link", link.getString("link"));
            item.put("type", link.getIntValue("type"));
            recommends.add(item);
        }
        hub.put("recommendList", recommends);
        hub.put("raidersClassList", categories(store, gameId));
        return hub;
    }

    private static JSONArray categories(Store store, String gameId) {
        JSONArray list = new JSONArray();
        list.addAll(store.where("categories", "gameId", gameId));
        return list;
    }

    /**
     * One page of a category's articles (videos: only those with a video). A category's articles
     * are those filed under it or under one of its sub-categories.
     */
    private static List<JSONObject> classifyContent(Store store, ApiServer.Request request, boolean videos)
            throws ApiServer.ApiException {
        String classId = request.require("classId");
        List<String> classIds = new ArrayList<String>();
        classIds.add(classId);
        JSONObject category = store.first("categories", "absId", classId);
        if (category != null && category.getJSONArray("item") != null) {
            JSONArray subs = category.getJSONArray("item");
            for (int i = 0; i < subs.size(); i++) {
                classIds.add(subs.getJSONObject(i).getString("absId"));
            }
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject article : store.records("articles")) {
            boolean hasVideo = article.getString("videoUrl") != null && !article.getString("videoUrl").isEmpty();
            if (classIds.contains(article.getString("classId")) && (!videos || hasVideo)) {
                found.add(summary(article));
            }
        }
        return Store.page(request, found);
    }

    /** The list fields of an article (RaiderClassifyContentModel's properties). */
    private static JSONObject summary(JSONObject article) {
        JSONObject item = new JSONObject();
        for (String field : new String[] {"absId", "abstitle", "absImage", "gameId", "classId", "scanCount",
                "praiseCount", "thumbnail"}) {
            if (article.get(field) != null) {
                item.put(field, article.get(field));
            }
        }
        return item;
    }

    /** The single-game page: the game, its shortcuts, activities, categories and a page of its articles. */
    private static JSONObject singleGame(Store store, ApiServer.Request request) throws ApiServer.ApiException {
        String gameId = request.require("gameId");
        JSONObject game = store.first("games", "absId", gameId);
        if (game == null) {
            return null;
        }
        JSONObject page = new JSONObject();
        page.put("gameId", gameId);
        JSONObject info = new JSONObject();
        info.put("absId", gameId);
        info.put("abstitle", game.getString("abstitle"));
        page.put("gameInfo", info);
        page.put("shortcutList", store.where("shortcuts", "gameId", gameId));
        page.put("activityList", store.where("activities", "gameId", gameId));
        page.put("raidersClassList", categories(store, gameId));
        List<JSONObject> recommends = new ArrayList<JSONObject>();
        for (JSONObject article : store.where("articles", "gameId", gameId)) {
            JSONObject item = new JSONObject();
            item.put("type", 0);
            item.put("absId", article.getString("absId"));
            item.put("abstitle", article.getString("abstitle"));
            item.put("absImage", article.getString("absImage"));
            recommends.add(item);
        }
        page.put("recommendList", Store.page(request, recommends));
        return page;
    }
}
