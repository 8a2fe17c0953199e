/*
 * Receives one tracker's grouped geofence visits, as the visits adapter sends them on a row tap.
 */
package jalsania.activities.logged_in_tabs.geofences;

import jalsania.activities.logged_in_tabs.geofences.model.TrackerGeofenceVisits;

public interface TrackerGroupSelectedListener {
    void trackerVisitsSelected(TrackerGeofenceVisits trackerGeofenceVisits);
}
