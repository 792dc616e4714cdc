package com.amap.api.maps.model;

/** Stand-in for the AMap 3D map SDK's MyLocationStyle: the app only declares a field of this type. */
public class MyLocationStyle {
}
