package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Maps' PolylineOptions. */
public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    /**
     * These start at zero here; Google Maps defaults polylines to black, ten pixels wide.
     */
    private int color;
    private float width;

    public PolylineOptions add(LatLng... added) {
        for (LatLng point : added) points.add(point);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> added) {
        for (LatLng point : added) points.add(point);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
