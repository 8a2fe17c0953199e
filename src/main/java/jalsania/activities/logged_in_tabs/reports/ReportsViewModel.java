/*
 * Holds the fetched reports summary and the sort order of its rows. fetchReports requests one
 * ExpandedInfo, sorts its vehicle and asset rows, and publishes one Report per ReportType, all
 * pointing at that same ExpandedInfo. The sort methods re-sort that shared instance in place and
 * republish the same list. The sort state only chooses the vehicle order applied at fetch time.
 */
package jalsania.activities.logged_in_tabs.reports;

import jalsania.activities.logged_in_tabs.reports.model.ExpandedInfo;
import jalsania.activities.logged_in_tabs.reports.model.Report;
import jalsania.webservice._old_services.models.reports.AggregatedAssetTrackerDriverSummary;
import jalsania.webservice._old_services.models.reports.AggregatedDriverActivitySummary;
import jalsania.webservice.authorized.ServiceGenerator;
import jalsania.webservice.authorized.reports.ReportsAPI;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The reports of the trackers for a date range, one for each report type, and the order of their
 * rows (by vehicle, or with dispatch by the vehicle's app driver).
 */
public class ReportsViewModel extends ViewModel {

    public enum DispatcherSortState {
        VEHICLE_NAME, APP_DRIVER_NAME
    }

    /**
     * Starts as VEHICLE_NAME and is read at every fetch.
     */
    private final MutableLiveData<DispatcherSortState> currentSortState = new MutableLiveData<>(DispatcherSortState.VEHICLE_NAME);
    private final MutableLiveData<List<Report>> reports = new MutableLiveData<>();

    /**
     * Case-insensitive by tracker name, so "bus 2" and "Bus 1" sort as Bus 1, then bus 2.
     */
    private static final Comparator<AggregatedDriverActivitySummary> BY_VEHICLE =
            Comparator.comparing(AggregatedDriverActivitySummary::getTrackerName, String.CASE_INSENSITIVE_ORDER);
    // vehicles with an app driver first, by the driver's name, then the others by vehicle
    private static final Comparator<AggregatedDriverActivitySummary> BY_APP_DRIVER =
            Comparator.comparing(AggregatedDriverActivitySummary::getAppDriverName, Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER))
                    .thenComparing(BY_VEHICLE);

    public LiveData<DispatcherSortState> getCurrentSortState() {
        return currentSortState;
    }

    public LiveData<List<Report>> getReports() {
        return reports;
    }

    /**
     * Changes only the stored state. Loaded rows are reordered only by sortByVehicleName or
     * sortByAppDriverName.
     */
    public void flipSortState() {
        currentSortState.setValue(currentSortState.getValue() == DispatcherSortState.VEHICLE_NAME
                ? DispatcherSortState.APP_DRIVER_NAME : DispatcherSortState.VEHICLE_NAME);
    }

    public void sortByVehicleName() {
        sort(BY_VEHICLE);
    }

    public void sortByAppDriverName() {
        sort(BY_APP_DRIVER);
    }

    /** Fetches the summary; group id 0 and empty id lists mean all. */
    public void fetchReports(Context context, Long start, Long end, List<Long> groupIds, List<Long> trackerIds, List<Long> driverIds) {
        ReportsAPI api = ServiceGenerator.createService(ReportsAPI.class, context);
        // A null summary is ignored, so the previously published reports stay in place.
        ServiceGenerator.enqueue(api.getSummary(start, end, groupIds, trackerIds, driverIds), expandedInfo -> {
            if (expandedInfo == null) {
                return;
            }
            sortRows(expandedInfo, currentSortState.getValue() == DispatcherSortState.APP_DRIVER_NAME ? BY_APP_DRIVER : BY_VEHICLE);
            List<Report> newReports = new ArrayList<>();
            // Builds one Report per enum constant, in declaration order: Miles, Stops, Idling,
            // Safety, Usage_Hours.
            for (Report.ReportType type : Report.ReportType.values()) {
                newReports.add(new Report(type, expandedInfo));
            }
            reports.setValue(newReports);
        });
    }

    private void sort(Comparator<AggregatedDriverActivitySummary> driverOrder) {
        // Sorting the first report's ExpandedInfo sorts all of them, because every Report from one
        // fetch shares it. setValue with the same list still notifies observers.
        List<Report> current = reports.getValue();
        // Before the first fetch there is nothing to sort, and nothing is published.
        if (current != null && !current.isEmpty()) {
            sortRows(current.get(0).expandedInfo, driverOrder);
            reports.setValue(current);
        }
    }

    private static void sortRows(ExpandedInfo expandedInfo, Comparator<AggregatedDriverActivitySummary> driverOrder) {
        expandedInfo.driverSummaries.sort(driverOrder);
        // Asset rows are ordered by driver name, case-insensitively, whatever vehicle order is
        // chosen.
        expandedInfo.assetSummaries.sort(Comparator.comparing(AggregatedAssetTrackerDriverSummary::getDriverName, String.CASE_INSENSITIVE_ORDER));
    }
}
