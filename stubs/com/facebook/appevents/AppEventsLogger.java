package com.facebook.appevents;

import android.app.Application;

/** Stand-in for Facebook's app events: it keeps the application that activated them. */
public class AppEventsLogger {

    public static Application activatedApp;

    public static void activateApp(Application application) {
        activatedApp = application;
    }
}
