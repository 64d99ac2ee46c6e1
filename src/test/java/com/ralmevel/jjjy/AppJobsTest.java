/*
 * Robolectric tests drive the app the way the Unity game does. MainActivity starts, asks for
 * storage permissions, registers its broadcast receiver and opens UnityPlayerActivity; each test
 * then sends broadcast intents and checks what reached the ad, analytics and Unity recorders.
 * Those recorders are static lists kept by UnityPlayer, RewardedAd, InterstitialAd and
 * SHAREitAggregation, so startApp empties them and hides any banner first. send idles the main
 * looper after each broadcast so the receiver has run before the asserts. The push test sends an
 * intent to PushReceiver and checks the notification and the saved PlayerPrefs entries.
 */
package com.ralmevel.jjjy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.ushareit.ads.ad.BannerAd;
import com.ushareit.ads.ad.InterstitialAd;
import com.ushareit.ads.ad.RewardedAd;
import com.ushareit.aggregationsdk.SHAREitAggregation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's jobs: the test plays the game, sending its broadcasts and push intents. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * The two storage permissions MainActivity asks for at start.
     */
    private static final String READ = android.Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private MainActivity main;
    private UnityPlayerActivity unity;

    /** Follows the intent that MainActivity starts, as Android would. */
    public static UnityPlayerActivity followToUnity(Activity main) {
        // Takes the next intent main started, checks that it targets UnityPlayerActivity, and
        // builds that activity from this very intent, so any extras it carries reach onCreate;
        // SdkJobsTest uses it too.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
    }

    @Before
    public void startApp() {
        // The recorders are static, so they are emptied to keep each test's lists to its own
        // calls.
        UnityPlayer.messages.clear();
        RewardedAd.calls.clear();
        InterstitialAd.calls.clear();
        SHAREitAggregation.calls.clear();
        // Leaves no banner shown by an earlier test.
        BannerAd.hiddenBannerAd();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        unity = followToUnity(main);
    }

    private void send(Intent intent) {
        unity.sendBroadcast(intent);
        // sendBroadcast only queues delivery; idling the main looper runs the receiver before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startAsksMissingPermissionsRegistersSevenActionsAndShowsUnity() {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Request code 0, with both permissions, since neither is granted yet.
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[]{READ, WRITE}, request.requestedPermissions);

        IntentFilter filter = null;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // The receiver is found by its enclosing class, MainActivity, not by instance.
            if (wrapper.getBroadcastReceiver().getClass().getEnclosingClass() == MainActivity.class) {
                filter = wrapper.getIntentFilter();
            }
        }
        // Exactly seven actions, and the loop names each one.
        assertEquals(7, filter.countActions());
        for (String action : List.of("ShowRewardAd", "ShowBannerAd", "CloseBannerAd", "CustomEvent",
                "ReportRewardAd", "ReportMultipleAds", "ShowIntAd")) {
            assertTrue(action, filter.hasAction(action));
        }

        // The Unity player is the activity's only content view.
        assertTrue(((ViewGroup) unity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertSame(unity, UnityPlayerActivity.SharedInstance());

        // Granted permissions are not asked for again.
        Application app = RuntimeEnvironment.getApplication();
        // Once both are granted, a new MainActivity asks for nothing.
        shadowOf(app).grantPermissions(READ, WRITE);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void showRewardAdLoadsAndReportsErrorThenShowsTheTablePairAndReportsReward() {
        // Type 14 with no ad loaded: the first broadcast only loads, and the game hears
        // RewardAdError on AndroidBridge.
        send(new Intent("ShowRewardAd").putExtra("type", 14));
        assertEquals(List.of("load YOUR_REWARDED_AD_UNIT_ID"), RewardedAd.calls);
        assertEquals(List.of("AndroidBridge.RewardAdError()"), UnityPlayer.messages);

        // The second finds the ad ready, shows it with the table pair for type 14, Revive/Reborn,
        // and reports RewardAdPlayed.
        send(new Intent("ShowRewardAd").putExtra("type", 14));
        assertEquals("show YOUR_REWARDED_AD_UNIT_ID Revive/Reborn", RewardedAd.calls.get(1));
        assertEquals("AndroidBridge.RewardAdPlayed()", UnityPlayer.messages.get(1));

        // A ready ad that fails to show reports the error too.
        send(new Intent("ShowRewardAd").putExtra("type", 14));
        // The next show is made to fail, and that failure must reach the game as the fourth
        // message, RewardAdError.
        RewardedAd.failNextShow();
        send(new Intent("ShowRewardAd").putExtra("type", 14));
        assertEquals("AndroidBridge.RewardAdError()", UnityPlayer.messages.get(3));
    }

    @Test
    public void typeTableMapsGapsAndMissingTypeToUnknownInBothTables() {
        // Type 5 falls in a gap of the table and a missing extra gives no type, so both come out
        // as unknown/unknown; each intent goes twice, first to load and then to show.
        for (Intent show : List.of(new Intent("ShowRewardAd").putExtra("type", 5), new Intent("ShowRewardAd"))) {
            send(show);
            send(show);
        }
        assertEquals(List.of("load YOUR_REWARDED_AD_UNIT_ID", "show YOUR_REWARDED_AD_UNIT_ID unknown/unknown",
                "load YOUR_REWARDED_AD_UNIT_ID", "show YOUR_REWARDED_AD_UNIT_ID unknown/unknown"), RewardedAd.calls);

        RewardedAd.calls.clear();
        send(new Intent("ReportRewardAd").putExtra("type", 5));
        send(new Intent("ReportRewardAd"));
        // Gaps and a missing type give unknown in the badge table too, while type 29 gives
        // HeroSupport2 and DemoHero2.
        send(new Intent("ReportRewardAd").putExtra("type", 29));
        assertEquals(List.of("badge unknown unknown", "badge unknown unknown", "badge HeroSupport2 DemoHero2"), RewardedAd.calls);
    }

    @Test
    public void showBannerAdHidesTheBannerAndShowsOneAtTheBottom1500msLater() {
        // A banner that is already showing is hidden at once.
        BannerAd.showBanner("old", 48);
        send(new Intent("ShowBannerAd"));
        assertNull(BannerAd.shownUnit);
        // 1499 ms later there is still no banner; the next millisecond runs the delayed show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertNull(BannerAd.shownUnit);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("YOUR_BANNER_AD_UNIT_ID", BannerAd.shownUnit);
        // 80 is Gravity.BOTTOM.
        assertEquals(80, BannerAd.shownGravity);
    }

    @Test
    public void closeBannerAdHidesTheBanner() {
        BannerAd.showBanner("YOUR_BANNER_AD_UNIT_ID", 80);
        send(new Intent("CloseBannerAd"));
        assertNull(BannerAd.shownUnit);
    }

    @Test
    public void showIntAdLoadsWhenNoneIsReadyAndShowsForLevelUpWhenOneIs() {
        // The first ShowIntAd only loads; the second finds the ad ready and shows it with LevelUp.
        send(new Intent("ShowIntAd"));
        assertEquals(List.of("load YOUR_INTERSTITIAL_AD_UNIT_ID"), InterstitialAd.calls);
        send(new Intent("ShowIntAd"));
        assertEquals(List.of("load YOUR_INTERSTITIAL_AD_UNIT_ID", "show YOUR_INTERSTITIAL_AD_UNIT_ID LevelUp"), InterstitialAd.calls);
    }

    private void sendEvent(String name, String... keyValues) {
        // keyValues are read in pairs, key then value; an odd count makes i + 1 run past the end
        // and throws ArrayIndexOutOfBoundsException.
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        // HashMap is Serializable, so the map travels as the eventMap extra.
        send(new Intent("CustomEvent").putExtra("eventName", name).putExtra("eventMap", map));
    }

    @Test
    public void customEventReportsLevelStartOnlyForStartZeroAndEveryLevelEnd() {
        // GM_chapStart with GM_Start 0 adds levelStart for its GM_Chap, while a start of 3 only
        // logs the event.
        sendEvent("GM_chapStart", "GM_Chap", "2", "GM_Start", "0");
        sendEvent("GM_chapStart", "GM_Chap", "2", "GM_Start", "3");
        // GM_ChapEnd adds levelEnd whatever its values; every event, level or not, is also logged
        // with its map, after the level call.
        sendEvent("GM_ChapEnd", "GM_Chap", "4");
        sendEvent("GM_Shop", "item", "gun");
        assertEquals(List.of("levelStart 2", "event GM_chapStart {GM_Chap=2, GM_Start=0}",
                "event GM_chapStart {GM_Chap=2, GM_Start=3}",
                "levelEnd 4", "event GM_ChapEnd {GM_Chap=4}",
                "event GM_Shop {item=gun}"), SHAREitAggregation.calls);
    }

    @Test
    public void reportRewardAdShowsTheBadgeForTheTablePair() {
        send(new Intent("ReportRewardAd").putExtra("type", 14));
        assertEquals(List.of("badge Revive Reborn"), RewardedAd.calls);
    }

    @Test
    public void reportMultipleAdsShowsTheBadgeForOneToThreeScenesOnly() {
        // One to three scene names show the Shop2 badge with the names joined by spaces; four
        // names or an empty array show nothing.
        send(new Intent("ReportMultipleAds").putExtra("types", new String[]{"a"}));
        send(new Intent("ReportMultipleAds").putExtra("types", new String[]{"a", "b"}));
        send(new Intent("ReportMultipleAds").putExtra("types", new String[]{"a", "b", "c"}));
        send(new Intent("ReportMultipleAds").putExtra("types", new String[]{"a", "b", "c", "d"}));
        send(new Intent("ReportMultipleAds").putExtra("types", new String[0]));
        assertEquals(List.of("badge Shop2 a", "badge Shop2 a b", "badge Shop2 a b c"), RewardedAd.calls);
    }

    @Test
    public void pushPostsTheNotificationAndRemovesOnlyItsSavedEntry() {
        Application app = RuntimeEnvironment.getApplication();
        // The same file name Utility uses for Unity's PlayerPrefs.
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
        // commit writes synchronously, so both entries are on disk before the receiver runs.
        prefs.edit().putString(Utility.GetMsgKeyById(7), "saved").putString(Utility.GetMsgKeyById(8), "saved").commit();

        // An explicit intent to PushReceiver carrying message id 7 and its text.
        app.sendBroadcast(new Intent(app, PushReceiver.class).putExtra("msgId", 7).putExtra("msg", "Your gold is full"));
        shadowOf(Looper.getMainLooper()).idle();

        // The notification is posted under the message id.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals("notification_burger", notification.getChannelId());
        assertFalse(shadowOf(notification).getContentTitle().toString().isEmpty());
        assertEquals("Your gold is full", shadowOf(notification).getContentText());
        assertEquals(com.ralmevel.jjjy.unity.R.mipmap.notification, notification.getSmallIcon().getResId());
        assertTrue(notification.getLargeIcon() != null);
        // Tapping the notification opens UnityPlayerActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), tap.getComponent().getClassName());

        // Only PushMsg_7, the key GetMsgKeyById makes for id 7, is removed; PushMsg_8 stays.
        Map<String, ?> saved = prefs.getAll();
        assertFalse(saved.containsKey(Utility.GetMsgKeyById(7)));
        assertTrue(saved.containsKey(Utility.GetMsgKeyById(8)));
    }
}
