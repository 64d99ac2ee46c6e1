package org.xutils;

import android.app.Application;

/**
 * Stand-in for xUtils' entry point, HTTP part only: a small working replacement (see HttpManager).
 */
public final class x {

    private static final HttpManager httpManager = new HttpManager();

    public static HttpManager http() {
        return httpManager;
    }

    public static class Ext {
        static Application app;
        static boolean debug;

        public static void init(Application app) {
            Ext.app = app;
        }

        /** When on, each request and its outcome are logged. */
        public static void setDebug(boolean debug) {
            Ext.debug = debug;
        }
    }
}
