/*
 * Enumerates the app's db4o database files with each file's name pattern, priority and serial
 * flag. Serial entries contain %s placeholders that getPath(String...) fills through
 * String.format, giving one file per argument set. getPrefix returns the fixed part before the
 * first placeholder, which every file generated from one entry shares. The configuration and
 * user-data stores have priority 1; the list and detail caches have priority 0.
 */
package com.sina.sinaraider.constant;

/**
 * 数据库文件。priority大于0的不计入缓存大小也不被清除；serial为按参数分出的多个文件。
 */
public enum DBConstant {
    CONFIG_NAME("config.db4o", 1, false),
    USER_ITEM_DB_NAME("user_item.db4o", 1, false),
    USER_STATISTICS_DB_NAME("user_statistics.db4o", 1, false),
    STATISTICS_DB_NAME("statistics.db4o", 1, false),
    GAME_LIST_DB_NAME("game_list.db4o", 1, false),
    DRAFT_DB_NAME("qa_draft.db4o", 1, false),
    FEEDBACK_DB_NAME("feedback.db4o", 1, false),
    SEARCH_RECORD_DB_NAME("search_record.db4o", 1, false),
    RAIDERS_HOME_DB_NAME("raiders_home.db4o", 0, false),
    RAIDERS_HOME_NORMAL_LIST_DB_NAME("raiders_home_normal.db4o", 0, false),
    RAIDERS_HOME_NOT_ATTENTION_LIST_DB_NAME("raiders_home_not_attention.db4o", 0, false),
    SCAN_NOT_ATTENTION_LIST_DB_NAME("scan_not_attention.db4o", 0, false),
    SCAN_RECOMMEND_APP_DB_NAME("scan_recommend_app.db4o", 0, false),
    GAME_DETAIL_DB_NAME("game_detail.db4o", 0, false),
    NEWS_DETAIL_DB_NAME("news_detail.db4o", 0, false),
    RAIDER_COLLECTION_DB_NAME("raider_collection.db4o", 0, false),
    QA_LIST_RECOMMEND_DB_NAME("qa_list_recommend.db4o", 0, false),
    /**
     * Serial with one placeholder, e.g. getPath("x") gives "qa_list_game_x.db4o".
     */
    QA_LIST_GAME_DB_NAME("qa_list_game_%s.db4o", 0, true),
    QA_LIST_FOR_GAME_DB_NAME("qa_list_for_game.db4o", 0, false),
    QUESTION_DETAIL_HEADER_DB_NAME("question_detail_header.db4o", 0, false),
    QUESTION_DETAIL_LISTITEM_DB_NAME("question_detail_listitem.db4o", 0, false),
    ANSWER_DETAIL_DB_NAME("answer_detail.db4o", 0, false),
    SINGLE_GAME_DB_NAME("single_game.db4o", 0, false),
    MY_QUESTIONS_DB_NAME("my_questions.db4o", 0, false),
    MY_ANSWERS_DB_NAME("my_answers.db4o", 0, false),
    MY_ATTENTION_QUESTIONS_DB_NAME("my_attention_questions.db4o", 0, false),
    MY_COLLECT_ANSWERS_DB_NAME("my_collect_answers.db4o", 0, false),
    MY_NOTICE_DB_NAME("my_notice.db4o", 0, false),
    RAIDERS_MASHUP_DB_NAME("raiders_mashup_%s.db4o", 0, true),
    /**
     * Needs two arguments; getPath with only one would throw
     * java.util.MissingFormatArgumentException.
     */
    RAIDERS_VIDEO_LIST_DB_NAME("raiders_video_%s_%s.db4o", 0, true),
    RAIDERS_CLASSFY_LIST_DB_NAME("raiders_classfy_%s_%s.db4o", 0, true);

    private final String path;
    private final int priority;
    private final boolean serial;

    DBConstant(String path, int priority, boolean serial) {
        this.path = path;
        this.priority = priority;
        this.serial = serial;
    }

    /**
     * Returns the raw pattern with any placeholders, so serial entries need getPath(String...) for
     * a real file name.
     */
    public String getPath() {
        return path;
    }

    /**
     * 按参数分出的数据库文件名
     */
    public String getPath(String... args) {
        // The cast passes args as the varargs array itself. Non-serial patterns contain no format
        // specifiers, so they come back unchanged and any extra args are ignored.
        return String.format(path, (Object[]) args);
    }

    /**
     * 按参数分出的数据库文件名的共同前缀
     */
    public String getPrefix() {
        // Cuts at the first '%', e.g. "raiders_video_%s_%s.db4o" becomes "raiders_video_"; a
        // pattern with no '%' is returned whole.
        int index = path.indexOf('%');
        return index < 0 ? path : path.substring(0, index);
    }

    public int getPriority() {
        return priority;
    }

    public boolean isSerial() {
        return serial;
    }
}
