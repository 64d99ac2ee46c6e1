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
        static boolean debug;

        /** Requests here need nothing from the application, so nothing is kept. */
        public static void init(Application app) {
        }

        /** When on, each request and its outcome are logged. */
        public static void setDebug(boolean debug) {
            Ext.debug = debug;
        }
    }
}
