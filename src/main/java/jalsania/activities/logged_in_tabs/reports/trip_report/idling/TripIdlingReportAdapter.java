/*
 * Lists idling periods as rows, giving each one's place as its detail along with its start and end
 * times, and passes a tapped period to the listener given at construction.
 */
package jalsania.activities.logged_in_tabs.reports.trip_report.idling;

import jalsania.activities.logged_in_tabs.reports.trip_report.TripLegAdapter;

import java.util.List;

public class TripIdlingReportAdapter extends TripLegAdapter<IdlingLeg> {

    public interface IdlingSelectedTripLegListener {
        void onTripLegSelected(IdlingLeg idle);
    }

    private final IdlingSelectedTripLegListener listener;

    /**
     * The listener is called without a null check when a row is selected, so it must not be null.
     */
    public TripIdlingReportAdapter(List<IdlingLeg> idles, IdlingSelectedTripLegListener listener) {
        super(idles);
        this.listener = listener;
    }

    @Override
    protected String detail(IdlingLeg idle) {
        return place(idle);
    }

    @Override
    protected long startMillis(IdlingLeg idle) {
        return idle.startDateTime;
    }

    @Override
    protected long endMillis(IdlingLeg idle) {
        return idle.endDateTime;
    }

    @Override
    protected void onLegSelected(IdlingLeg idle) {
        listener.onTripLegSelected(idle);
    }
}
