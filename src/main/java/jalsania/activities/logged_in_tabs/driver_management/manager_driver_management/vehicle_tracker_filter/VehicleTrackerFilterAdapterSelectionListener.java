/*
 * Told after each checkbox change whether every tracker is now chosen.
 */
package jalsania.activities.logged_in_tabs.driver_management.manager_driver_management.vehicle_tracker_filter;

public interface VehicleTrackerFilterAdapterSelectionListener {
    void onTrackerSelectionChanged(Boolean allTrackersSelected);
}
