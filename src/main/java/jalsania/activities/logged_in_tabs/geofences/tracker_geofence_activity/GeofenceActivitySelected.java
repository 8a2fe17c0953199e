package jalsania.activities.logged_in_tabs.geofences.tracker_geofence_activity;

import jalsania.database.entities.geofences.GeofenceActivity;

/**
 * A single callback that is handed one GeofenceActivity record.
 */
public interface GeofenceActivitySelected {
    void onGeofenceActivitySelected(GeofenceActivity geofenceActivity);
}
