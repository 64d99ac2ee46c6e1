package com.minenia.overseaslib.util;

import android.content.Context;
import android.webkit.WebSettings;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;
import java.util.UUID;

public class DeviceUtil {

    /** Made on first use and kept, so every request of this install carries the same id. */
    public static String getDeviceId(Context context) {
        String deviceId = (String) SPUtils.get("device_id", "");
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            SPUtils.put("device_id", deviceId);
        }
        return deviceId;
    }

    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    /**
     * Upper-case hex MD5 of k1=v1&k2=v2&...&key=KEY in the map's order. Entries with an empty
     * value, and any named sign or key, are left out. An empty charset means UTF-8.
     */
    public static String createSign(String characterEncoding, SortedMap<Object, Object> parameters, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Object, Object> entry : parameters.entrySet()) {
            String k = String.valueOf(entry.getKey());
            Object v = entry.getValue();
            if (v != null && !"".equals(v) && !"sign".equals(k) && !"key".equals(k)) {
                sb.append(k).append('=').append(v).append('&');
            }
        }
        sb.append("key=").append(key);
        Charset charset = Charset.forName(characterEncoding == null || characterEncoding.isEmpty() ? "UTF-8" : characterEncoding);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(charset))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
