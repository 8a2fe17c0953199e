/*
 * Base for markers backed by a route-replay Event. Address and position come from the Event at
 * call time, and time comes from its dateTime or, when that is null, its startDateTime.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay.model;

import jalsania.webservice._old_services.models.routereplay.Event;

import com.google.android.gms.maps.model.LatLng;

public abstract class PositionMarker extends EventMarker {

    /**
     * Package-private so subclasses in this package read the Event directly.
     */
    String trackerName;
    Event event;

    public PositionMarker(String trackerName, Event event) {
        this.trackerName = trackerName;
        this.event = event;
    }

    @Override
    public String getAddress() {
        return event.getAddress();
    }

    @Override
    public Event getEvent() {
        return this.event;
    }

    @Override
    public Long getTimeMilliseconds() {
        if (event.getDateTime() != null) {
            return event.getDateTime();
        }
        return event.getStartDateTime();
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(event.getLatitude(), event.getLongitude());
    }

    @Override
    public String getTrackerName() {
        return trackerName;
    }

}
