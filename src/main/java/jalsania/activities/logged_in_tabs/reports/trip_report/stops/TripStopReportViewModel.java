package jalsania.activities.logged_in_tabs.reports.trip_report.stops;

import jalsania.activities.logged_in_tabs.reports.trip_report.TripReportViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The stops of one tracker for a date range; the selected stop is drawn as a marker.
 */
public class TripStopReportViewModel extends TripReportViewModel<List<StopLeg>, StopLeg> {

    @Override
    protected Call<List<StopLeg>> requestReport(long driverId, Long start, Long end) {
        return reportsApi.getStops(driverId, start, end);
    }

    @Override
    protected List<StopLeg> emptyReport() {
        return new ArrayList<>();
    }

    @Override
    protected void drawLeg(StopLeg stop) {
        // A marker only: no route request, so this draw does not need reportsApi.
        drawPlace(stop, stop.getPosition(), stop.address);
    }

    public void drawStopOnMap(StopLeg stop) {
        drawLeg(stop);
    }
}
