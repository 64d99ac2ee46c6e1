package com.minenia.overseaslib;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.minenia.overseaslib.util.SPUtils;

import java.util.Locale;

/**
 * Sets up the Facebook SDK and seeds the request language before any activity runs.
 */
public class SDKApp extends Application {

    private static SDKApp sdkApp;
    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        sdkApp = this;
        // -1 means the value was never set, so the locale is chosen only on first launch and later
        // launches keep the stored value.
        if ((int) SPUtils.get("user_language", -1) == -1) {
            SPUtils.put("user_language", 0);

            // equals compares language and country exactly. A locale such as en_US matches no
            // branch and falls to the default, which also stores en.
            if (Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE)) {
                SPUtils.put("user_language_locale", "zh-Hans");

            } else if (Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE)) {
                SPUtils.put("user_language_locale", "zh-Hant");
            } else if (Locale.getDefault().equals(Locale.ENGLISH)) {
                SPUtils.put("user_language_locale", "en");
            } else if (Locale.getDefault().equals(Locale.KOREAN)) {
                SPUtils.put("user_language_locale", "ko");
            } else {
                SPUtils.put("user_language_locale", "en");
            }
        }
    }

    /**
     * Null until onCreate has run.
     */
    public static SDKApp getInstance() {
        return sdkApp;
    }
}
