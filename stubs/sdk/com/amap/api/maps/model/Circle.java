package com.amap.api.maps.model;

/** Stand-in for the AMap 3D map SDK's Circle: an area on the map; the app only sets its radius (metres). */
public class Circle {
    private double radius;

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
