/*
 * Robolectric tests drive OverseasGameUtil the way the game's scripts would, against a local
 * SdkServer started for each test and reached through the overseas.sdk.server system property.
 * Each test opens the app from MainActivity through to UnityPlayerActivity, resets the shared
 * OverseasGameUtil, hands it the activity's content view and registers a login listener.
 * awaitRequest turns the asynchronous HTTP replies into step-by-step checks by idling the main
 * looper until the progress dialog hides. The checks cover the language choice, the crash handler,
 * the device id, the stored login, Facebook share and invite results, the contact dialog, the
 * floating ball and the request signature.
 */
package com.minenia.overseaslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.minenia.overseaslib.dialogui.ToastDialog;
import com.minenia.overseaslib.util.DeviceUtil;
import com.minenia.overseaslib.util.MyCrashHandler;
import com.minenia.overseaslib.util.SPUtils;
import com.minenia.overseaslib.view.FloatBall;
import com.ralmevel.jjjy.AppJobsTest;
import com.ralmevel.jjjy.MainActivity;
import com.ralmevel.jjjy.UnityPlayerActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import sdkserver.SdkServer;

/**
 * The SDK's jobs: the test plays the game's scripts, against the SDK server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    /**
     * The server checks signs made with this key: setGameInfo with it gets accepted replies, and
     * any other key gets error replies.
     */
    private static final String APP_KEY = "app-key";

    private SdkServer server;
    private UnityPlayerActivity unity;
    private ViewGroup root;
    private OverseasGameUtil util;
    /**
     * Each login the listener reports, as "uid token".
     */
    private final List<String> logins = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        // Port 0 lets the system choose a free port; the three strings are the share summary,
        // share link and contact remark the server sends back, as the share and contact tests
        // check.
        server = new SdkServer(0, APP_KEY, "Come and play", "https://example.com/play", "Write to support@example.com");
        // Set before any request, so every SDK call in the test goes to this server.
        System.setProperty("overseas.sdk.server", server.url());
        unity = AppJobsTest.followToUnity(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Drops the intents started while the app opened, so the share tests see only those the
        // SDK starts.
        shadowOf(unity).clearNextStartedActivities();
        // Clearing the shared instance makes getInstance build a new one, so no state from an
        // earlier test carries over.
        OverseasGameUtil.overseasGameUtil = null;
        util = OverseasGameUtil.getInstance();
        root = unity.findViewById(android.R.id.content);
        // The view is handed over before init, the order the stored-login test relies on to find a
        // ball after init.
        util.setView(root, com.ralmevel.jjjy.R.mipmap.ic_launcher);
        util.init(unity);
        util.setGameInfo("app-id", APP_KEY);
        util.setOnLoginSuccessListener((uid, token) -> logins.add(uid + " " + token));
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so no later test picks up the URL of a stopped server.
        System.clearProperty("overseas.sdk.server");
    }

    /** Idles the main looper until the request's progress dialog is hidden. */
    private Dialog awaitRequest() throws InterruptedException {
        // The SDK call is expected to have shown a progress dialog already, so this runs right
        // after that call.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Ten seconds at most; the 10 ms sleep between idles gives the reply time to arrive off
        // the main thread before the looper runs what was posted.
        long deadline = System.currentTimeMillis() + 10_000;
        while (progress.isShowing()) {
            if (System.currentTimeMillis() > deadline) {
                fail("request did not finish");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returned so a caller can check that a later request shows the same dialog again.
        return progress;
    }

    /**
     * Only direct children of the root view count, which is how the ball test checks that a second
     * show adds no second ball.
     */
    private List<FloatBall> balls() {
        List<FloatBall> balls = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof FloatBall) {
                balls.add((FloatBall) root.getChildAt(i));
            }
        }
        return balls;
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void sdkAppSetsUpFacebookAndChoosesTheLanguageOnceOnFirstLaunch() {
        SDKApp app = (SDKApp) RuntimeEnvironment.getApplication();
        assertSame(app, FacebookSdk.getApplicationContext());
        assertSame(app, AppEventsLogger.activatedApp);
        // The app's first onCreate ran at launch under the ko-rKR qualifier and stored ko.
        assertEquals("ko", SPUtils.get("user_language_locale", "en"));

        // A later launch under another locale keeps the stored choice, because the choice is made
        // once.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        app.onCreate();
        assertEquals("ko", SPUtils.get("user_language_locale", "en"));

        // Chinese locales with a script or another region.
        for (String[] tagAndLanguage : new String[][]{{"zh-Hans-CN", "zh-Hans"}, {"zh-HK", "zh-Hant"}}) {
            // Storing -1 in user_language makes the next onCreate choose again: zh-Hans-CN leads
            // to zh-Hans by its script, zh-HK to zh-Hant by its region.
            SPUtils.put("user_language", -1);
            Locale.setDefault(Locale.forLanguageTag(tagAndLanguage[0]));
            app.onCreate();
            assertEquals(tagAndLanguage[1], SPUtils.get("user_language_locale", "en"));
        }
    }

    @Test
    public void initInstallsTheCrashHandlerMakesTheDeviceIdAndShowsTheBallForAStoredLogin() {
        // setUp's init already installed the crash handler and made the device id.
        assertSame(MyCrashHandler.instance(), Thread.getDefaultUncaughtExceptionHandler());
        // One id already exists, so getDeviceId hands back the stored one rather than a new one.
        assertEquals(DeviceUtil.getDeviceId(unity), SPUtils.get("device_id", ""));
        assertFalse(((String) SPUtils.get("device_id", "")).isEmpty());
        // No stored login, so init showed no ball.
        assertTrue(balls().isEmpty());

        // With isLogin stored as true, a fresh instance's init shows the ball without any new
        // login.
        SPUtils.put("isLogin", true);
        OverseasGameUtil.overseasGameUtil = null;
        OverseasGameUtil later = OverseasGameUtil.getInstance();
        later.setView(root, com.ralmevel.jjjy.R.mipmap.ic_launcher);
        later.init(unity);
        assertEquals(View.VISIBLE, balls().get(0).getVisibility());
    }

    @Test
    public void quickRegStoresTheLoginCallsTheListenerAndShowsTheBall() throws Exception {
        // An error reply (a bad sign) stores no login and calls no listener.
        util.setGameInfo("app-id", "wrong-key");
        // The wrong key gets an error reply, and nothing is stored.
        util.quickReg();
        awaitRequest();
        assertEquals(false, SPUtils.get("isLogin", false));
        assertTrue(logins.isEmpty() && balls().isEmpty());

        util.setGameInfo("app-id", APP_KEY);
        util.quickReg();
        awaitRequest();

        String uid = (String) SPUtils.get("uid", "");
        String token = (String) SPUtils.get("token", "");
        assertFalse(uid.isEmpty() || token.isEmpty());
        assertEquals(true, SPUtils.get("isLogin", false));
        // A quick registration is stored as not a Facebook login, with the user name guest
        // followed by the uid.
        assertEquals(false, SPUtils.get("isGFBLogin", true));
        assertEquals("guest" + uid, SPUtils.get("username", ""));
        // Exactly one listener call, with the same uid and token that were stored.
        assertEquals(List.of(uid + " " + token), logins);
        assertEquals(View.VISIBLE, balls().get(0).getVisibility());
        assertEquals(unity.getString(R.string.text_fast_login_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fbShareInfoOpensTheShareDialogOnCodeOneOnly() throws Exception {
        // Code 1 in the reply opens ShareDialog with the server's summary as quote and its link.
        util.getFbShareInfo();
        awaitRequest();
        Intent share = shadowOf(unity).getNextStartedActivity();
        assertEquals(ShareDialog.ACTION, share.getAction());
        assertEquals("Come and play", share.getStringExtra("quote"));
        assertEquals("https://example.com/play", share.getStringExtra("link"));

        // An error reply neither opens the dialog nor shows a toast.
        util.setGameInfo("app-id", "wrong-key");
        util.getFbShareInfo();
        awaitRequest();
        assertNull(shadowOf(unity).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void contactMessageShowsTheRemarkInAToastDialog() throws Exception {
        util.getContactMessage();
        awaitRequest();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ToastDialog && dialog.isShowing());
        // setContentView put the TextView as the first child of the dialog's content frame.
        ViewGroup content = dialog.findViewById(android.R.id.content);
        assertEquals("Write to support@example.com", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void contactMessageToastsFailureForOtherCodesAndShowsNothingWithoutCode() throws Exception {
        util.setGameInfo("app-id", "wrong-key");
        util.getContactMessage();
        awaitRequest();
        // An error code in the reply toasts text_contact_fail.
        assertEquals(unity.getString(R.string.text_contact_fail), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // This server answers every path with {}, a reply that has no code at all.
        HttpServer noCode = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        noCode.createContext("/", exchange -> {
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        noCode.start();
        // Changed after init, so the test relies on the SDK reading the property on each request.
        System.setProperty("overseas.sdk.server", "http://127.0.0.1:" + noCode.getAddress().getPort() + "/");
        try {
            util.getContactMessage();
            awaitRequest();
        } finally {
            // Stopped in finally, so a wait that fails does not leave the port open.
            noCode.stop(0);
        }
        // With no code, neither the failure toast nor the contact dialog appears.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ToastDialog);
    }

    @Test
    public void shareAndInviteResultsReachTheirCallbacksThroughUnityPlayerActivity() {
        // Matched by index: OK without data means success, CANCELED means cancel, and OK with an
        // error extra means an error.
        String[] expected = {unity.getString(R.string.share_success), unity.getString(R.string.share_cancel),
                unity.getString(R.string.share_error)};
        Intent[] results = {null, null, new Intent().putExtra("error", "network")};
        int[] codes = {Activity.RESULT_OK, Activity.RESULT_CANCELED, Activity.RESULT_OK};
        for (int i = 0; i < expected.length; i++) {
            util.fbShare("Come and play", "https://example.com/play");
            Intent share = shadowOf(unity).getNextStartedActivity();
            assertEquals(ShareDialog.ACTION, share.getAction());
            // receiveResult reaches UnityPlayerActivity.onActivityResult, which passes it to
            // OverseasGameUtil, whose share callback toasts.
            shadowOf(unity).receiveResult(share, codes[i], results[i]);
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
        }

        util.fbInvite();
        Intent invite = shadowOf(unity).getNextStartedActivity();
        assertEquals(GameRequestDialog.ACTION, invite.getAction());
        // The invite callback toasts the request id after "id--> ".
        shadowOf(unity).receiveResult(invite, Activity.RESULT_OK, new Intent().putExtra("request", "req-1"));
        assertEquals("id--> req-1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void progressDialogIsReusedAndHiddenAfterSuccessAndAfterAnError() throws Exception {
        util.quickReg();
        Dialog progress = awaitRequest();

        // With the server stopped the next request fails, and the dialog still has to hide.
        server.stop();
        util.getFbShareInfo();
        // The same Dialog object is shown again, not a new one.
        assertSame(progress, ShadowDialog.getLatestDialog());
        awaitRequest();
        assertFalse(progress.isShowing());

        // After setActivity the dialog belongs to the new activity.
        UnityPlayerActivity next = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // After setActivity the next request's dialog is owned by the new activity.
        util.setActivity(next);
        util.getFbShareInfo();
        assertSame(next, ShadowDialog.getLatestDialog().getOwnerActivity());
    }

    @Test
    public void floatingBallShowsOnceInTheRootViewAndHidesAndRefreshes() {
        util.showFloatingBall();
        // The second call adds no second ball.
        util.showFloatingBall();
        assertEquals(1, balls().size());
        FloatBall ball = balls().get(0);
        assertEquals(View.VISIBLE, ball.getVisibility());
        util.dismissFloatBall();
        assertEquals(View.GONE, ball.getVisibility());
        // dismissFloatBall and refreshFloating only switch the same view between GONE and VISIBLE.
        util.refreshFloating();
        assertEquals(View.VISIBLE, ball.getVisibility());
    }

    @Test
    public void crashHandlerWritesTheCrashLogThenHandsOnToThePreviousHandler() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        // Because the default is no longer MyCrashHandler, the next init records this lambda as
        // the earlier handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        try {
            util.init(unity);
            IllegalStateException crash = new IllegalStateException("boom");
            // Called directly, so no thread really dies.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            File[] logs = new File(unity.getFilesDir(), "crash").listFiles();
            // Exactly one log is expected, the one this crash wrote.
            assertEquals(1, logs.length);
            assertTrue(Files.readString(logs[0].toPath()).contains("IllegalStateException: boom"));
            // The very same Throwable is passed on after the log is written.
            assertEquals(List.of(crash), handedOn);
        } finally {
            // Reset so the handler does not outlive the test.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void signIsTheUpperHexMd5OfTheNonEmptyFieldsInKeyOrderThenTheKey() {
        // TreeMap orders the keys app_id, openid, sign, t, ua; sign is always left out and ua is
        // empty, so the signed text is app_id=1&openid=abc&t=100&key=K.
        TreeMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("t", "100");
        parameters.put("openid", "abc");
        parameters.put("app_id", "1");
        parameters.put("ua", "");
        parameters.put("sign", "old");
        // The empty charset name selects UTF-8.
        assertEquals("C2CF658B14E4FD482A4E958D7F300463", DeviceUtil.createSign("", parameters, "K"));
    }
}
