package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.geofences.model;

/**
 * Display states of the geofence drawer.
 */
public class GeofenceMode {

    /**
     * GeofenceViewModel sets ALL_GEOFENCES when a fetch returns any visits.
     */
    public enum STATE {
        ALL_GEOFENCES,
        NO_GEOFENCES_FOUND
    }

}
