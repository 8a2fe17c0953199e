/*
 * Base type for anything drawn on the route-replay map. Subclasses supply address, time, position,
 * tracker name, description, icon resource and kind. Two static helpers turn one "time,lat,lng"
 * text entry into either a batched map marker or a report TripLegPosition. Equality and hashing
 * use only kind, time and position.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay.model;

import jalsania.activities.logged_in_tabs.reports.model.TripLegPosition;
import jalsania.webservice._old_services.models.routereplay.Event;
import jalsania.webservice._old_services.models.routereplay.RouteReplayEvent;

import com.google.android.gms.maps.model.LatLng;

import java.util.Objects;

// Makes no assumptions as to what type of event this is other than what is required for being on a map
public abstract class EventMarker {

    /**
     * Package-private, so only classes in this package can extend EventMarker.
     */
    EventMarker() {}

    public abstract String getAddress();

    /**
     * Marker lists are sorted on this value after unboxing it, so a null time fails those sorts.
     */
    public abstract Long getTimeMilliseconds();

    /**
     * Parses positionParts as epoch-millisecond time, latitude and longitude, and ignores any
     * extra parts. Returns null for fewer than three parts, a null array or part, or text that
     * does not parse. Example: "1000,40.5,-75.25" split on commas gives time 1000 at (40.5,
     * -75.25).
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
            return new BatchedPositionMarker(trackerName, event, date, latLng);

        } catch (NullPointerException | NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Uses the same parsing and the same null results as buildPositionMarker, but builds a report
     * TripLegPosition that keeps the RouteReplayEvent.
     */
    public static TripLegPosition buildTripLegPosition(RouteReplayEvent event, String[] positionParts) {
        try {

            if (positionParts.length < 3) {
                return null;
            }

            long date = Long.parseLong(positionParts[0]);
            double lat = Double.parseDouble(positionParts[1]);
            double lng = Double.parseDouble(positionParts[2]);

            LatLng latLng = new LatLng(lat, lng);
            return new TripLegPosition(date, latLng, event);

        } catch (NullPointerException | NumberFormatException ignored) {
            return null;
        }

    }

    /**
     * equals compares this by value, so a subclass may return a new LatLng on each call.
     */
    public abstract LatLng getPosition();

    public abstract String getTrackerName();

    public abstract String getDescription();

    /**
     * Returns an Android drawable resource id.
     */
    public abstract int getMarkerAsset();

    public abstract EventMarkerType getEventType();

    public enum EventMarkerType {
        POSITION, BATCHED_POSITION, ALERT, STOP
    }

    /**
     * May be null, as it is for AlertMarker.
     */
    public abstract Event getEvent();

    // Markers of the same type, time and place are the same marker (ComputedRoute drops copies)
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EventMarker)) {
            return false;
        }
        EventMarker other = (EventMarker) o;
        return getEventType() == other.getEventType() && Objects.equals(getTimeMilliseconds(), other.getTimeMilliseconds())
                && Objects.equals(getPosition(), other.getPosition());
    }

    /**
     * Uses the same three values as equals, so equal markers hash alike in the LinkedHashSet.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getEventType(), getTimeMilliseconds(), getPosition());
    }

}
