/*
 * Shows a driver's trips with their miles: createAdapter builds the list with this fragment as its
 * listener, a tapped trip comes back through onTripLegSelected and is handed to drawLeg, and
 * viewModelClass names the view model this screen works with.
 */
package jalsania.activities.logged_in_tabs.reports.trip_report.miles;

import jalsania.activities.logged_in_tabs.reports.model.Report;
import jalsania.activities.logged_in_tabs.reports.trip_report.TripReportFragment;
import jalsania.webservice._old_services.models.reports.AdvancedTripReport;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The trips of one driver for the selected date range, each with its miles; the selected trip's
 * route is drawn on the map.
 */
public class TripMilesReportFragment extends TripReportFragment<AdvancedTripReport>
        implements TripMilesReportAdapter.MilesSelectedTripLegListener {

    /**
     * Builds the fragment with its no-argument constructor and puts the driver's name, id and
     * report type into its arguments, which Android keeps when it recreates the fragment.
     */
    public static TripMilesReportFragment newInstance(String driverName, Long driverId, Report.ReportType reportType) {
        TripMilesReportFragment fragment = new TripMilesReportFragment();
        fragment.setArguments(arguments(driverName, driverId, reportType));
        return fragment;
    }

    @Override
    protected Class<TripMilesReportViewModel> viewModelClass() {
        return TripMilesReportViewModel.class;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<AdvancedTripReport> trips) {
        return new TripMilesReportAdapter(getContext(), trips, this);
    }

    @Override
    public void onTripLegSelected(AdvancedTripReport trip) {
        drawLeg(trip);
    }
}
