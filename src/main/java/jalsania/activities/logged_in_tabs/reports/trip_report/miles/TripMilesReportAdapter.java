/*
 * Lists trips as rows summarising distance, driving minutes and start and end addresses, and
 * passes a tapped trip to the listener given at construction.
 */
package jalsania.activities.logged_in_tabs.reports.trip_report.miles;

import jalsania.activities.logged_in_tabs.reports.trip_report.TripLegAdapter;
import jalsania.webservice._old_services.models.reports.AdvancedTripReport;

import android.content.Context;

import java.util.List;
import java.util.Locale;

public class TripMilesReportAdapter extends TripLegAdapter<AdvancedTripReport> {

    public interface MilesSelectedTripLegListener {
        void onTripLegSelected(AdvancedTripReport trip);
    }

    private final MilesSelectedTripLegListener listener;

    public TripMilesReportAdapter(Context context, List<AdvancedTripReport> trips, MilesSelectedTripLegListener listener) {
        super(trips);
        this.listener = listener;
    }

    @Override
    protected String detail(AdvancedTripReport trip) {
        // Locale.US keeps the decimal point a dot; a trip with distance 12.34 and travelDuration
        // 25 from A to B reads "12.3 mi - 25 min - A to B", and a null address prints as "null".
        return String.format(Locale.US, "%.1f mi - %d min - %s to %s",
                trip.distance, trip.travelDuration, trip.startAddress, trip.endAddress);
    }

    @Override
    protected long startMillis(AdvancedTripReport trip) {
        return trip.startDateTime;
    }

    @Override
    protected long endMillis(AdvancedTripReport trip) {
        return trip.endDateTime;
    }

    @Override
    protected void onLegSelected(AdvancedTripReport trip) {
        listener.onTripLegSelected(trip);
    }
}
