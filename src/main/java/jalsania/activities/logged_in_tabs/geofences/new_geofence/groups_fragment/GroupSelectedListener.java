/*
 * Receives the group name the user picked for a geofence.
 */
package jalsania.activities.logged_in_tabs.geofences.new_geofence.groups_fragment;

public interface GroupSelectedListener {
    void groupSelected(String groupName);
}
