/*
 * Holds only a centre, radius and two colours; unlike AMap's CircleOptions, there is no
 * stroke-width setting.
 */
package com.amap.api.maps.model;

/** Stand-in for the AMap 3D map SDK's CircleOptions: a circle's centre, radius (metres) and colours. */
public class CircleOptions {
    private LatLng center;
    private double radius;
    private int fillColor;
    private int strokeColor;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }
}
