package com.google.android.gms.maps.model;

import java.io.Serializable;
import java.util.Objects;

/** Stand-in for Google Maps' LatLng. */
public final class LatLng implements Serializable {
    public final double latitude;
    public final double longitude;

    /**
     * Stores both values unchanged; Google Maps clamps latitude to [-90, 90] and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLng)) return false;
        LatLng other = (LatLng) o;
        return latitude == other.latitude && longitude == other.longitude;
    }

    @Override
    public int hashCode() {
        return Objects.hash(latitude, longitude);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
