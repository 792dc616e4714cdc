package com.amap.api.maps.model;

/** Stand-in for the AMap 3D map SDK's CameraPosition: where the map looks (centre) and its zoom level. */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
