package jalsania.activities.logged_in_tabs.reports.trip_report.usage_hours;

import java.util.ArrayList;
import java.util.List;

/**
 * An asset's engine-on periods over a date range.
 */
public class UsageHoursAdvancedReport {

    /**
     * Starts empty, so emptyReport() gives a report the adapter can list with no rows.
     */
    public List<UsageReportTripLeg> usageReportLegs = new ArrayList<>();
}
