/*
 * Native side of a Unity game that turns in-app broadcasts into ad SDK and analytics calls.
 * onCreate asks for storage permissions, registers adReceiver for seven action strings, then
 * launches UnityPlayerActivity on top. adReceiver sends each action to rewarded, banner,
 * interstitial, badge or event calls. Rewarded-ad outcomes go back to the game through
 * UnityPlayerActivity.SharedInstance(). The receiver is registered in onCreate and unregistered in
 * onDestroy, so broadcasts are handled only while this activity exists.
 */
package com.ralmevel.jjjy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ushareit.ads.ad.BannerAd;
import com.ushareit.ads.ad.IAdShowListener;
import com.ushareit.ads.ad.InterstitialAd;
import com.ushareit.ads.ad.RewardedAd;
import com.ushareit.ads.base.AdException;
import com.ushareit.aggregationsdk.SHAREitAggregation;

import java.util.HashMap;

public class MainActivity extends Activity {

    /**
     * ShowRewardAd uses this one unit id for the readiness check, the show and the reload, so all
     * three refer to the same rewarded unit.
     */
    private static final String RewardAdId = "YOUR_REWARDED_AD_UNIT_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both storage permissions are requested together if either one is missing. The request
        // does not block, so onCreate continues at once, and this class does not act on the user's
        // answer.
        if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE , android.Manifest.permission.WRITE_EXTERNAL_STORAGE},0);
        }

        // This applies only when the device runs exactly API level 26; on every other level the
        // orientation request is left untouched.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        setContentView(R.layout.activity_main);

        // The sender must use these action strings exactly, because onReceive matches them with
        // equals, which is case-sensitive.
        IntentFilter filters = new IntentFilter();
        filters.addAction("ShowRewardAd");
        filters.addAction("ShowBannerAd");
        filters.addAction("CloseBannerAd");
        filters.addAction("CustomEvent");
        filters.addAction("ReportRewardAd");
        filters.addAction("ReportMultipleAds");
        filters.addAction("ShowIntAd");

        // With RECEIVER_NOT_EXPORTED, only broadcasts sent from inside this app reach adReceiver.
        // Registration comes before UnityPlayerActivity starts, so broadcasts sent as soon as the
        // game runs are not missed.
        ContextCompat.registerReceiver(this, adReceiver, filters, ContextCompat.RECEIVER_NOT_EXPORTED);

        // This activity is not finished here, so it stays beneath UnityPlayerActivity and its
        // receiver stays registered while the game runs.
        startActivity(new Intent(MainActivity.this , UnityPlayerActivity.class));
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate and runs before super.onDestroy(), so the
        // receiver does not outlive the activity.
        unregisterReceiver(adReceiver);
        super.onDestroy();
    }

    /**
     * The field is set when the object is built, before onCreate runs, so it already exists when
     * onCreate registers it. A receiver registered with no handler runs on the main thread, so the
     * runOnUiThread calls it reaches run their work at once.
     */
    private BroadcastReceiver adReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action  = intent.getAction();
            if(action.equals("ShowRewardAd")){
                // A missing "type" extra gives 0, which has no case in the mapping and ends up as
                // "unknown"/"unknown".
                int type = intent.getIntExtra("type" , 0);
                ShowRewardAd(type);
            }else if(action.equals("ShowBannerAd")){
                // The current banner is hidden first. The new one is shown 1500 ms later through a
                // Handler on the main looper, so a repeated ShowBannerAd replaces the banner
                // instead of stacking a second one.
                BannerAd.hiddenBannerAd();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShowBannerAd();
                    }
                },1500);
            }else if(action.equals("CloseBannerAd")){
                BannerAd.hiddenBannerAd();
            }else if(action.equals("ShowIntAd")){
                // Readiness is checked with the scene "LevelUp". If an ad is ready it is shown
                // with a null listener, so the game gets no callback. Otherwise a load starts,
                // this request shows nothing, and a later ShowIntAd may find the ad ready.
                if(InterstitialAd.isAdReady("YOUR_INTERSTITIAL_AD_UNIT_ID" , "LevelUp")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InterstitialAd.showAd("YOUR_INTERSTITIAL_AD_UNIT_ID" , null);
                        }
                    });
                }else{
                    InterstitialAd.loadAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
                }
            }else if(action.equals("CustomEvent")){
                String eventName = intent.getStringExtra("eventName");
                // The sender must put a HashMap<String, String> under "eventMap". The cast is
                // unchecked, so a map holding other value types fails only when a value is read as
                // a String.
                HashMap<String , String> map = (HashMap<String, String>) intent.getSerializableExtra("eventMap");
                // Event names are compared case-sensitively, exactly as written ("GM_chapStart",
                // "GM_ChapEnd"). For example, GM_Chap "3" with GM_Start "0" calls
                // gameLevelStart("3"), while GM_Start "5" reports no level start. Either way, the
                // event and its map are then forwarded to onEvent.
                if(eventName.equals("GM_chapStart")){
                    String chap = map.get("GM_Chap");
                    String start = map.get("GM_Start");

                    int startLevel = Integer.parseInt(start);
                    if(startLevel == 0){
                        SHAREitAggregation.gameLevelStart(chap);
                    }

                }else if(eventName.equals("GM_ChapEnd")){
                    // A chapter end is always reported for GM_Chap, with no check like the one on
                    // the start event.
                    SHAREitAggregation.gameLevelEnd(map.get("GM_Chap"));
                }
                // Every CustomEvent reaches onEvent, including the two chapter events handled
                // above.
                SHAREitAggregation.onEvent(MainActivity.this , eventName , map);

            }else if(action.equals("ReportRewardAd")){
                int type = intent.getIntExtra("type" , 0);
                ReportAd(type);
            }else if(action.equals("ReportMultipleAds")){
                // The badge view uses the intention "Shop2" with one to three scene names taken in
                // array order. An array of length 0, or longer than 3, does nothing.
                String[] types = intent.getStringArrayExtra("types");
                if(types.length == 1){
                    RewardedAd.showRewardedBadgeView("Shop2" , types[0]);
                }else if(types.length == 2){
                    RewardedAd.showRewardedBadgeView("Shop2" ,types[0] , types[1]);
                }else if(types.length == 3){
                    RewardedAd.showRewardedBadgeView("Shop2" , types[0] , types[1] , types[2]);
                }
            }
        }
    };

    /** Maps the reward type to the ad SDK's intention and scene names, then shows or reloads the rewarded ad. */
    public void ShowRewardAd(final int type){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The switch turns the integer code into the intention and scene names that the
                // SDK's readiness check expects. For example, type 14 gives "Revive"/"Reborn".
                // Codes with no case, such as 0, 5, 8 and 12, fall to "unknown"/"unknown".
                // ReportAd keeps the same table, so a code added or changed here needs the same
                // change there for the badge and the show to name the same placement.
                String intention;
                String scence;
                switch (type)
                {
                    case 1:
                        intention = "AutoCombine";
                        scence = "GunCombine";
                        break;
                    case 2:
                        intention = "LevelPass";
                        scence = "MoreCoins";
                        break;
                    case 3:
                        intention = "UnlockSlot";
                        scence = "EarlyUnlock";
                        break;
                    case 4:
                        intention = "BuyCannon";
                        scence = "ShopCannon";
                        break;
                    case 6:
                        intention = "SuperBox";
                        scence = "OpenBox";
                        break;
                    case 7:
                        intention = "Offline";
                        scence = "OfflineBonus";
                        break;
                    case 9:
                        intention = "TreasureBonus";
                        scence = "OpenTreasure";
                        break;
                    case 10:
                        intention = "NewCannonReward";
                        scence = "MoreNewCannonBonus";
                        break;
                    case 11:
                        intention = "Shop2";
                        scence = "DiamondBonus";
                        break;
                    case 13:
                        intention = "UnlockSkill";
                        scence = "NewSkillUnlock";
                        break;
                    case 14:
                        intention = "Revive";
                        scence = "Reborn";
                        break;
                    case 15:
                        intention = "GetTool";
                        scence = "GetSpecialSupply";
                        break;
                    case 16:
                        intention = "Shop2";
                        scence = "Gift";
                        break;
                    case 17:
                        intention = "RelicSpeedUp";
                        scence = "QuickRelic";
                        break;
                    case 18:
                        intention = "RelicMultipleIncome";
                        scence = "MoreRelicBonus";
                        break;
                    case 19:
                        intention = "WeaponUpgrade";
                        scence = "BuyHigherLevelGun";
                        break;
                    case 20:
                        intention = "DrawBonus";
                        scence = "DrawBonus";
                        break;
                    case 21:
                        intention = "RefreshTasks";
                        scence = "RefreshTasks";
                        break;
                    case 22:
                        intention = "Shop2";
                        scence = "FreeFragments";
                        break;
                    case 23:
                        intention = "ChallengeMystery";
                        scence = "MoreMystery";
                        break;
                    case 24:
                        intention = "ClaimChallengeMysteryReward";
                        scence = "MoreMysteryBonus";
                        break;
                    case 25:
                        intention = "DailyDiamond";
                        scence = "FreeDailyBonus";
                        break;
                    case 26:
                        intention = "CoinReward";
                        scence = "BuyCannonButtonCoinReward";
                        break;
                    case 27:
                        intention = "DamageReward";
                        scence = "MoreDamage";
                        break;
                    case 28:
                        intention = "HeroSupport1";
                        scence = "DemoHero1";
                        break;
                    case 29:
                        intention = "HeroSupport2";
                        scence = "DemoHero2";
                        break;
                    default:
                        intention = "unknown";
                        scence = "unknown";
                        break;
                }

                // The intention and scene are passed only to the readiness check; showAd takes
                // just the unit id and the listener.
                if(RewardedAd.isAdReady(RewardAdId , intention , scence)){
                    RewardedAd.showAd(RewardAdId , new IAdShowListener() {
                        @Override
                        public void onAdShowFailed(String unitId, AdException e) {
                            // A failed show is reported to the game as an error, the same signal
                            // used when no ad is ready.
                            UnityPlayerActivity.SharedInstance().RewardAdError();
                        }

                        @Override
                        public void onAdImpression(String unitId, String scene) {

                        }

                        @Override
                        public void onAdRewarded(String unitId, String scene) {
                            // Unity hears about this ad on reward or on a failed show; the other
                            // callbacks are no-ops.
                            UnityPlayerActivity.SharedInstance().RewardAdPlayed();
                        }

                        @Override
                        public void onAdClicked(String unitId, String scene) {

                        }

                        @Override
                        public void onAdClosed(String unitId, String scene, boolean csBtnClicked) {

                        }
                    });
                }else{
                    RewardedAd.loadAd(RewardAdId, null);
                    // When no ad is ready, a load is started and the game is told of an error at
                    // once, so this request fails and a later one may find the loaded ad.
                    UnityPlayerActivity.SharedInstance().RewardAdError();
                }
            }
        });
    }

    /**
     * ReportAd maps the type code with the same table as ShowRewardAd and shows the SDK's rewarded
     * badge view for that placement instead of playing an ad. It sends nothing back to the game.
     */
    private void ReportAd(final int type)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String intention;
                String scence;
                switch (type)
                {
                    case 1:
                        intention = "AutoCombine";
                        scence = "GunCombine";
                        break;
                    case 2:
                        intention = "LevelPass";
                        scence = "MoreCoins";
                        break;
                    case 3:
                        intention = "UnlockSlot";
                        scence = "EarlyUnlock";
                        break;
                    case 4:
                        intention = "BuyCannon";
                        scence = "ShopCannon";
                        break;
                    case 6:
                        intention = "SuperBox";
                        scence = "OpenBox";
                        break;
                    case 7:
                        intention = "Offline";
                        scence = "OfflineBonus";
                        break;
                    case 9:
                        intention = "TreasureBonus";
                        scence = "OpenTreasure";
                        break;
                    case 10:
                        intention = "NewCannonReward";
                        scence = "MoreNewCannonBonus";
                        break;
                    case 11:
                        intention = "Shop2";
                        scence = "DiamondBonus";
                        break;
                    case 13:
                        intention = "UnlockSkill";
                        scence = "NewSkillUnlock";
                        break;
                    case 14:
                        intention = "Revive";
                        scence = "Reborn";
                        break;
                    case 15:
                        intention = "GetTool";
                        scence = "GetSpecialSupply";
                        break;
                    case 16:
                        intention = "Shop2";
                        scence = "Gift";
                        break;
                    case 17:
                        intention = "RelicSpeedUp";
                        scence = "QuickRelic";
                        break;
                    case 18:
                        intention = "RelicMultipleIncome";
                        scence = "MoreRelicBonus";
                        break;
                    case 19:
                        intention = "WeaponUpgrade";
                        scence = "BuyHigherLevelGun";
                        break;
                    case 20:
                        intention = "DrawBonus";
                        scence = "DrawBonus";
                        break;
                    case 21:
                        intention = "RefreshTasks";
                        scence = "RefreshTasks";
                        break;
                    case 22:
                        intention = "Shop2";
                        scence = "FreeFragments";
                        break;
                    case 23:
                        intention = "ChallengeMystery";
                        scence = "MoreMystery";
                        break;
                    case 24:
                        intention = "ClaimChallengeMysteryReward";
                        scence = "MoreMysteryBonus";
                        break;
                    case 25:
                        intention = "DailyDiamond";
                        scence = "FreeDailyBonus";
                        break;
                    case 26:
                        intention = "CoinReward";
                        scence = "BuyCannonButtonCoinReward";
                        break;
                    case 27:
                        intention = "DamageReward";
                        scence = "MoreDamage";
                        break;
                    case 28:
                        intention = "HeroSupport1";
                        scence = "DemoHero1";
                        break;
                    case 29:
                        intention = "HeroSupport2";
                        scence = "DemoHero2";
                        break;
                    default:
                        intention = "unknown";
                        scence = "unknown";
                        break;
                }

                // Unmapped codes reach this call as "unknown"/"unknown", just as they do in
                // ShowRewardAd.
                RewardedAd.showRewardedBadgeView(intention , scence);
            }
        });
    }

    /**
     * This is only called from the delayed Runnable in the ShowBannerAd branch, after the old
     * banner has been hidden. The banner is anchored to the bottom of the screen.
     */
    private void ShowBannerAd()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerAd.showBanner("YOUR_BANNER_AD_UNIT_ID" , Gravity.BOTTOM);
            }
        });
    }

}
