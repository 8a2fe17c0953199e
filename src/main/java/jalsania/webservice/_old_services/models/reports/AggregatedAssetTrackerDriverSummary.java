package jalsania.webservice._old_services.models.reports;

import java.io.Serializable;

/**
 * One asset tracker's engine usage over a date range, as the reports summary returns it.
 */
public class AggregatedAssetTrackerDriverSummary implements Serializable {

    /**
     * Serializable, so every field added must be serializable too.
     */
    private long driverId;
    private String driverName;
    private int usageCount; // engine-on periods
    /**
     * Hours as a fraction, e.g. 1.5 for 90 minutes; usageCount counts periods, not hours.
     */
    private double usageHours;

    public long getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public int getUsageCount() {
        return usageCount;
    }

    public double getUsageHours() {
        return usageHours;
    }
}
