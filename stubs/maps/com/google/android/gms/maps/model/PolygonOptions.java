package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Maps' PolygonOptions. */
public final class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();
    /**
     * Styles start at zero here, whereas Google Maps defaults to a black stroke ten pixels wide.
     */
    private int strokeColor;
    private int fillColor;
    private float strokeWidth;

    public PolygonOptions add(LatLng... added) {
        for (LatLng point : added) points.add(point);
        return this;
    }

    public PolygonOptions addAll(Iterable<LatLng> added) {
        for (LatLng point : added) points.add(point);
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
