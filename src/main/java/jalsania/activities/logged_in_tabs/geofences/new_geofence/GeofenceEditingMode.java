package jalsania.activities.logged_in_tabs.geofences.new_geofence;

/**
 * What the next tap on the map does: place a circle's center, set its radius, or add a polygon
 * corner.
 */
public enum GeofenceEditingMode {
    /**
     * circle_first_point moves to circle_second_point after one tap; polygon stays for every tap.
     */
    circle_first_point, circle_second_point, polygon
}
