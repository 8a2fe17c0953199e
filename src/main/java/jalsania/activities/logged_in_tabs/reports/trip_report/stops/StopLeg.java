package jalsania.activities.logged_in_tabs.reports.trip_report.stops;

import com.google.android.gms.maps.model.LatLng;

/**
 * A period a tracker stood at one place: times in epoch millis, duration in minutes.
 */
public class StopLeg {

    public long startDateTime;
    public long endDateTime;
    public int duration;
    public String address;
    public double latitude;
    public double longitude;

    /**
     * A new LatLng each call. LatLng clamps latitude to -90..90 and wraps longitude.
     */
    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }
}
