package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay.model;

import jalsania.activities.logged_in_tabs.reports.model.TripLegPositon;
import jalsania.webservice._old_services.models.routereplay.Event;
import jalsania.webservice._old_services.models.routereplay.RouteReplayEvent;

import com.google.android.gms.maps.model.LatLng;

// Makes no assumptions as to what type of event this is other than what is required for being on a map
public abstract class EventMarker {

    EventMarker() {}

    public abstract String getAddress();

    public abstract Long getTimeMilliseconds();

    /**
     * Parts are date millis, latitude, longitude in that order; fewer than three parts gives null.
     */
    public static BatchedPositionMarker buildPositionMarker(String trackerName, Event event, String[] positionParts) {
        try {

            if (positionParts.length < 3) {
                return null;
            }

            long date = Long.parseLong(positionParts[0]);
            double lat = Double.parseDouble(positionParts[1]);
            double lng = Double.parseDouble(positionParts[2]);

            LatLng latLng = new LatLng(lat, lng);
            BatchedPositionMarker marker = new BatchedPositionMarker(trackerName, event, date, latLng);

            return marker;

        } catch (NullPointerException ignored) {
            return null;
        }
    }

    public static TripLegPositon buildTripLegPositon(RouteReplayEvent event, String[] positionParts) {
        try {

            if (positionParts.length < 3) {
                return null;
            }

            long date = Long.parseLong(positionParts[0]);
            double lat = Double.parseDouble(positionParts[1]);
            double lng = Double.parseDouble(positionParts[2]);

            LatLng latLng = new LatLng(lat, lng);
            TripLegPositon legPositon = new TripLegPositon(date, latLng, event);

            return legPositon;

        } catch (NullPointerException ignored) {
            return null;
        }

    }

    public abstract LatLng getPosition();

    public abstract String getTrackerName();

    public abstract String getDescription();

    public abstract int getMarkerAsset();

    public abstract EventMarkerType getEventType();

    public enum EventMarkerType {
        POSITION, BATCHED_POSITION, ALERT, STOP
    }

    public abstract Event getEvent();

}
