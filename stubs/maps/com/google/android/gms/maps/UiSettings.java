package com.google.android.gms.maps;

/** Stand-in for Google Maps' UiSettings: keeps the switches it is given. */
public class UiSettings {
    public boolean rotateGesturesEnabled = true;
    public boolean compassEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
