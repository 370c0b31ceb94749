/*
 * Passes a requested home tab from the link-handling code to the home screen through one private
 * SharedPreferences entry. saveTab writes or clears it, and takeTab reads it and deletes it, so
 * takeTab delivers each saved value at most once.
 */
package com.sina.sinaraider.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 外部链接（百度applink）指定的首页tab。NASLib打开首页前存入，
 * 首页打开时取出一次并清除，例如 "tag_raider_home"（攻略首页）、"tag_qa_home"（问答首页）。
 */
public class ChannelPrefs {

    private static final String PREF_NAME = "channel_prefs";
    private static final String KEY_TAB = "home_tab";

    /**
     * 保存要打开的首页tab
     */
    public static void saveTab(Context context, String tabTag) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        // A null tag removes the entry, so a later takeTab returns null.
        if (tabTag == null) {
            editor.remove(KEY_TAB);
        } else {
            editor.putString(KEY_TAB, tabTag);
        }
        // commit writes synchronously, so the value is stored before the home screen can read it.
        editor.commit();
    }

    /**
     * 取出保存的首页tab并清除，没有时返回null
     */
    public static String takeTab(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String tabTag = prefs.getString(KEY_TAB, null);
        if (tabTag != null) {
            prefs.edit().remove(KEY_TAB).commit();
        }
        return tabTag;
    }
}
