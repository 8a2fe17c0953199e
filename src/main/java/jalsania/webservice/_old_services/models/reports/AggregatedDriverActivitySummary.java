package jalsania.webservice._old_services.models.reports;

import jalsania.activities.logged_in_tabs.reports.model.Report;
import jalsania.repositories.UserCredentialRepo;

import android.app.Application;

import java.io.Serializable;

/**
 * One vehicle tracker's totals over a date range, as the reports summary returns them. The
 * driverId is the tracker's id, as everywhere in the old services.
 */
public class AggregatedDriverActivitySummary implements Serializable {

    private Long driverId;
    private String trackerName;
    private String appDriverName; // the app driver assigned to the vehicle, null when none
    private int trips;
    private double miles;
    private int stops;
    private int idleMinutes;
    private int speedingCount;
    private int brakeCount;
    private int accelerationCount;

    public Long getDriverId() {
        return driverId;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public String getAppDriverName() {
        return appDriverName;
    }

    public int getTrips() {
        return trips;
    }

    /**
     * The vehicle's name; with dispatch on, the assigned app driver's name follows it.
     */
    public String getNameForDisplay(Application application) {
        // A null or empty app driver name falls back to the tracker name alone; otherwise "T1" and
        // "D1" give "T1 (D1)".
        if (appDriverName != null && !appDriverName.isEmpty()
                && UserCredentialRepo.getInstance(application).isDispatchEnabled()) {
            return trackerName + " (" + appDriverName + ")";
        }
        return trackerName;
    }

    /** The number that the given report shows for this tracker. */
    public double getValue(Report.ReportType type) {
        switch (type) {
            case Miles:
                return miles;
            case Stops:
                return stops;
            case Idling:
                // Minutes, while Miles is in miles; callers format each type by its own unit.
                return idleMinutes;
            case Safety:
                // The three event counts summed, e.g. 2 speeding + 1 braking + 0 acceleration = 3.
                return speedingCount + brakeCount + accelerationCount;
            default:
                // Report types with no number here show 0.
                return 0;
        }
    }
}
