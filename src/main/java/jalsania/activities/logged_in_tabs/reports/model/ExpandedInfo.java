package jalsania.activities.logged_in_tabs.reports.model;

import jalsania.webservice._old_services.models.reports.AggregatedAssetTrackerDriverSummary;
import jalsania.webservice._old_services.models.reports.AggregatedDriverActivitySummary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The reports summary for a date range: a row for each vehicle tracker and for each asset tracker.
 * Usage_Hours lists the assets, every other report the vehicles.
 */
public class ExpandedInfo implements Serializable {

    /**
     * Both lists must hold Serializable rows for this object to serialize.
     */
    public ArrayList<AggregatedDriverActivitySummary> driverSummaries = new ArrayList<>();
    public ArrayList<AggregatedAssetTrackerDriverSummary> assetSummaries = new ArrayList<>();

    public List<?> rows(Report.ReportType type) {
        // Returns the field itself, so sorting the field reorders what this returns.
        return type == Report.ReportType.Usage_Hours ? assetSummaries : driverSummaries;
    }

    /** The sum of the report's values over all its rows. */
    public double total(Report.ReportType type) {
        // Empty rows give 0.
        double total = 0;
        if (type == Report.ReportType.Usage_Hours) {
            for (AggregatedAssetTrackerDriverSummary asset : assetSummaries) total += asset.getUsageHours();
        } else {
            for (AggregatedDriverActivitySummary driver : driverSummaries) total += driver.getValue(type);
        }
        return total;
    }
}
