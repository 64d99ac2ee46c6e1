package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook SDK's set-up: it keeps the context it was set up with. */
public class FacebookSdk {

    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
