/*
 * Wraps one private SharedPreferences file of the SDK application. put picks the typed setter from
 * the value's class and get picks the typed getter from the default's class, so a key has to be
 * read with a default of the type it was stored with. For example, put("isLogin", true) is read
 * back by get("isLogin", false).
 */
package com.minenia.overseaslib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.minenia.overseaslib.SDKApp;

/**
 * The SDK's stored values, typed by the class of the value or of the default.
 */
public class SPUtils {

    private static final String FILE_NAME = "overseas_sdk";

    private static SharedPreferences preferences() {
        // Each call looks the file up again through the SDK application instance.
        return SDKApp.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = preferences().edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Anything that is not Integer, Boolean, Float or Long, null included, is stored as
            // its String.valueOf text, so null becomes the text "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk in the background, but the value is in memory for the next get at
        // once.
        editor.apply();
    }

    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = preferences();
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A String or null default reads a string; a default of any other type, a Double for
        // instance, fails this cast with ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }
}
