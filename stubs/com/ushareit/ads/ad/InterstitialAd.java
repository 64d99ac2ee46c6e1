package com.ushareit.ads.ad;

import java.util.List;

/** Stand-in for the SHAREit interstitial ads: see AdUnits. */
public class InterstitialAd {

    static final AdUnits units = new AdUnits();

    /** "load unit", "show unit scene", in order. */
    public static final List<String> calls = units.calls;

    public static void loadAd(String unitId) {
        units.load(unitId);
    }

    public static boolean isAdReady(String unitId, String scene) {
        return units.isReady(unitId, scene);
    }

    public static void showAd(String unitId, IAdShowListener listener) {
        units.show(unitId, listener, false);
    }
}
