package jalsania.activities.logged_in_tabs.reports.model;

import jalsania.webservice._old_services.models.routereplay.RouteReplayEvent;

import com.google.android.gms.maps.model.LatLng;

/**
 * One recorded position of a trip leg, with the route event it belongs to.
 */
public class TripLegPosition {

    /**
     * All fields are final and set once in the constructor.
     */
    public final long dateMillis;
    public final LatLng latLng;
    public final RouteReplayEvent event;

    public TripLegPosition(long dateMillis, LatLng latLng, RouteReplayEvent event) {
        this.dateMillis = dateMillis;
        this.latLng = latLng;
        this.event = event;
    }
}
