/*
 * Presents a stored Alert as a route-replay map marker: each getter reads the matching field of
 * the wrapped alert at call time, and the icon comes from StatusIconUtil by alert code. It always
 * reports kind ALERT.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay.model;

import jalsania.database.entities.alerts.Alert;
import jalsania.util.StatusIconUtil;
import jalsania.webservice._old_services.models.routereplay.Event;

import com.google.android.gms.maps.model.LatLng;

public class AlertMarker extends EventMarker {

    private Alert alert;

    public AlertMarker(Alert alert) {
        this.alert = alert;
    }

    @Override
    public String getAddress() {
        return alert.getAddress();
    }

    @Override
    public Long getTimeMilliseconds() {
        return alert.getDate();
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(alert.getLatitude(), alert.getLongitude());
    }

    @Override
    public String getTrackerName() {
        return alert.getDriverName();
    }

    @Override
    public String getDescription() {
        return alert.getLongDescription();
    }

    @Override
    public int getMarkerAsset() {
        return StatusIconUtil.getResourceVectorWithAlertCode(alert.getAlertCode());
    }

    @Override
    public EventMarkerType getEventType() {
        return EventMarkerType.ALERT;
    }

    /**
     * Returns null because an alert carries no route-replay Event, so code calling getEvent on a
     * mixed marker list must handle null.
     */
    @Override
    public Event getEvent() {
        return null;
    }
}
