/*
 * Turns the app's analytics events into log lines. Each public method picks a category and an
 * action and builds a label from its arguments, then hands all three to logEvent, which joins them
 * with " / ". Tracker events go under Tracker Detail with the tracker's name as label. Filter and
 * report events use group ids or enum names.
 */
package jalsania.google_analytics;

import jalsania.activities.logged_in_tabs.reports.model.Report;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilterOptions;
import jalsania.database.entities.trackers.Tracker;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the analytics service, which is not part of this build: each event
 * is written to the log (tag "JalsaniaGA") as "category / action / label".
 */
public class JalsaniaGAEventLogger {

    /**
     * Every event line is written under this tag.
     */
    public static final String TAG = "JalsaniaGA";

    private static final String NAVIGATION = "Navigation";
    private static final String TRACKER_DETAIL = "Tracker Detail";
    private static final String FILTER = "Filter";
    private static final String REPORTS = "Reports";

    /**
     * The application is accepted but not kept; the logger holds no state.
     */
    public JalsaniaGAEventLogger(Application application) {
    }

    public void logNavigatedTo(JalsaniaGAValues.EventLabelType label) {
        // name() gives the enum constant, so navBarMap logs "Navigation / Navigated To /
        // navBarMap".
        logEvent(NAVIGATION, "Navigated To", label.name());
    }

    public void logTroubleshootButtonSelected(Tracker tracker) {
        logTrackerEvent("Troubleshoot Selected", tracker);
    }

    public void logGeofenceShortcutSelected(Tracker tracker) {
        logTrackerEvent("Geofence Shortcut Selected", tracker);
    }

    public void logVideosShortcutSelected(Tracker tracker) {
        logTrackerEvent("Videos Shortcut Selected", tracker);
    }

    public void logAlertsShortcutSelected(Tracker tracker) {
        logTrackerEvent("Alerts Shortcut Selected", tracker);
    }

    public void logMaintenanceShortcutSelected(Tracker tracker) {
        logTrackerEvent("Maintenance Shortcut Selected", tracker);
    }

    public void logReportMilesShortcutSelected(Tracker tracker) {
        logTrackerEvent("Report Miles Shortcut Selected", tracker);
    }

    public void logReportSafetyShortcutSelected(Tracker tracker) {
        logTrackerEvent("Report Safety Shortcut Selected", tracker);
    }

    public void logReportIdlingShortcutSelected(Tracker tracker) {
        logTrackerEvent("Report Idling Shortcut Selected", tracker);
    }

    public void logReportStopsShortcutSelected(Tracker tracker) {
        logTrackerEvent("Report Stops Shortcut Selected", tracker);
    }

    public void logReportFilterChange(Report.ReportType reportType, DateFilterOptions.DATE_RANGE_OPTION dateRange) {
        // The concatenation uses each enum's toString; a null argument is written as "null".
        logEvent(REPORTS, "Filter Changed", reportType + " " + dateRange);
    }

    public void logFilterHideGroup(Long groupId) {
        // String.valueOf on a null Long gives "null" rather than throwing.
        logEvent(FILTER, "Hide Group", String.valueOf(groupId));
    }

    public void logFilterShowGroup(Long groupId) {
        logEvent(FILTER, "Show Group", String.valueOf(groupId));
    }

    public void logFilterShowAllGroups() {
        // The label is empty, so the line ends in " / ".
        logEvent(FILTER, "Show All Groups", "");
    }

    private void logTrackerEvent(String action, Tracker tracker) {
        // The label comes from getTrackerName, so a vehicle name wins over the driver's name; the
        // tracker must not be null.
        logEvent(TRACKER_DETAIL, action, tracker.getTrackerName());
    }

    private void logEvent(String category, String action, String label) {
        // Written at info level.
        Log.i(TAG, category + " / " + action + " / " + label);
    }
}
