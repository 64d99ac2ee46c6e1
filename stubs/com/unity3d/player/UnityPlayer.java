package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view: a plain FrameLayout. UnitySendMessage, the call
 * that reaches the game's scripts, records and logs each message, for a run to read.
 */
public class UnityPlayer extends FrameLayout {

    /** "object.method(arg)", one entry per message, in order. */
    public static final List<String> messages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        String message = gameObject + "." + method + "(" + arg + ")";
        messages.add(message);
        Log.i("Unity", message);
    }
}
