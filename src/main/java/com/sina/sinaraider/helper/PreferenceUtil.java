/*
 * Static helpers over Android SharedPreferences. Each call opens the named private preference file
 * from the given context. Each write opens an editor, stores one key and commits synchronously
 * before returning. Reads return the supplied default when the key is absent. The caller chooses
 * both the file name and the key, so the same key in different files holds separate values.
 */
package com.sina.sinaraider.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写工具
 */
public class PreferenceUtil {


    public static void saveLong(Context context, String preferenceName, String key, long content) {
        SharedPreferences mPreference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit = mPreference.edit();

        mEdit.putLong(key, content);
        // commit writes on the calling thread and returns a success flag, which is ignored here,
        // as it is in every write method of this class.
        mEdit.commit();
    }

    public static void saveString(Context context, String preferenceName, String key, String content) {

        SharedPreferences mPreference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit = mPreference.edit();

        mEdit.putString(key, content);
        mEdit.commit();
    }

    public static void saveInt(Context context, String preferenceName, String key, int content) {
        SharedPreferences mPreference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit = mPreference.edit();

        mEdit.putInt(key, content);
        mEdit.commit();
    }

    /**
     * The Boolean argument is auto-unboxed for putBoolean, so passing null throws
     * NullPointerException.
     */
    public static void saveBoolean(Context context, String preferenceName, String key, Boolean content) {
        SharedPreferences mPreference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit = mPreference.edit();

        mEdit.putBoolean(key, content);
        mEdit.commit();
    }

    /**
     * The default is unboxed in the same way, so a null default throws; the stored value comes
     * back boxed.
     */
    public static Boolean getBoolean(Context context, String preferenceName, String key, Boolean content) {
        SharedPreferences mPreference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return mPreference.getBoolean(key, content);
    }


    public static int getInt(Context context, String preferenceName, String key, int content) {
        SharedPreferences mPreference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return mPreference.getInt(key, content);
    }


    /**
     * Reading a key that was stored with a different type throws ClassCastException from
     * SharedPreferences.
     */
    public static String getString(Context context, String preferenceName, String key, String content) {
        SharedPreferences mPreference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return mPreference.getString(key, content);
    }

    public static long getLong(Context context, String preferenceName, String key, long content) {
        SharedPreferences mPreference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return mPreference.getLong(key, content);
    }

    /**
     * Removes every key in this one preference file only; other files are untouched.
     */
    public static void clearPreferences(Context context, String preferenceName) {
        SharedPreferences mPreference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit = mPreference.edit();
        mEdit.clear();
        mEdit.commit();

    }
}
