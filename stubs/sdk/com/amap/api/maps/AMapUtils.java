package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** Stand-in for the AMap 3D map SDK's AMapUtils: the great-circle distance between two points. */
public class AMapUtils {
    private static final double EARTH_RADIUS = 6371000; // 地球平均半径，米

    /** Distance in metres along the earth's surface (haversine formula). */
    public static float calculateLineDistance(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.longitude - from.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))));
    }
}
