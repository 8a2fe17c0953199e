package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/** Stand-in for Google Maps' Circle. */
public final class Circle {
    private final GoogleMap map;
    private final LatLng center;
    private double radius;

    public Circle(GoogleMap map, LatLng center, double radius) {
        this.map = map;
        this.center = center;
        this.radius = radius;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void remove() {
        map.remove(this);
    }
}
