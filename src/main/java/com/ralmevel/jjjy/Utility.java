package com.ralmevel.jjjy;

import android.content.Context;

/**
 * The game saves each scheduled push in its PlayerPrefs, the app's SharedPreferences file that
 * Unity names after the package.
 */
public class Utility {

    public static String GetMsgKeyById(int msgId) {
        return "PushMsg_" + msgId;
    }

    public static void RemoveSavedPushItem(Context context, String key) {
        context.getSharedPreferences(context.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE)
                .edit().remove(key).apply();
    }
}
