/*
 * Lists trips as rows of safety counts and top speed, and passes a tapped trip to the listener
 * given at construction.
 */
package jalsania.activities.logged_in_tabs.reports.trip_report.safety;

import jalsania.activities.logged_in_tabs.reports.trip_report.TripLegAdapter;
import jalsania.webservice._old_services.models.reports.Safety;

import java.util.List;
import java.util.Locale;

public class TripSafetyReportAdapter extends TripLegAdapter<Safety> {

    public interface SafetySelectedTripLegListener {
        void onTripLegSelected(Safety trip);
    }

    private final SafetySelectedTripLegListener listener;

    public TripSafetyReportAdapter(List<Safety> trips, SafetySelectedTripLegListener listener) {
        super(trips);
        this.listener = listener;
    }

    @Override
    protected String detail(Safety trip) {
        // With speedingCount 3, brakeCount 1, accelerationCount 0 and topSpeed 72 a row reads
        // "Speeding 3 - Hard braking 1 - Quick acceleration 0 - Top speed 72 mph"; the %d slots
        // take whole numbers only.
        return String.format(Locale.US, "Speeding %d - Hard braking %d - Quick acceleration %d - Top speed %d mph",
                trip.speedingCount, trip.brakeCount, trip.accelerationCount, trip.topSpeed);
    }

    @Override
    protected long startMillis(Safety trip) {
        return trip.startDateTime;
    }

    @Override
    protected long endMillis(Safety trip) {
        return trip.endDateTime;
    }

    @Override
    protected void onLegSelected(Safety trip) {
        listener.onTripLegSelected(trip);
    }
}
