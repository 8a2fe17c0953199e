package jalsania.activities.logged_in_tabs.reports.trip_report.safety;

import jalsania.activities.logged_in_tabs.reports.model.Report;
import jalsania.activities.logged_in_tabs.reports.trip_report.TripReportFragment;
import jalsania.webservice._old_services.models.reports.Safety;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The trips of one driver for the selected date range with their speeding, braking and
 * acceleration counts; the selected trip's route is drawn on the map.
 */
public class TripSafetyReportFragment extends TripReportFragment<Safety>
        implements TripSafetyReportAdapter.SafetySelectedTripLegListener {

    /**
     * The arguments go in a Bundle, because Android recreates fragments with the no-argument
     * constructor and restores them from it.
     */
    public static TripSafetyReportFragment newInstance(String driverName, Long driverId, Report.ReportType reportType) {
        TripSafetyReportFragment fragment = new TripSafetyReportFragment();
        fragment.setArguments(arguments(driverName, driverId, reportType));
        return fragment;
    }

    @Override
    protected Class<TripSafetyReportViewModel> viewModelClass() {
        return TripSafetyReportViewModel.class;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<Safety> trips) {
        // Passing this as the listener sends row picks back to onTripLegSelected below.
        return new TripSafetyReportAdapter(trips, this);
    }

    @Override
    public void onTripLegSelected(Safety trip) {
        // Drawn through the base fragment, which draws on the view model's map.
        drawLeg(trip);
    }
}
