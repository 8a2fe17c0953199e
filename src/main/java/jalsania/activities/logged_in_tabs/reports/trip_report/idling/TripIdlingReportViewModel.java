/*
 * Fetches idling periods through the reports API and draws a selected one as a single marker at
 * its place, titled with its address, rather than fetching a route.
 */
package jalsania.activities.logged_in_tabs.reports.trip_report.idling;

import jalsania.activities.logged_in_tabs.reports.trip_report.TripReportViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The idling periods of one tracker for a date range; the selected one is drawn as a marker.
 */
public class TripIdlingReportViewModel extends TripReportViewModel<List<IdlingLeg>, IdlingLeg> {

    @Override
    protected Call<List<IdlingLeg>> requestReport(long driverId, Long start, Long end) {
        return reportsApi.getIdling(driverId, start, end);
    }

    @Override
    protected List<IdlingLeg> emptyReport() {
        return new ArrayList<>();
    }

    /**
     * drawPlace remembers the leg even while no map is set, so a later redraw can still put it on
     * a new map.
     */
    @Override
    protected void drawLeg(IdlingLeg idle) {
        drawPlace(idle, idle.getPosition(), idle.address);
    }

    public void drawIdleEventOnMap(IdlingLeg idle) {
        drawLeg(idle);
    }

    public void redrawCurrentlySelectedLeg() {
        redrawCurrentlySelectedTrip();
    }
}
