package com.ralmevel.jjjy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

/**
 * The app's start, with Robolectric as the Android host: the SDK server stand-in on 127.0.0.1,
 * the manifest's Application, MainActivity as the launcher starts it, then the activity it
 * starts. Not a test: run it with mvn -q test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        SdkServer server = new SdkServer(0, "app-key", "Come and play", "https://example.com/play", "Write to support@example.com");
        System.setProperty("overseas.sdk.server", server.url());
        System.out.println("SDK server stand-in: " + server.url());
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("started: " + main.getClass().getName());
        Intent next = shadowOf(main).getNextStartedActivity();
        Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity unity = Robolectric.buildActivity(nextClass, next).setup().get();
        ViewGroup content = unity.findViewById(android.R.id.content);
        System.out.println("started: " + unity.getClass().getName() + ", showing " + content.getChildAt(0).getClass().getName());
        server.stop();
    }
}
