/*
 * Lists the four states route replay can show: loading, summary with or without results, and a
 * single trip.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay.model;

public class RouteReplayMode {

    public enum STATE {
        LOADING,
        ROUTE_SUMMARY_WITH_RESULTS,
        ROUTE_SUMMARY_NO_RESULTS,
        SINGLE_TRIP
    }

}
