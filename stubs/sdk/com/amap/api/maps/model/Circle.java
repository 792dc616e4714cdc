package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the AMap 3D map SDK's Circle: an area on the map (centre, radius in metres, colours),
 * made by AMap.addCircle. A change redraws the map view; remove() takes it off the map.
 */
public class Circle {
    private final List<Circle> circles;
    private final View mapView;
    private final LatLng center;
    private final int fillColor;
    private double radius;
    private int strokeColor;

    public Circle(List<Circle> circles, View mapView, CircleOptions options) {
        this.circles = circles;
        this.mapView = mapView;
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.fillColor = options.getFillColor();
        this.strokeColor = options.getStrokeColor();
    }

    public void setRadius(double radius) {
        this.radius = radius;
        mapView.invalidate();
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        mapView.invalidate();
    }

    public void remove() {
        circles.remove(this);
        mapView.invalidate();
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
