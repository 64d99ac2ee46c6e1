package com.ushareit.ads.ad;

import com.ushareit.ads.base.AdException;

/** Stand-in for the SHAREit ad SDK's show listener. */
public interface IAdShowListener {

    void onAdShowFailed(String unitId, AdException e);

    void onAdImpression(String unitId, String scene);

    void onAdRewarded(String unitId, String scene);

    void onAdClicked(String unitId, String scene);

    void onAdClosed(String unitId, String scene, boolean csBtnClicked);
}
