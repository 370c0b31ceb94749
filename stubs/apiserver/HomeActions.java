/*
 * Stand-in API server: the home game list, following games, the scan's recommendations and the
 * version check.
 *
 * Games are the "games" records (RaidersHomeGameModel's properties; "recommend" marks the hot
 * games). Follows are "follows" records {guid, absId}; each follow or unfollow changes the game's
 * attentionCount. The follow paths need a logged-in user (AccountActions.requireUser gives the codes
 * the app handles). Ids travel joined with "," in "mark" (AppHelper.joinStrings).
 */
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sina.sinaraider.constant.ApiConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class HomeActions {
    /** api/attend_game actions, as the app sends them (see AttendGameProcess's callers). */
    static final int ACTION_FOLLOW = 0;
    static final int ACTION_UNFOLLOW = 1;
    static final int ACTION_UNFOLLOW_ALL = 2;

    private HomeActions() {
    }

    static void register(final ApiServer server) {
        final Store store = server.store;

        // The home list: recommended games, the user's followed games and all games.
        server.route(ApiConstants.RAIDERS_HOME_ACTION, request -> {
            Set<String> followed = new LinkedHashSet<String>();
            String guid = request.param("guid");
            if (guid != null && !guid.isEmpty()) {
                followed = followedIds(store, AccountActions.requireUser(store, request).getString("guid"));
            }
            JSONArray recommend = new JSONArray();
            JSONArray attentioned = new JSONArray();
            JSONArray normal = new JSONArray();
            for (JSONObject game : store.records("games")) {
                normal.add(game);
                if (game.getBooleanValue("recommend")) {
                    recommend.add(game);
                }
                if (followed.contains(game.getString("absId"))) {
                    attentioned.add(game);
                }
            }
            JSONObject home = new JSONObject();
            home.put("recommendList", recommend);
            home.put("attentionedList", attentioned);
            home.put("normalList", normal);
            return home;
        });

        // Follows made while logged out, uploaded at login.
        server.route(ApiConstants.MARK_ACTION, request -> {
            String guid = AccountActions.requireUser(store, request).getString("guid");
            for (String id : ids(request.param("mark"))) {
                follow(store, guid, id);
            }
            return gameList(store, followedIds(store, guid));
        });

        // Follow (0), unfollow (1) the marked games, or unfollow all (2); answers the followed games.
        server.route(ApiConstants.ACTION_ATTEND_GAME, request -> {
            String guid = AccountActions.requireUser(store, request).getString("guid");
            int action = request.intParam("action", -1);
            if (action == ACTION_UNFOLLOW_ALL) {
                for (String id : followedIds(store, guid)) {
                    unfollow(store, guid, id);
                }
            } else if (action == ACTION_FOLLOW || action == ACTION_UNFOLLOW) {
                List<String> ids = ids(request.require("mark"));
                for (String id : ids) {
                    if (game(store, id) == null) {
                        throw new ApiServer.ApiException(ApiConstants.CODE_LACK_PARAM, "游戏不存在：" + id);
                    }
                }
                for (String id : ids) {
                    if (action == ACTION_FOLLOW) {
                        follow(store, guid, id);
                    } else {
                        unfollow(store, guid, id);
                    }
                }
            } else {
                throw new ApiServer.ApiException(ApiConstants.CODE_LACK_PARAM, "缺少参数action");
            }
            return gameList(store, followedIds(store, guid));
        });

        // The hot games the scan recommends when it finds none installed, less the marked (followed) ones.
        server.route(ApiConstants.RECOMMEND_PATH, request -> {
            List<String> marked = ids(request.param("mark"));
            JSONArray list = new JSONArray();
            for (JSONObject game : store.records("games")) {
                if (game.getBooleanValue("recommend") && !marked.contains(game.getString("absId"))) {
                    list.add(game);
                }
            }
            return list;
        });

        // The newest version of the app.
        server.route(ApiConstants.ACTION_VERSION_UPDATE, request -> store.object("version"));
    }

    private static JSONObject game(Store store, String absId) {
        return store.first("games", "absId", absId);
    }

    private static JSONArray gameList(Store store, Set<String> ids) {
        JSONArray list = new JSONArray();
        for (String id : ids) {
            JSONObject game = game(store, id);
            if (game != null) {
                list.add(game);
            }
        }
        return list;
    }

    private static List<String> ids(String mark) {
        List<String> ids = new ArrayList<String>();
        if (mark != null) {
            for (String id : mark.split(",")) {
                if (!id.trim().isEmpty() && !ids.contains(id.trim())) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    static Set<String> followedIds(Store store, String guid) {
        Set<String> ids = new LinkedHashSet<String>();
        for (JSONObject follow : store.where("follows", "guid", guid)) {
            ids.add(follow.getString("absId"));
        }
        return ids;
    }

    private static void follow(Store store, String guid, String absId) {
        JSONObject game = game(store, absId);
        if (game == null || followedIds(store, guid).contains(absId)) {
            return;
        }
        JSONObject follow = new JSONObject();
        follow.put("guid", guid);
        follow.put("absId", absId);
        store.insert("follows", null, follow);
        game.put("attentionCount", game.getIntValue("attentionCount") + 1);
    }

    private static void unfollow(Store store, String guid, String absId) {
        for (Iterator<Object> it = store.table("follows").iterator(); it.hasNext(); ) {
            JSONObject follow = (JSONObject) it.next();
            if (guid.equals(follow.getString("guid")) && absId.equals(follow.getString("absId"))) {
                it.remove();
                JSONObject game = game(store, absId);
                if (game != null) {
                    game.put("attentionCount", Math.max(0, game.getIntValue("attentionCount") - 1));
                }
            }
        }
    }
}
