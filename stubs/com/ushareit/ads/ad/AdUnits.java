package com.ushareit.ads.ad;

import com.ushareit.ads.base.AdException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the SHAREit ads stand-in: the units of one ad kind. A load makes a unit ready at once;
 * a readiness check names the scene; a show uses up the ready ad. Every call is recorded.
 */
class AdUnits {

    final List<String> calls = new ArrayList<>();
    private final Map<String, String> ready = new HashMap<>();
    boolean failNextShow;

    void load(String unitId) {
        calls.add("load " + unitId);
        ready.put(unitId, "");
    }

    boolean isReady(String unitId, String scene) {
        if (!ready.containsKey(unitId)) {
            return false;
        }
        ready.put(unitId, scene);
        return true;
    }

    void show(String unitId, IAdShowListener listener, boolean rewarded) {
        String scene = ready.remove(unitId);
        if (scene == null || failNextShow) {
            failNextShow = false;
            if (listener != null) {
                listener.onAdShowFailed(unitId, new AdException("no ad shown for " + unitId));
            }
            return;
        }
        calls.add("show " + unitId + " " + scene);
        if (listener != null) {
            listener.onAdImpression(unitId, scene);
            if (rewarded) {
                listener.onAdRewarded(unitId, scene);
            }
            listener.onAdClosed(unitId, scene, false);
        }
    }
}
