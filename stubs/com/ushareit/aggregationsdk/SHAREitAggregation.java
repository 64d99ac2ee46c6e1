package com.ushareit.aggregationsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for SHAREit's analytics: it records each report, for a run to read. */
public class SHAREitAggregation {

    /** "levelStart chap", "levelEnd chap", "event name {map}", in order. */
    public static final List<String> calls = new ArrayList<>();

    public static void gameLevelStart(String level) {
        calls.add("levelStart " + level);
    }

    public static void gameLevelEnd(String level) {
        calls.add("levelEnd " + level);
    }

    public static void onEvent(Context context, String eventName, Map<String, String> params) {
        calls.add("event " + eventName + " " + params);
    }
}
