/*
 * A PositionMarker that takes its time and position from constructor values rather than from the
 * event. The tracker name and event go to the superclass, and the description reads the event's
 * heading.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay.model;

import jalsania.webservice._old_services.models.routereplay.Event;

import com.agilissystems.R;
import com.google.android.gms.maps.model.LatLng;

/**
 * One "date,lat,lng" entry of an event's batched positions: a point the tracker passed between
 * two reported events.
 */
public class BatchedPositionMarker extends PositionMarker {

    private long date;
    private LatLng latLng;

    public BatchedPositionMarker(String trackerName, Event event, long date, LatLng latLng) {
        super(trackerName, event);
        this.date = date;
        this.latLng = latLng;
    }

    @Override
    public Long getTimeMilliseconds() {
        return date;
    }

    @Override
    public LatLng getPosition() {
        return latLng;
    }

    @Override
    public String getDescription() {
        // A null heading gives "Passed here"; otherwise the heading's text follows "Traveled ".
        return event.getHeading() != null ? "Traveled " + event.getHeading() : "Passed here";
    }

    @Override
    public int getMarkerAsset() {
        return R.drawable.ic_rr_batched_position;
    }

    @Override
    public EventMarkerType getEventType() {
        return EventMarkerType.BATCHED_POSITION;
    }
}
