/*
 * Fetches a driver's trips through the reports API and, for a selected trip, fetches and draws the
 * positions recorded between its start and end times.
 */
package jalsania.activities.logged_in_tabs.reports.trip_report.miles;

import jalsania.activities.logged_in_tabs.reports.trip_report.TripReportViewModel;
import jalsania.webservice._old_services.models.reports.AdvancedTripReport;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The trips of one tracker for a date range; the selected trip's route is fetched and drawn.
 */
public class TripMilesReportViewModel extends TripReportViewModel<List<AdvancedTripReport>, AdvancedTripReport> {

    @Override
    protected Call<List<AdvancedTripReport>> requestReport(long driverId, Long start, Long end) {
        return reportsApi.getTrips(driverId, start, end);
    }

    @Override
    protected List<AdvancedTripReport> emptyReport() {
        return new ArrayList<>();
    }

    @Override
    protected void drawLeg(AdvancedTripReport trip) {
        // fetchAndDrawRoute marks the trip as selected before the request, so if another trip is
        // picked while this route loads, the late reply is dropped.
        fetchAndDrawRoute(trip, trip.startDateTime, trip.endDateTime);
    }

    public void fetchAndDrawTripLeg(AdvancedTripReport trip) {
        drawLeg(trip);
    }
}
