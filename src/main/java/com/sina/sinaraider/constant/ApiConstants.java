/*
 * Central table of server endpoints, request labels, limits and response codes. The server root is
 * read once, when the class is first initialised, from application properties loaded through
 * EngineManager's context. That context must therefore exist before any constant here is touched,
 * and a missing server_url leaves the root empty. Endpoint paths are relative and are joined to
 * the root by plain concatenation, so the configured root needs its trailing slash. Many names are
 * aliases holding the same string, so they compare equal.
 */
package com.sina.sinaraider.constant;

import com.sina.engine.base.manager.EngineManager;
import com.sina.engine.base.request.util.AppProperties;

/**
 * 接口地址、路径和结果码。服务器地址来自assets/app.properties的server_url。
 */
public class ApiConstants {

    /** 服务器地址 */
    public static final String BASE_URL = AppProperties.load(EngineManager.getInstance().getContext())
            .getProperty("server_url", "");
    /**
     * Aliases of BASE_URL; each holds the same string, so changing the configured server_url moves
     * all of them together.
     */
    public static final String SERVER_URL = BASE_URL;
    public static final String HOST = BASE_URL;
    public static final String REQUEST_DOMAIN = BASE_URL;
    public static final String REQUEST_SERVER = BASE_URL;
    public static final String QA_MODULE = BASE_URL;

    /** 路径 */
    public static final String CONFIG_PATH = "api/config";
    /**
     * Relative paths with no leading slash; a root ending in "/" plus "api/config" gives a proper
     * path, while a root without the slash would run the host and "api" together.
     */
    public static final String NO_PARAM_PATH = "api/noparam";
    public static final String RAIDERS_HOME_ACTION = "api/raiders_home";
    public static final String MARK_ACTION = "api/mark";
    public static final String ACTION_ATTEND_GAME = "api/attend_game";
    public static final String RECOMMEND_PATH = "api/recommend_apps";
    public static final String ACTION_CHECK_STATUS = "api/check_status";
    public static final String LOGIN_PATH = "api/login";
    public static final String CODE_NUMBER_PATH = "api/code_number";
    public static final String CHECK_TOKEN_PATH = "api/check_token";
    public static final String ACCOUNT_INFO_ACTION = "api/account_info";
    public static final String ACTION_EDIT_USER_INFO = "api/edit_user";
    public static final String GAME_DETAIL_URL = "api/game_detail";
    public static final String RAIDER_MASHUP_ACTION = "api/raider_mashup";
    public static final String RAIDER_CLASSIFY_CONTENT_ACTION = "api/classify_content";
    public static final String RAIDER_VIDEO_LIST_ACTION = "api/video_list";
    public static final String SINGLE_GAME_ACTION = "api/single_game";
    public static final String RAIDER_DETAIL_PATH = "api/raider_detail";
    public static final String PRAISE_PATH = "api/praise";
    public static final String CAI_PATH = "api/cai";
    public static final String COLLECT_PATH = "api/collect";
    public static final String COLLECTION_LIST_ACTION = "api/collection_list";
    public static final String COMMENT_LIST_PATH = "api/comment_list";
    public static final String ADD_COMMENT_PATH = "api/add_comment";
    public static final String ACTION_SEARCH = "api/search";
    public static final String ADD_GAME_PATH = "api/add_game";
    public static final String ACTION_QA_LIST_RECOMMEND = "api/qa_recommend";
    public static final String ACTION_QUESTION_DETAIL = "api/question_detail";
    public static final String ACTION_ANSWER_LIST = "api/answer_list";
    public static final String ANSWER_VIEWER_PATH = "api/answer_detail";
    public static final String ANSWER_URL = "api/answer";
    public static final String ANSWER_COLLECT_PATH = "api/answer_collect";
    public static final String ANSWER_MARK_PATH = "api/answer_mark";
    public static final String ASK_CONTENT_PATH = "api/ask";
    public static final String ASK_IMAGE_PATH = "api/ask_image";
    public static final String ANSWER_DELETE_PATH = "api/answer_delete";
    public static final String ACTION_QA_LIST_GAME = "api/qa_game_list";
    public static final String ACTION_QUESTION_ATTENTION = "api/question_attention";
    public static final String ACTION_ANSWER_AGREE = "api/answer_agree";
    public static final String ACTION_REPORT_QUESTION = "api/report_question";
    public static final String ACTION_REPORT_ANSWER = "api/report_answer";

    public static final String ACTION_VERSION_UPDATE = "api/version_update";
    public static final String MY_QUESTIONS_PATH = "api/my_questions";
    public static final String MY_ANSWERS_PATH = "api/my_answers";
    public static final String MY_ATTENTION_QUESTIONS_PATH = "api/my_attention_questions";
    public static final String MY_COLLECT_ANSWERS_PATH = "api/my_collect_answers";
    public static final String MY_NOTICE_PATH = "api/my_notices";

    /** 完整地址：请求选项中指定时代替请求model的地址 */
    public static final String raidersHomeUrl = BASE_URL + RAIDERS_HOME_ACTION;
    /**
     * Built once at class initialisation from BASE_URL; if server_url is absent these fall back to
     * the bare relative paths, e.g. REQUEST_URL becomes "api/recommend_apps".
     */
    public static final String REQUEST_URL = BASE_URL + RECOMMEND_PATH;
    public static final String ANSWER_DETAIL_URL = BASE_URL + ANSWER_VIEWER_PATH;
    public static final String QUESTION_DETAIL_URL = BASE_URL + ACTION_QUESTION_DETAIL;
    public static final String ANSWER_LIST_URL = BASE_URL + ACTION_ANSWER_LIST;

    /** 应用的key和渠道 */
    public static final String appKey = AppProperties.load(EngineManager.getInstance().getContext())
            .getProperty("app_key", "");
    /**
     * Read from the same properties as appKey, with an empty-string fallback; each of these fields
     * makes its own AppProperties.load call rather than sharing one result.
     */
    public static final String channel = AppProperties.load(EngineManager.getInstance().getContext())
            .getProperty("cid", "");

    /** 请求的标记 */
    public static final String REQUEST_TAG = "request";
    public static final String DETAIL_REQUEST_TAG = "detail";
    public static final String REQUEST_MODE = "list";
    public static final String COLLECTION_REQUEST_TYPE = "collection";
    public static final String DEFAULT_REQUEST_OPTION = "default";

    /** 缓存时长，毫秒 */
    public static final long CACHE_TIME = 10 * 60 * 1000;

    /** 配置请求的action */
    public static final String CONFIG_ACTION = "config";

    /** 返回json中数据的字段 */
    public static final String DATA_KEY = "data";
    /**
     * Alias of DATA_KEY, so home responses are read from the same "data" field as every other
     * response.
     */
    public static final String HOME_DATA_KEY = DATA_KEY;

    /** 超时，单位秒 */
    public static final int DEFAULT_TIMEOUT = 20;
    /**
     * Seconds, like DEFAULT_TIMEOUT; the config request gets half of the general 20-second limit.
     */
    public static final int CONFIG_TIMEOUT = 10;

    /** 每页条数 */
    public static final int PAGE_SIZE = 20;
    /**
     * Alias of PAGE_SIZE, so both paging names mean 20 items per page.
     */
    public static final int PAGE_COUNT = PAGE_SIZE;

    /** 结果码 */
    public static final String CODE_LACK_PARAM = "11001";
    public static final String CODE_SIGN_ERROR = "11002";
    public static final String CODE_NO_USER = "11003";
    public static final String CODE_TOKEN_ERROR = "11004";
    public static final String CODE_TOKEN_OVERDUE = "11005";
    public static final String CODE_USER_BANNED = "11006";
    /**
     * The RESULT_ group and the unprefixed group below are aliases of the CODE_ values, so a
     * server code can be checked against any of the three names, e.g. TOKEN_EXPIRED,
     * RESULT_TOKEN_OVERDUE and CODE_TOKEN_OVERDUE are the same string. They are Strings, so
     * compare them with equals().
     */
    public static final String RESULT_LACK_PARAM = CODE_LACK_PARAM;
    public static final String RESULT_SIGN_ERROR = CODE_SIGN_ERROR;
    public static final String RESULT_NO_USER = CODE_NO_USER;
    public static final String RESULT_TOKEN_ERROR = CODE_TOKEN_ERROR;
    public static final String RESULT_TOKEN_OVERDUE = CODE_TOKEN_OVERDUE;
    public static final String RESULT_USER_BANNED = CODE_USER_BANNED;
    public static final String PARAM_MISSING = CODE_LACK_PARAM;
    public static final String SIGN_ERROR = CODE_SIGN_ERROR;
    public static final String USER_NOT_FOUND = CODE_NO_USER;
    public static final String TOKEN_ERROR = CODE_TOKEN_ERROR;
    public static final String TOKEN_EXPIRED = CODE_TOKEN_OVERDUE;
    public static final String USER_BANNED = CODE_USER_BANNED;
}
