/*
 * Lists engine-on periods as rows of hours and address, and passes a tapped period to the listener
 * given at construction.
 */
package jalsania.activities.logged_in_tabs.reports.trip_report.usage_hours;

import jalsania.activities.logged_in_tabs.reports.trip_report.TripLegAdapter;

import android.content.Context;

import java.util.Locale;

public class TripUsageHoursReportAdapter extends TripLegAdapter<UsageReportTripLeg> {

    public interface UsageHoursSelectedTripLegListener {
        void onTripLegSelected(UsageReportTripLeg leg);
    }

    private final UsageHoursSelectedTripLegListener listener;

    public TripUsageHoursReportAdapter(Context context, UsageHoursAdvancedReport report, UsageHoursSelectedTripLegListener listener) {
        // The rows are the report's usageReportLegs, so the report passed in must not be null.
        super(report.usageReportLegs);
        this.listener = listener;
    }

    @Override
    protected String detail(UsageReportTripLeg leg) {
        // Divides duration by 60.0 to show hours with one decimal: a duration of 90 reads "1.5 h -
        // " followed by the address.
        return String.format(Locale.US, "%.1f h - %s", leg.duration / 60.0, leg.address);
    }

    @Override
    protected long startMillis(UsageReportTripLeg leg) {
        return leg.startDateTime;
    }

    @Override
    protected long endMillis(UsageReportTripLeg leg) {
        return leg.endDateTime;
    }

    @Override
    protected void onLegSelected(UsageReportTripLeg leg) {
        listener.onTripLegSelected(leg);
    }
}
