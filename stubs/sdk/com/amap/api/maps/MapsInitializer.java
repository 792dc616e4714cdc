package com.amap.api.maps;

import android.content.Context;

/**
 * Stand-in for the AMap 3D map SDK's MapsInitializer: the privacy-compliance answers the app gives
 * before it shows a map. The stand-in map loads nothing from AMap, so it needs no consent and the
 * answers change nothing.
 */
public class MapsInitializer {
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
