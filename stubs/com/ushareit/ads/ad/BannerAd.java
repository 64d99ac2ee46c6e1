package com.ushareit.ads.ad;

/** Stand-in for the SHAREit banner: it keeps the unit and gravity of the banner on show. */
public class BannerAd {

    /** The banner's unit, or null while none is shown. */
    public static String shownUnit;
    public static int shownGravity;

    public static void showBanner(String unitId, int gravity) {
        shownUnit = unitId;
        shownGravity = gravity;
    }

    public static void hiddenBannerAd() {
        shownUnit = null;
    }
}
