package jalsania.activities.logged_in_tabs.reports.trip_report.usage_hours;

import jalsania.activities.logged_in_tabs.reports.trip_report.TripReportViewModel;

import com.google.android.gms.maps.MapView;

import retrofit2.Call;

/**
 * The engine-on periods of one asset for a date range; the selected one is drawn as the route the
 * asset took during it (getSelectedTrip).
 */
public class TripUsageHoursReportViewModel extends TripReportViewModel<UsageHoursAdvancedReport, UsageReportTripLeg> {

    public MapView mapView;

    @Override
    protected Call<UsageHoursAdvancedReport> requestReport(long driverId, Long start, Long end) {
        return reportsApi.getUsageHours(driverId, start, end);
    }

    @Override
    protected UsageHoursAdvancedReport emptyReport() {
        return new UsageHoursAdvancedReport();
    }

    @Override
    protected void drawLeg(UsageReportTripLeg leg) {
        // The route over the leg's start to end is also published through getSelectedTrip.
        fetchAndDrawRoute(leg, leg.startDateTime, leg.endDateTime);
    }

    public void drawUsageEventOnMap(UsageReportTripLeg leg) {
        // Records the leg as selected even when there is no map yet.
        drawLeg(leg);
    }
}
