/*
 * Lists stops as rows with their place as detail plus start and end times, and passes a tapped
 * stop to the listener given at construction.
 */
package jalsania.activities.logged_in_tabs.reports.trip_report.stops;

import jalsania.activities.logged_in_tabs.reports.trip_report.TripLegAdapter;

import java.util.List;

public class TripStopReportAdapter extends TripLegAdapter<StopLeg> {

    public interface StopSelectedTripLegListener {
        void onTripLegSelected(StopLeg stop);
    }

    private final StopSelectedTripLegListener listener;

    /**
     * Accepting List<? extends StopLeg> lets a list of IdlingLeg, which extends StopLeg, be shown
     * by this adapter as well.
     */
    public TripStopReportAdapter(List<? extends StopLeg> stops, StopSelectedTripLegListener listener) {
        super(stops);
        this.listener = listener;
    }

    @Override
    protected String detail(StopLeg stop) {
        return place(stop);
    }

    @Override
    protected long startMillis(StopLeg stop) {
        return stop.startDateTime;
    }

    @Override
    protected long endMillis(StopLeg stop) {
        return stop.endDateTime;
    }

    @Override
    protected void onLegSelected(StopLeg stop) {
        listener.onTripLegSelected(stop);
    }
}
