package com.minenia.overseaslib;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.minenia.overseaslib.util.SPUtils;

import java.util.Arrays;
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

            // Only the language is compared, so ko_KR counts as Korean. Chinese is told apart by
            // its script, or by its region when the locale names no script; any other language
            // falls to the default, which also stores en.
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            boolean traditional = locale.getScript().isEmpty()
                    ? Arrays.asList("TW", "HK", "MO").contains(locale.getCountry())
                    : locale.getScript().equals("Hant");
            if (language.equals(Locale.CHINESE.getLanguage()) && !traditional) {
                SPUtils.put("user_language_locale", "zh-Hans");

            } else if (language.equals(Locale.CHINESE.getLanguage())) {
                SPUtils.put("user_language_locale", "zh-Hant");
            } else if (language.equals(Locale.ENGLISH.getLanguage())) {
                SPUtils.put("user_language_locale", "en");
            } else if (language.equals(Locale.KOREAN.getLanguage())) {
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
