package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** Stand-in for the AMap 3D map SDK's CameraUpdateFactory. */
public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
