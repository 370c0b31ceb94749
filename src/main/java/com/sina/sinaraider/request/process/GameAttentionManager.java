/*
 * Keeps the in-memory catalogue of games keyed by absId, mirrors it into an object database and
 * tracks which games are followed, either under a login guid (account) or anonymously (null
 * account). onLoad fills gameList from the database; requestGameList fetches the full list from
 * the server, and onFullModelReceived merges it through adjustGameList, persisting removals and
 * changes on background threads. Follow and unfollow requests go to AttendGameProcess when a guid
 * exists, otherwise only local state changes; either way saveAttentionList patches the map, the
 * models are written back, and the caller's callback and registered listeners are notified. When a
 * user is added, anonymous and pending follows are uploaded in a mark request; when one is
 * removed, every game is unfollowed.
 */
package com.sina.sinaraider.request.process;

import android.text.TextUtils;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.connection.ConnectionType;
import com.android.overlay.connection.OnConnectedListener;
import com.android.overlay.utils.LogUtils;
import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.PinyinUtils;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.requestmodel.GamePackageModel;
import com.sina.sinaraider.requestmodel.MarkRequestModel;
import com.sina.sinaraider.requestmodel.RaidersHomeRequestModel;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.returnmodel.RaidersHomeModel;
import com.sina.sinaraider.sharesdk.UserChangeListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.sharesdk.UserStateListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GameAttentionManager implements OnConnectedListener, UserChangeListener, UserStateListener, Serializable
{
    /**
     * Eagerly created singleton, registered with RunningEnvironment by the static block as soon as
     * the class is loaded.
     */
    protected static GameAttentionManager instance = new GameAttentionManager();

    static
    {
        RunningEnvironment.getInstance().addManager(instance);
    }

    public static GameAttentionManager getInstance()
    {
        return instance;
    }

    /**
     * Maps absId to model. Entries are changed in place by request callbacks, listener methods and
     * the public request methods; as a ConcurrentHashMap, the value iterators used throughout this
     * class do not throw ConcurrentModificationException when another thread puts or removes
     * meanwhile. New keys come only from onLoad and adjustGameList, which both skip null or empty
     * ids.
     */
    protected ConcurrentHashMap<String, RaidersHomeGameModel> gameList = new ConcurrentHashMap<String, RaidersHomeGameModel>();

    /**
     * Reads the game database synchronously on the calling thread and replaces gameList with its
     * contents. Stored models with a null or empty absId are skipped; if two stored models share
     * an absId, the later one in the query result wins in the HashMap.
     */
    public void onLoad()
    {
        Map<String, RaidersHomeGameModel> games = new HashMap<String, RaidersHomeGameModel>();
        ObjectDatabase objectDatabase = new ObjectDatabase(DBConstant.GAME_LIST_DB_NAME
            .getPath()).open();
        try
        {
            LogUtils.d("GAM", "load game_list");
            List<RaidersHomeGameModel> list = objectDatabase
                .query(new Predicate<RaidersHomeGameModel>()
                {
                    @Override
                    public boolean match(RaidersHomeGameModel candidate)
                    {
                        if (candidate != null && candidate.getAbsId() != null && candidate
                            .getAbsId().length() > 0)
                        {
                            return true;
                        }
                        return false;
                    }
                });
            for (RaidersHomeGameModel item : list)
            {
                games.put(item.getAbsId(), item);
            }
        }
        finally
        {
            // The database is closed even when the query throws; the exception then propagates and
            // onLoad(games) is never reached, leaving gameList unchanged.
            LogUtils.d("GAM", "load game_list complete");
            objectDatabase.close();
        }
        onLoad(games);
    }

    /**
     * Every entry not present in games is dropped from the map.
     */
    protected void onLoad(Map<String, RaidersHomeGameModel> games)
    {
        gameList.clear();
        gameList.putAll(games);
    }

    /**
     * Runs a SaveGameListTask for the removed models on a background thread; a null list is
     * ignored.
     */
    protected void requestToRemoveData(List<RaidersHomeGameModel> list)
    {
        if (list != null)
        {
            RunningEnvironment.getInstance().runInBackground(new SaveGameListTask(this, list));
        }
    }

    /**
     * Each model is persisted by its own WriteDataRunnable on a background thread; models without
     * an absId are dropped here, before any database work.
     */
    protected void requestToWriteData(RaidersHomeGameModel model)
    {
        if (model != null && model.getAbsId() != null)
        {
            RunningEnvironment.getInstance().runInBackground(new WriteDataRunnable(model));
        }
    }

    protected void requestToWriteData(List<RaidersHomeGameModel> list)
    {
        if (list != null && list.size() != 0)
        {
            for (RaidersHomeGameModel item : list)
            {
                requestToWriteData(item);
            }
        }
    }

    /**
     * A null model or one without a game id returns without calling the callback.
     */
    public void requestToUnAttentionGame(GamePackageModel model, GameListResultCallback callback)
    {
        if (model != null && model.getGameId() != null)
        {
            List<GamePackageModel> models = new ArrayList<GamePackageModel>();
            models.add(model);
            requestToUnAttentionGame(models, callback);
        }
    }

    /**
     * all=true with a null list: the id list stays empty, and which games get unfollowed is
     * decided from the current attention list or by the server.
     */
    public void requestToUnAttentionAllGame(GameListResultCallback callback)
    {
        requestToUnAttentionGame(null, true, callback);
    }

    public void requestToUnAttentionGame(List<? extends GamePackageModel> models,
        GameListResultCallback callback)
    {
        requestToUnAttentionGame(models, false, callback);
    }

    protected void requestToUnAttentionGame(List<? extends GamePackageModel> models, boolean all,
        GameListResultCallback callback)
    {
        // Proceeds when all is set or the list is non-empty; with all=false and a null or empty
        // list nothing happens and the callback is never called. Models with a null game id are
        // left out of ids.
        if (all || models != null && models.size() != 0)
        {
            List<String> ids = new ArrayList<String>();
            if (models != null)
            {
                for (GamePackageModel model : models)
                {
                    if (model != null && model.getGameId() != null)
                    {
                        ids.add(model.getGameId());
                    }
                }
            }

            // A non-empty guid selects the server path; UnAttentionCallback applies the result
            // later with the guid captured here.
            String currentGuid = UserManager.getInstance().getCurrentGuid();
            if (currentGuid != null && currentGuid.length() > 0)
            {
                if (all)
                {
                    // Unfollowing everything goes through unattendAllGames instead of an id list;
                    // ids is not used on this path.
                    AttendGameProcess.unattendAllGames(new UnAttentionCallback(currentGuid, models,
                        all, callback));
                }
                else
                {
                    AttendGameProcess.unattendGames(ids, new UnAttentionCallback(currentGuid, models,
                        all, callback));
                }
            }
            else
            {
                // Not logged in: only the local state is changed
                List<RaidersHomeGameModel> list = new ArrayList<RaidersHomeGameModel>();
                // A null account is the anonymous marker that isAnonymousAttentioned checks.
                String account = null;
                if (all)
                {
                    // getAttentionList returns new model objects, so these setters do not touch
                    // gameList; saveAttentionList below carries the new flags onto the stored
                    // entries by absId.
                    list.addAll(getAttentionList());
                    for (RaidersHomeGameModel item : list)
                    {
                        item.setAttentioned(false);
                        item.setAccount(account);
                    }
                }
                else
                {
                    for (GamePackageModel model : models)
                    {
                        RaidersHomeGameModel ret = new RaidersHomeGameModel();
                        ret.setAbsId(model.getGameId());
                        ret.setAttentioned(false);
                        ret.setAccount(account);
                        list.add(ret);
                    }
                }

                // The map is patched first, so the persisted models, the callback's list and the
                // final getAttentionList all see the new state.
                saveAttentionList(list);
                LogUtils.d("GAM", "requestToUnAttentionGame");
                requestToWriteData(list);
                postUnAttentionRequestResult(true, list, callback);
                notifyAttentionListChanged(getAttentionList());
            }
        }
    }

    protected void postUnAttentionRequestResult(boolean success, List<RaidersHomeGameModel> models,
        GameListResultCallback callback)
    {
        if (callback != null)
        {
            // The callback runs inside a NotifyUnAttentionResultTask posted to the UI thread; with
            // a null callback nothing is posted.
            RunningEnvironment.getInstance().runOnUiThread(
                new NotifyUnAttentionResultTask(this, success, callback, models));
        }
    }

    public void requestToAttentionGame(GamePackageModel model, GameListCallback callback)
    {
        if (model != null && model.getGameId() != null)
        {
            List<GamePackageModel> models = new ArrayList<GamePackageModel>();
            models.add(model);
            requestToAttentionGame(models, callback);
        }
    }

    public void requestToAttentionGame(List<? extends GamePackageModel> models,
        GameListCallback callback)
    {
        if (models != null && models.size() != 0)
        {
            List<String> ids = new ArrayList<String>();
            for (GamePackageModel model : models)
            {
                if (model != null && model.getGameId() != null)
                {
                    ids.add(model.getGameId());
                }
            }

            // Logged-in follows go to the server as an id list; AttentionCallback keeps the
            // original models and this guid to build the local update once the response arrives.
            String currentGuid = UserManager.getInstance().getCurrentGuid();
            if (currentGuid != null && currentGuid.length() > 0)
            {
                AttendGameProcess.attendGames(ids, new AttentionCallback(currentGuid, models,
                    callback));
            }
            else
            {
                // Not logged in: only the local state is changed
                List<RaidersHomeGameModel> list = new ArrayList<RaidersHomeGameModel>();
                // Anonymous follow: account stays null, so getUnLoginAndWaitUploadAttentionList
                // picks these up for upload when a user is added.
                String account = null;
                for (GamePackageModel model : models)
                {
                    RaidersHomeGameModel ret = new RaidersHomeGameModel();
                    ret.setAbsId(model.getGameId());
                    ret.setAttentioned(true);
                    ret.setAccount(account);
                    list.add(ret);
                }

                saveAttentionList(list);
                LogUtils.d("GAM", "requestToAttentionGame");
                requestToWriteData(list);
                postAttentionRequestResult(true, list, callback);
                notifyAttentionListChanged(getAttentionList());
            }
        }
    }

    /**
     * Applies the attentioned and account values carried by each item to the matching gameList
     * entry. Items with a null or empty absId, or whose id is not in gameList, leave the map
     * untouched and keep only the fields they came with.
     */
    protected void saveAttentionList(List<RaidersHomeGameModel> list)
    {
        if (list != null && list.size() != 0)
        {
            for (RaidersHomeGameModel item : list)
            {
                String absId = item.getAbsId();
                if (absId != null && absId.length() != 0)
                {
                    // attentioned and account are read before objectUpdate and set again after it,
                    // so the requested values survive the copy from the stored entry, and item
                    // ends up a full model carrying the new state for the later write and
                    // callback.
                    boolean attentioned = item.getAttentioned();
                    String account = item.getAccount();

                    RaidersHomeGameModel game = gameList.get(absId);
                    if (game != null)
                    {
                        item.objectUpdate(game);
                        item.setAttentioned(attentioned);
                        item.setAccount(account);

                        // The stored instance itself is changed, so values already obtained
                        // through getGameCollections see the new flags.
                        game.setAttentioned(attentioned);
                        game.setAccount(account);

                        gameList.put(absId, game);
                    }
                }
            }
        }
    }

    protected void postAttentionRequestResult(boolean success, List<RaidersHomeGameModel> unList,
        GameListCallback callback)
    {
        if (callback != null)
        {
            // Posted to the UI thread inside a NotifyAttentionResultTask; a null callback skips
            // it.
            RunningEnvironment.getInstance().runOnUiThread(
                new NotifyAttentionResultTask(this, success, callback, unList));
        }
    }

    /**
     * Case-insensitive linear scan over getAttentionList, so it follows the current guid: when
     * logged in, a game followed only anonymously or by another account is reported as not
     * followed.
     */
    public boolean hasAttentionGameById(String absId)
    {
        if (absId == null || absId.length() == 0)
        {
            return false;
        }

        List<RaidersHomeGameModel> list = getAttentionList();
        for (RaidersHomeGameModel item : list)
        {
            if (absId.equalsIgnoreCase(item.getAbsId()))
            {
                return true;
            }
        }
        return false;
    }

    public String getGameNameById(String absId)
    {
        String name = null;
        if (absId == null || absId.length() == 0)
        {
            return name;
        }

        // Exact-case map lookup, unlike the case-insensitive match in hasAttentionGameById; an
        // unknown id gives null.
        RaidersHomeGameModel model = gameList.get(absId);
        if (model != null)
        {
            name = model.getAbstitle();
        }
        return name;
    }

    public List<RaidersHomeGameModel> getSortedGameList()
    {
        return sortByAlphabet(getGameList());
    }

    public Set<String> getGameIdSets()
    {
        // Read-only live view that reflects later additions and removals in gameList.
        return Collections.unmodifiableSet(gameList.keySet());
    }

    public Map<String, RaidersHomeGameModel> getGameCollections()
    {
        // Read-only live view, but its values are the stored model instances themselves, so
        // setters called on them change the manager's state.
        return Collections.unmodifiableMap(gameList);
    }

    public List<RaidersHomeGameModel> getGameList()
    {
        // Each stored entry is put into a new model via objectUpdate, so callers such as
        // sortByAlphabet can set firstLetter and showType on the returned objects rather than on
        // the stored instances.
        List<RaidersHomeGameModel> list = new ArrayList<RaidersHomeGameModel>();
        Collection<RaidersHomeGameModel> col = gameList.values();
        for (RaidersHomeGameModel item : col)
        {
            RaidersHomeGameModel model = new RaidersHomeGameModel();
            model.objectUpdate(item);
            list.add(model);
        }
        return list;
    }

    public Set<String> getSortedAttentionIds()
    {
        Set<String> ids = new HashSet<String>();
        Map<String, RaidersHomeGameModel> collections = getSortedAttentionCollections();
        if (collections != null && collections.size() != 0)
        {
            ids.addAll(collections.keySet());
        }
        return ids;
    }

    public Map<String, RaidersHomeGameModel> getSortedAttentionCollections()
    {
        // LinkedHashMap keeps the alphabetical order of getSortedAttentionList; keys are unique
        // because the source list comes from gameList's values.
        Map<String, RaidersHomeGameModel> collections = new LinkedHashMap<String,
            RaidersHomeGameModel>();
        List<RaidersHomeGameModel> list = getSortedAttentionList();
        for (RaidersHomeGameModel item : list)
        {
            collections.put(item.getAbsId(), item);
        }
        return collections;
    }

    public List<RaidersHomeGameModel> getSortedAttentionList()
    {
        return sortByAlphabet(getAttentionList());
    }

    /**
     * With a guid, only followed games whose account equals it (ignoring case) are included;
     * without one, every followed game counts, whatever its account. Example: guid u1, A followed
     * with account U1, B followed with null account: logged in gives [A], logged out gives [A, B].
     */
    public List<RaidersHomeGameModel> getAttentionList()
    {
        List<RaidersHomeGameModel> list = new ArrayList<RaidersHomeGameModel>();
        String currentGuid = UserManager.getInstance().getCurrentGuid();
        for (RaidersHomeGameModel item : gameList.values())
        {
            if (item.getAttentioned())
            {
                String account = item.getAccount();
                if (currentGuid != null && currentGuid.length() > 0)
                {
                    if (currentGuid.equalsIgnoreCase(account))
                    {
                        RaidersHomeGameModel model = new RaidersHomeGameModel();
                        model.objectUpdate(item);
                        list.add(model);
                    }
                }
                else
                {
                    RaidersHomeGameModel model = new RaidersHomeGameModel();
                    model.objectUpdate(item);
                    list.add(model);
                }
            }
        }
        return list;
    }

    public List<RaidersHomeGameModel> getSortedUnAttentionList()
    {
        return sortByAlphabet(getUnAttentionList());
    }

    /**
     * Includes every unfollowed game regardless of account.
     */
    public List<RaidersHomeGameModel> getUnAttentionList()
    {
        List<RaidersHomeGameModel> list = new ArrayList<RaidersHomeGameModel>();
        Collection<RaidersHomeGameModel> col = gameList.values();
        for (RaidersHomeGameModel item : col)
        {
            if (!item.getAttentioned())
            {
                RaidersHomeGameModel model = new RaidersHomeGameModel();
                model.objectUpdate(item);
                list.add(model);
            }
        }
        return list;
    }

    public List<RaidersHomeGameModel> getSortedLoginAttentionList()
    {
        return sortByAlphabet(getLoginAttentionList());
    }

    /**
     * Followed games owned by the current guid; empty when no one is logged in, since
     * equalsIgnoreCase(null) is false.
     */
    public List<RaidersHomeGameModel> getLoginAttentionList()
    {
        List<RaidersHomeGameModel> list = new ArrayList<RaidersHomeGameModel>();
        Collection<RaidersHomeGameModel> col = gameList.values();
        for (RaidersHomeGameModel item : col)
        {
            if (isUserAttentioned(item.getAttentioned(), item.getAccount()))
            {
                RaidersHomeGameModel model = new RaidersHomeGameModel();
                model.objectUpdate(item);
                list.add(model);
            }
        }
        return list;
    }

    public List<RaidersHomeGameModel> getSortedUnLoginAttentionList()
    {
        return sortByAlphabet(getUnLoginAttentionList());
    }

    /**
     * Followed games with a null account; an empty-string account is not counted here.
     */
    public List<RaidersHomeGameModel> getUnLoginAttentionList()
    {
        List<RaidersHomeGameModel> list = new ArrayList<RaidersHomeGameModel>();
        Collection<RaidersHomeGameModel> col = gameList.values();
        for (RaidersHomeGameModel item : col)
        {
            if (isAnonymousAttentioned(item.getAttentioned(), item.getAccount()))
            {
                RaidersHomeGameModel model = new RaidersHomeGameModel();
                model.objectUpdate(item);
                list.add(model);
            }
        }
        return list;
    }

    public List<RaidersHomeGameModel> getSortedWaitUploadAttentionList()
    {
        return sortByAlphabet(getWaitUploadAttentionList());
    }

    /**
     * waitUpload is set by MarkCallback when an upload of anonymous follows fails.
     */
    public List<RaidersHomeGameModel> getWaitUploadAttentionList()
    {
        List<RaidersHomeGameModel> list = new ArrayList<RaidersHomeGameModel>();
        Collection<RaidersHomeGameModel> col = gameList.values();
        for (RaidersHomeGameModel item : col)
        {
            if (item.isWaitUpload())
            {
                RaidersHomeGameModel model = new RaidersHomeGameModel();
                model.objectUpdate(item);
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Upload set used on login: entries flagged waitUpload plus followed entries whose account is
     * null or empty. Unlike getUnLoginAttentionList, an empty-string account counts as anonymous
     * here.
     */
    public List<RaidersHomeGameModel> getUnLoginAndWaitUploadAttentionList()
    {
        List<RaidersHomeGameModel> list = new ArrayList<RaidersHomeGameModel>();
        Collection<RaidersHomeGameModel> col = gameList.values();
        for (RaidersHomeGameModel item : col)
        {
            if (item.isWaitUpload())
            {
                RaidersHomeGameModel model = new RaidersHomeGameModel();
                model.objectUpdate(item);
                list.add(model);
            }
            else if (item.getAttentioned())
            {
                String account = item.getAccount();
                if (account == null || account.length() <= 0)
                {
                    RaidersHomeGameModel model = new RaidersHomeGameModel();
                    model.objectUpdate(item);
                    list.add(model);
                }
            }
        }
        return list;
    }

    /**
     * Every game loses its followed flag, not only those of the removed user; account is cleared
     * only where it matches the removed guid. Example: A(account g1), B(account g2); removing g1
     * leaves A unfollowed with a null account and B unfollowed still holding g2. All games are
     * then persisted and listeners notified.
     */
    @Override
    public void onUserRemoved(UserItem item)
    {
        String guid = item.getGuid();
        Collection<RaidersHomeGameModel> items = gameList.values();
        for (RaidersHomeGameModel game : items)
        {
            game.setAttentioned(false);
            if (guid != null && guid.equalsIgnoreCase(game.getAccount()))
            {
                game.setAccount(null);
            }
        }

        List<RaidersHomeGameModel> list = new ArrayList<RaidersHomeGameModel>();
        list.addAll(gameList.values());
        LogUtils.d("GAM", "onUserRemoved");
        requestToWriteData(list);

        notifyAttentionListChanged(getAttentionList());
    }

    @Override
    public void onUserAdded(String action, PlatformType platformType, UserItem item)
    {
        // On login, anonymous and pending follows are uploaded under the new user's guid.
        requestToSyncAttentionGame(item.getGuid(), getUnLoginAndWaitUploadAttentionList());
    }

    /**
     * Sends a non-cached GET mark request whose mark parameter is the joined absIds of the list,
     * skipping null items and null ids. Auth fields are added only for a non-empty guid.
     * MarkCallback receives the same list and guid to update those entries afterwards.
     */
    protected void requestToSyncAttentionGame(String guid, List<RaidersHomeGameModel> list)
    {
        String url = ApiConstants.SERVER_URL;
        String path = ApiConstants.MARK_ACTION;
        RequestBuilder buildRequest = new RequestBuilder().setHttpType(HttpTypeEnum.get)
            .setCacheEnabled(false).setReturnDataClassType(ReturnDataClassTypeEnum.object);
        MarkRequestModel requestModel = new MarkRequestModel(url, path);

        List<String> mark = new ArrayList<String>();
        for (RaidersHomeGameModel item : list)
        {
            if (item != null && item.getAbsId() != null)
            {
                mark.add(item.getAbsId());
            }
        }
        requestModel.setMark(AppHelper.joinStrings(mark));

        if (guid != null && guid.length() > 0)
        {
            requestModel.setGuid(guid);
            requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
            requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        }
        RequestTaskHelper.sendRequestNoPage(true, requestModel, buildRequest, new MarkCallback(
            guid, list), null);
    }

    /**
     * Set by initialize or onFullModelReceivedFromOutside; until then onConnected does not fetch.
     */
    boolean initialized = false;

    public boolean isInitialized()
    {
        return initialized;
    }

    public void initialize()
    {
        initialized = true;
        requestGameList();
    }

    @Override
    public void onConnected(ConnectionType connectionType)
    {
        if (initialized)
        {
            requestGameList();
        }
    }

    /**
     * Fetches the full home model with caching, cache saving and paging off; auth fields are sent
     * only when logged in. The guid captured for HomeModelCallback, possibly null, is stamped onto
     * every received game even if the user changes before the response arrives.
     */
    public void requestGameList()
    {
        String url = ApiConstants.SERVER_URL;
        String path = ApiConstants.RAIDERS_HOME_ACTION;
        RequestBuilder buildRequest = new RequestBuilder().setHttpType(HttpTypeEnum.get)
            .setCacheEnabled(false).setSaveCacheEnabled(false).setPageEnabled(false)
            .setDataKey(ApiConstants.HOME_DATA_KEY)
            .setReturnDataClassType(ReturnDataClassTypeEnum.object)
            .setReturnModelClass(RaidersHomeModel.class);
        RaidersHomeRequestModel model = new RaidersHomeRequestModel(url, path);
        model.setFrom("manager");
        if (UserManager.getInstance().isLogin())
        {
            model.setGuid(UserManager.getInstance().getCurrentGuid());
            model.setGtoken(UserManager.getInstance().getCurrentGtoken());
            model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        }
        RequestTaskHelper.sendRequestNoPage(true, model, buildRequest,
            new HomeModelCallback(UserManager.getInstance().getCurrentGuid()), null);
    }

    /**
     * Entry for a home model fetched elsewhere; it also sets initialized so later connection
     * events refresh the list, and uses the guid current at call time.
     */
    public synchronized void onFullModelReceivedFromOutside(RaidersHomeModel model)
    {
        LogUtils.d("GAM", "onFullModelReceivedFromOutside");
        initialized = true;
        onFullModelReceived(UserManager.getInstance().getCurrentGuid(), model);
    }

    /**
     * Builds an id map from the normal list, marks entries also in the attentioned list as
     * followed, numbers them by position and stamps them with guid. Games only in the attentioned
     * list are not added; games not in it keep the attentioned value they arrived with. Example:
     * normal [A, B, C], attentioned [B] gives A no 0, B no 1 followed, C no 2.
     */
    public synchronized void onFullModelReceived(String guid, RaidersHomeModel model)
    {
        if (model != null)
        {
            Map<String, RaidersHomeGameModel> map = new HashMap<String, RaidersHomeGameModel>();
            Map<String, RaidersHomeGameModel> subMap = new HashMap<String, RaidersHomeGameModel>();
            List<RaidersHomeGameModel> subList = model.getAttentionedList();
            List<RaidersHomeGameModel> list = model.getNormalList();
            for (RaidersHomeGameModel item : subList)
            {
                if (item != null && item.getAbsId() != null && item.getAbsId().length() > 0)
                {
                    subMap.put(item.getAbsId(), item);
                }
            }

            int size = list.size();
            for (int i = 0; i < size; i++)
            {
                RaidersHomeGameModel item = list.get(i);
                if (item == null || item.getAbsId() == null || item.getAbsId().length() <= 0)
                {
                    continue;
                }

                RaidersHomeGameModel one = subMap.get(item.getAbsId());
                if (one != null)
                {
                    item.setAttentioned(true);
                }

                // i is the index in the full normal list, so skipped null or id-less entries leave
                // gaps in the numbering.
                item.setNo(i);
                item.setAccount(guid);
                map.put(item.getAbsId(), item);
            }

            // Game list listeners hear only about real changes, while attention listeners are
            // notified on every received model.
            if (adjustGameList(map))
            {
                notifyGameListModified();
            }

            notifyAttentionListChanged(getAttentionList());
        }
    }

    // Removes games missing from the map, updates changed ones and adds new ones; returns whether anything changed
    protected boolean adjustGameList(Map<String, RaidersHomeGameModel> map)
    {
        boolean changed = false;

        List<RaidersHomeGameModel> removed = new ArrayList<RaidersHomeGameModel>();
        List<RaidersHomeGameModel> modified = new ArrayList<RaidersHomeGameModel>();
        List<RaidersHomeGameModel> added = new ArrayList<RaidersHomeGameModel>();

        // set1 ends up as the ids in gameList but not in map. Example: gameList {A, B}, map {B,
        // C}: the union {A, B, C} minus {B, C} leaves {A}, so A is removed, B is compared and C is
        // added.
        Set<String> set1 = new HashSet<String>();
        Set<String> set2 = map.keySet();
        set1.addAll(gameList.keySet());
        set1.addAll(set2);
        set1.removeAll(set2);
        if (set1.size() > 0)
        {
            for (String item : set1)
            {
                removed.add(gameList.remove(item));
            }
        }
        LogUtils.d("GAM", "requestToRemove removed");
        if (removed.size() > 0)
        {
            changed = true;
            // The removed models go to background deletion; they are already gone from gameList.
            requestToRemoveData(removed);
        }

        Collection<RaidersHomeGameModel> collection = map.values();
        for (RaidersHomeGameModel item : collection)
        {
            String id = item.getAbsId();
            RaidersHomeGameModel game = gameList.get(id);
            // An existing entry is patched in place and stays the stored instance; the server item
            // is never stored itself, so fields that checkExistItemChanged keeps, such as an
            // anonymous follow, survive the refresh.
            if (game != null)
            {
                if (checkExistItemChanged(game, item))
                {
                    gameList.put(id, game);
                    modified.add(game);
                }
            }
            else
            {
                // New ids are stored as a fresh model filled from the server item via
                // objectUpdate.
                game = new RaidersHomeGameModel();
                game.objectUpdate(item);
                gameList.put(game.getAbsId(), game);
                added.add(game);
            }
        }
        LogUtils.d("GAM", "requestToWrite modified");
        // Only modified and added entries are written; unchanged ones cause no database work.
        if (modified.size() > 0)
        {
            LogUtils.d("GAM", "adjustGameList");
            changed = true;
            requestToWriteData(modified);
        }

        LogUtils.d("GAM", "requestToWrite added");
        if (added.size() > 0)
        {
            LogUtils.d("GAM", "adjustGameList");
            changed = true;
            requestToWriteData(added);
        }

        return changed;
    }

    protected void notifyGameListModified()
    {
        // Listeners registered with RunningEnvironment are called synchronously on the calling
        // thread, then a NotifyGameListModifiedTask is posted to the UI thread.
        Collection<GameListModifiedListener> listeners = RunningEnvironment.getInstance().getManagers(
            GameListModifiedListener.class);
        for (GameListModifiedListener listener : listeners)
        {
            listener.onGameListModified();
        }
        RunningEnvironment.getInstance().runOnUiThread(
            new NotifyGameListModifiedTask(GameAttentionManager.this));
    }

    protected void notifyAttentionListChanged(List<RaidersHomeGameModel> list)
    {
        // Same two-step delivery as notifyGameListModified: direct listener calls on the current
        // thread with the given list, then a NotifyGameListLoadedTask posted to the UI thread with
        // the same list instance.
        Collection<GameListLoadedListener> listeners = RunningEnvironment.getInstance().getManagers(
            GameListLoadedListener.class);
        for (GameListLoadedListener listener : listeners)
        {
            listener.onGameListLoaded(list);
        }
        RunningEnvironment.getInstance().runOnUiThread(
            new NotifyGameListLoadedTask(GameAttentionManager.this, list));
    }

    public void manualNotifyAttentionListChanged()
    {
        notifyAttentionListChanged(getAttentionList());
    }

    /**
     * Sorts the given list in place and returns it, after setting each model's firstLetter and
     * showType; every caller in this class passes new model objects from a list getter. A null or
     * empty list is returned as is.
     */
    protected synchronized List<RaidersHomeGameModel> sortByAlphabet(List<RaidersHomeGameModel> list)
    {
        if (list != null && list.size() > 0)
        {
            for (RaidersHomeGameModel item : list)
            {
                String title = item.getAbstitle();
                String fl = null;
                // A non-empty initialsEng wins; otherwise the first character of the title run
                // twice through PinyinUtils.toPinyin is used.
                if (!TextUtils.isEmpty(item.getInitialsEng()))
                {
                    fl = item.getInitialsEng().toUpperCase(Locale.getDefault());
                }
                else
                {
                    try
                    {
                        fl = PinyinUtils.toPinyin(PinyinUtils.toPinyin(title)).substring(0, 1)
                            .toUpperCase(Locale.getDefault());
                    }
                    catch (Exception e)
                    {
                        // Any conversion failure, including an empty result on which substring
                        // throws, leaves fl null, so the item's firstLetter keeps its previous
                        // value.
                        e.printStackTrace();
                    }
                }
                if (fl != null)
                {
                    // Only a single A to Z letter is kept; anything else, such as a digit, groups
                    // under #.
                    if (fl.matches("[A-Z]"))
                    {
                        item.setFirstLetter(fl.toUpperCase(Locale.getDefault()));
                    }
                    else
                    {
                        item.setFirstLetter("#");
                    }
                }
            }

            // Uses RaidersHomeGameModel's natural ordering.
            Collections.sort(list);

            // Show type 1 marks the last item of each first-letter group
            if (list.size() > 1)
            {
                // The previous item gets showType 1 when the letter changes and 0 when it repeats.
                // Example: letters [A, A, B] give 0, then 1, and the last item is forced to 1. A
                // pair where either letter is null leaves the earlier item's showType unchanged.
                for (int i = 1; i < list.size(); i++)
                {
                    RaidersHomeGameModel userLoginInfo = list.get(i - 1);
                    if (userLoginInfo.getFirstLetter() != null && list.get(i)
                        .getFirstLetter() != null)
                    {
                        if (userLoginInfo.getFirstLetter().equals(list.get(i).getFirstLetter()))
                        {
                            userLoginInfo.setShowType(0);
                        }
                        else
                        {
                            userLoginInfo.setShowType(1);
                        }
                    }

                }

                RaidersHomeGameModel userLoginInfo = list.get(list.size() - 1);
                userLoginInfo.setShowType(1);
            }
            else
            {
                if (list.size() == 1)
                {
                    list.get(0).setShowType(1);
                }
            }
        }
        return list;
    }

    protected boolean isAnonymousAttentioned(boolean attentioned, String account)
    {
        // Only a null account counts as anonymous here; an empty string does not.
        return attentioned && account == null;
    }

    protected boolean isUserAttentioned(boolean attentioned, String account)
    {
        String currentGuid = UserManager.getInstance().getCurrentGuid();
        // False when no one is logged in, since equalsIgnoreCase(null) is false.
        return attentioned && account != null && account.equalsIgnoreCase(currentGuid);
    }

    protected boolean checkExistItemChanged(RaidersHomeGameModel oldItem,
        RaidersHomeGameModel newItem)
    {
        // Copies newItem's fields into oldItem where they differ and reports whether any did. A
        // null title, image, account or initials and a non-positive attention count never
        // overwrite stored values; package URLs are compared by their JSON form and replaced even
        // when the new list is null; no is always taken over.
        boolean changed = false;
        String abstitle = newItem.getAbstitle();
        String abstitle2 = oldItem.getAbstitle();
        if (abstitle != null && !abstitle.equalsIgnoreCase(abstitle2))
        {
            oldItem.setAbstitle(abstitle);
            changed = true;
        }

        String absImage = newItem.getAbsImage();
        String absImage2 = oldItem.getAbsImage();
        if (absImage != null && !absImage.equalsIgnoreCase(absImage2))
        {
            oldItem.setAbsImage(absImage);
            changed = true;
        }

        int attentionCount = newItem.getAttentionCount();
        int attentionCount2 = oldItem.getAttentionCount();
        if (attentionCount > 0 && attentionCount != attentionCount2)
        {
            oldItem.setAttentionCount(attentionCount);
            changed = true;
        }

        List<String> urls = newItem.getPackageURL();
        List<String> urls2 = oldItem.getPackageURL();
        if (!AppHelper.isCollectionJsonEqual(urls, urls2, String.class))
        {
            oldItem.setPackageURL(urls);
            changed = true;
        }

        String account = newItem.getAccount();
        String account2 = oldItem.getAccount();
        if (account != null && !account.equalsIgnoreCase(account2))
        {
            oldItem.setAccount(account);
            changed = true;
        }

        boolean attentioned = newItem.getAttentioned();
        boolean attentioned2 = oldItem.getAttentioned();
        // account2 was read before account was updated above, so this checks the old owner, and a
        // game followed anonymously keeps its flag whatever the server sends. Example: logged in
        // as g, old entry followed with a null account, server item unfollowed with account g:
        // account becomes g and the flag stays true, so the anonymous follow becomes g's.
        if (!isAnonymousAttentioned(attentioned2, account2) && attentioned != attentioned2)
        {
            oldItem.setAttentioned(attentioned);
            changed = true;
        }

        int no = newItem.getNo();
        int no2 = oldItem.getNo();
        if (no != no2)
        {
            oldItem.setNo(no);
            changed = true;
        }

        String initialsEng = newItem.getInitialsEng();
        String initialsEng2 = oldItem.getInitialsEng();
        if (initialsEng != null && !initialsEng.equalsIgnoreCase(initialsEng2))
        {
            oldItem.setInitialsEng(initialsEng);
            changed = true;
        }

        return changed;
    }

    class HomeModelCallback implements RequestResultCallback
    {
        String guid;

        public HomeModelCallback(String guid)
        {
            this.guid = guid;
        }

        @Override
        public void resultCallBack(TaskModel mTaskModel)
        {
            // Applies the model only when a return model exists and the result string is 200; any
            // other outcome is ignored and gameList stays as it was.
            boolean success = false;
            RaidersHomeModel model = null;
            if (mTaskModel.getReturnModel() != null)
            {
                model = (RaidersHomeModel) mTaskModel.getReturnModel();
                if (model != null && String.valueOf(200).equalsIgnoreCase(mTaskModel
                    .getResult()))
                {
                    success = true;
                }
            }
            if (success)
            {
                GameAttentionManager.this.onFullModelReceived(guid, model);
            }
        }
    }

    class MarkCallback implements RequestResultCallback
    {
        String guid;

        List<RaidersHomeGameModel> models;

        public MarkCallback(String guid, List<RaidersHomeGameModel> models)
        {
            this.guid = guid;
            this.models = models;
        }

        @Override
        public void resultCallBack(TaskModel mTaskModel)
        {
            // Each uploaded model still present in gameList becomes followed by guid with
            // waitUpload cleared on success, or is flagged waitUpload on failure so the next login
            // upload includes it again. Ids no longer in gameList are skipped.
            boolean success = false;
            String result = mTaskModel.getResult();
            if (String.valueOf(200).equalsIgnoreCase(result))
            {
                success = true;
            }

            List<RaidersHomeGameModel> list = new ArrayList<RaidersHomeGameModel>();
            for (RaidersHomeGameModel item : models)
            {
                String id = item.getAbsId();
                RaidersHomeGameModel game = gameList.get(id);
                if (game != null)
                {
                    if (success)
                    {
                        game.setWaitUpload(false);
                        game.setAttentioned(true);
                        game.setAccount(guid);
                    }
                    else
                    {
                        game.setWaitUpload(true);
                    }
                    gameList.put(id, game);

                    // The write receives a new model filled from the live entry, not the entry
                    // itself.
                    RaidersHomeGameModel game2 = new RaidersHomeGameModel();
                    game2.objectUpdate(game);
                    list.add(game2);
                }
            }
            LogUtils.d("GAM", "RaidersHomeListRequestMarkListener");
            requestToWriteData(list);

            // After a successful upload the full game list is fetched again.
            if (success)
            {
                requestGameList();
            }
        }
    }

    class AttentionCallback implements RequestResultCallback
    {
        String guid;

        List<? extends GamePackageModel> requests;

        GameListCallback callback;

        public AttentionCallback(String guid, List<? extends GamePackageModel> requests,
            GameListCallback callback)
        {
            this.guid = guid;
            this.requests = requests;
            this.callback = callback;
        }

        @Override
        public void resultCallBack(TaskModel mTaskModel)
        {
            // On success, builds minimal models (id, followed, captured guid) from the requests
            // and merges them through saveAttentionList; on failure the callback gets success
            // false and an empty list. Attention listeners are notified either way.
            boolean success = false;
            String result = mTaskModel.getResult();
            if (String.valueOf(200).equalsIgnoreCase(result))
            {
                success = true;
            }

            List<RaidersHomeGameModel> models = new ArrayList<RaidersHomeGameModel>();
            if (success)
            {
                // Iterates the original request list, so a model with a null game id yields an
                // entry with a null absId, which saveAttentionList skips and requestToWriteData
                // drops.
                for (GamePackageModel request : requests)
                {
                    RaidersHomeGameModel model = new RaidersHomeGameModel();
                    model.setAbsId(request.getGameId());
                    model.setAttentioned(true);
                    model.setAccount(guid);
                    models.add(model);
                }

                saveAttentionList(models);
                LogUtils.d("GAM", "AttentionGameRequestListener");
                requestToWriteData(models);
            }

            postAttentionRequestResult(success, models, callback);
            notifyAttentionListChanged(getAttentionList());
        }
    }

    class UnAttentionCallback implements RequestResultCallback
    {
        String guid;

        List<? extends GamePackageModel> requests;

        boolean all;

        GameListResultCallback callback;

        public UnAttentionCallback(String guid, List<? extends GamePackageModel> models,
            boolean all, GameListResultCallback callback)
        {
            this.guid = guid;
            this.requests = models;
            this.all = all;
            this.callback = callback;
        }

        @Override
        public void resultCallBack(TaskModel mTaskModel)
        {
            boolean success = false;
            String result = mTaskModel.getResult();
            if (String.valueOf(200).equalsIgnoreCase(result))
            {
                success = true;
            }

            List<RaidersHomeGameModel> models = new ArrayList<RaidersHomeGameModel>();
            if (success)
            {
                if (all)
                {
                    // all unfollows exactly the games getAttentionList reports at response time
                    // for the current guid, which can differ from the guid captured at request
                    // time.
                    models.addAll(getAttentionList());
                    for (RaidersHomeGameModel item : models)
                    {
                        item.setAttentioned(false);
                        item.setAccount(null);
                    }
                }
                else if (requests != null)
                {
                    for (GamePackageModel request : requests)
                    {
                        RaidersHomeGameModel model = new RaidersHomeGameModel();
                        model.setAbsId(request.getGameId());
                        model.setAttentioned(false);
                        // A null account means the unfollowed game no longer belongs to any user.
                        model.setAccount(null);
                        models.add(model);
                    }
                }

                saveAttentionList(models);
                LogUtils.d("GAM", "UnAttentionGameRequestListener");
                requestToWriteData(models);
            }

            postUnAttentionRequestResult(success, models, callback);
            notifyAttentionListChanged(getAttentionList());
        }
    }

    class WriteDataRunnable implements Runnable
    {
        /**
         * Writes one model to the game database when run on a background thread.
         */
        RaidersHomeGameModel model;

        String absId;

        public WriteDataRunnable(RaidersHomeGameModel model)
        {
            this.model = model;
            // The id is captured at construction, so the record matched later does not change if
            // the model's absId is changed before run.
            this.absId = model.getAbsId();
        }

        @Override
        public void run()
        {
            if (absId == null)
            {
                return;
            }

            // Each write opens its own database handle; the predicate below selects stored records
            // by case-insensitive absId.
            ObjectDatabase objectDatabase = new ObjectDatabase(DBConstant.GAME_LIST_DB_NAME
                .getPath()).open();
            try
            {
                LogUtils.d("GAM", "write game_item(" + absId + ")");
                objectDatabase.update(model, new Predicate<RaidersHomeGameModel>()
                {
                    @Override
                    public boolean match(RaidersHomeGameModel candidate)
                    {
                        boolean result = false;
                        if (candidate != null && absId.equalsIgnoreCase(candidate.getAbsId()))
                        {
                            result = true;
                        }
                        return result;
                    }
                }, RaidersHomeGameModel.class.getName());
            }
            finally
            {
                LogUtils.d("GAM", "write game_item(" + absId +
                    ") complete");
                // Closed in finally, so a failing update still releases the database.
                objectDatabase.close();
            }
        }
    }
}
