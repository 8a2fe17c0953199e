/*
 * Lists one report's rows using the shared RowHolder. For Usage_Hours it shows the asset rows with
 * their hours and engine runs; for any other type it shows the vehicle rows with that report's
 * value and trip count. The ExpandedInfo and the type are swapped together through update. A tap
 * passes the row and the type to the listener.
 */
package jalsania.activities.logged_in_tabs.reports.all_trackers;

import jalsania.activities.logged_in_tabs.reports.ReportTrackerAdapter;
import jalsania.activities.logged_in_tabs.reports.model.ExpandedInfo;
import jalsania.activities.logged_in_tabs.reports.model.Report;
import jalsania.webservice._old_services.models.reports.AggregatedAssetTrackerDriverSummary;
import jalsania.webservice._old_services.models.reports.AggregatedDriverActivitySummary;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

/**
 * One report's rows: each vehicle with its value, or for Usage_Hours each asset with its hours.
 */
public class ReportAllTrackerAdapter extends RecyclerView.Adapter<ReportTrackerAdapter.RowHolder> {

    public interface ReportItemSelectedListener extends ReportTrackerAdapter.ReportItemSelectedListener {
    }

    /**
     * Used to resolve each vehicle row's display name.
     */
    private final Application application;
    private final ReportItemSelectedListener listener;
    private ExpandedInfo expandedInfo;
    private Report.ReportType reportType;

    public ReportAllTrackerAdapter(Application application, Context context, ReportItemSelectedListener listener,
                                   ExpandedInfo expandedInfo, Report.ReportType reportType) {
        this.application = application;
        this.listener = listener;
        this.expandedInfo = expandedInfo;
        this.reportType = reportType;
    }

    /**
     * Both values change together, so the row count and the binding always read the same list;
     * then every row is redrawn.
     */
    public void update(ExpandedInfo expandedInfo, Report.ReportType reportType) {
        this.expandedInfo = expandedInfo;
        this.reportType = reportType;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ReportTrackerAdapter.RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReportTrackerAdapter.RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.report_tracker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReportTrackerAdapter.RowHolder holder, int position) {
        // The type picks both the list and the callback, and getItemCount makes the same split
        // through ExpandedInfo.rows, so positions line up. For example, a Miles row with value
        // 12.46 and 3 trips shows "12.5 mi" and "3 trips".
        if (reportType == Report.ReportType.Usage_Hours) {
            AggregatedAssetTrackerDriverSummary asset = expandedInfo.assetSummaries.get(position);
            holder.bind(reportType, asset.getDriverName(), reportType.format(asset.getUsageHours()), asset.getUsageCount() + " engine runs");
            holder.itemView.setOnClickListener(v -> listener.onReportAssetSelected(asset, reportType));
        } else {
            AggregatedDriverActivitySummary driver = expandedInfo.driverSummaries.get(position);
            holder.bind(reportType, driver.getNameForDisplay(application), reportType.format(driver.getValue(reportType)), driver.getTrips() + " trips");
            holder.itemView.setOnClickListener(v -> listener.onReportTrackerSelected(driver, reportType));
        }
    }

    @Override
    public int getItemCount() {
        // A null ExpandedInfo shows an empty list instead of failing.
        return expandedInfo == null ? 0 : expandedInfo.rows(reportType).size();
    }
}
