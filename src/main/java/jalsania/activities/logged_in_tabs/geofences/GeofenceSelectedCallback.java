/*
 * Receives the Geofence whose name the user tapped.
 */
package jalsania.activities.logged_in_tabs.geofences;

import jalsania.database.entities.geofences.Geofence;

public interface GeofenceSelectedCallback {
    void geofenceSelected(Geofence geofence);
}
