package com.ushareit.ads.ad;

import java.util.List;

/** Stand-in for the SHAREit rewarded ads: see AdUnits. */
public class RewardedAd {

    static final AdUnits units = new AdUnits();

    /** "load unit", "show unit intention/scene", "badge intention scene...", in order. */
    public static final List<String> calls = units.calls;

    public static void loadAd(String unitId, Object loadListener) {
        units.load(unitId);
    }

    public static boolean isAdReady(String unitId, String intention, String scene) {
        return units.isReady(unitId, intention + "/" + scene);
    }

    public static void showAd(String unitId, IAdShowListener listener) {
        units.show(unitId, listener, true);
    }

    /** Set by a test: the next show fails although an ad is ready, as an expired ad would. */
    public static void failNextShow() {
        units.failNextShow = true;
    }

    public static void showRewardedBadgeView(String intention, String... scenes) {
        calls.add("badge " + intention + " " + String.join(" ", scenes));
    }
}
