package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

/** Stand-in for Google Maps' Polyline. */
public final class Polyline {
    private final GoogleMap map;
    private final List<LatLng> points;

    public Polyline(GoogleMap map, List<LatLng> points) {
        this.map = map;
        this.points = points;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        map.remove(this);
    }
}
