package jalsania.activities.logged_in_tabs.reports.trip_report.idling;

import jalsania.activities.logged_in_tabs.reports.trip_report.stops.StopLeg;

/**
 * A period a tracker stood still with its engine running.
 */
public class IdlingLeg extends StopLeg {
}
