package jalsania.activities.logged_in_tabs.geofences.new_geofence;

import jalsania.database.entities.geofences.Geofence;

/**
 * Outcome of posting a new geofence, called on the main thread.
 */
public interface PostNewGeofenceCallback {
    void onGeofencePosted(Geofence geofence);

    /**
     * The activity stays open on failure so the drawing can be saved again.
     */
    void onGeofencePostFailed(String message);
}
