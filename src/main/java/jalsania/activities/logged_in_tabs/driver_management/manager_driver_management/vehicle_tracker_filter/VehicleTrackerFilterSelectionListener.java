/*
 * Receives the chosen vehicle trackers together with a flag saying whether every tracker was
 * chosen.
 */
package jalsania.activities.logged_in_tabs.driver_management.manager_driver_management.vehicle_tracker_filter;

import jalsania.database.entities.trackers.Tracker;

import java.util.List;

public interface VehicleTrackerFilterSelectionListener {
    void onVehicleTrackerFilterSelectedResult(List<Tracker> selectedVehicleTrackers, Boolean areAllSelected);
}
