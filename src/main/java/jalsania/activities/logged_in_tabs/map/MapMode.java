package jalsania.activities.logged_in_tabs.map;

/**
 * What the map tab's map is showing: the fleet's trackers, or the content of one of the tracker
 * sheet's drawers.
 */
public class MapMode {
    /**
     * TRACKERS is the start value in MapStateViewModel; with any other value the map tab clears
     * its trackers.
     */
    public enum MAP_STATE {
        TRACKERS,
        ROUTE_REPLAY,
        GEOFENCE,
        VIDEOS,
        ALERTS,
        MAINTENANCE,
        REPORTS
    }
}
