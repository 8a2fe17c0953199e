package jalsania.activities.logged_in_tabs.reports.trip_report.safety;

import jalsania.activities.logged_in_tabs.reports.trip_report.TripReportViewModel;
import jalsania.webservice._old_services.models.reports.Safety;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The trips of one tracker with their safety counts for a date range; the selected trip's route
 * is fetched and drawn.
 */
public class TripSafetyReportViewModel extends TripReportViewModel<List<Safety>, Safety> {

    @Override
    protected Call<List<Safety>> requestReport(long driverId, Long start, Long end) {
        return reportsApi.getSafety(driverId, start, end);
    }

    @Override
    protected List<Safety> emptyReport() {
        return new ArrayList<>();
    }

    @Override
    protected void drawLeg(Safety trip) {
        // The route is fetched for the trip's start to end only, so the line holds just that
        // trip's positions.
        fetchAndDrawRoute(trip, trip.startDateTime, trip.endDateTime);
    }

    public void fetchAndDrawTripLeg(Safety trip) {
        // Does the same as drawLeg; it records the trip as the selected leg.
        drawLeg(trip);
    }
}
