package jalsania.activities.logged_in_tabs.reports.trip_report.usage_hours;

import jalsania.activities.logged_in_tabs.reports.trip_report.stops.StopLeg;

/**
 * A period an asset's engine ran; the address and position are where it started.
 */
public class UsageReportTripLeg extends StopLeg {
}
