/*
 * Shows one summary row per Report. Each row has the report's colour, its type name with
 * underscores turned into spaces, its total formatted with the report's unit, and how many tracker
 * rows the report has. A tap hands the whole Report to the ReportSelectedListener. RowHolder and
 * its bind method are also used by ReportAllTrackerAdapter, so the summary and tracker screens
 * draw rows the same way.
 */
package jalsania.activities.logged_in_tabs.reports;

import jalsania.activities.logged_in_tabs.reports.model.Report;
import jalsania.webservice._old_services.models.reports.AggregatedAssetTrackerDriverSummary;
import jalsania.webservice._old_services.models.reports.AggregatedDriverActivitySummary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The reports summary: a row for each report with its total over all trackers; a tap opens the
 * report's trackers.
 */
public class ReportTrackerAdapter extends RecyclerView.Adapter<ReportTrackerAdapter.RowHolder> {

    /** A tap on one tracker's row of a report. */
    public interface ReportItemSelectedListener {
        /**
         * ReportAllTrackerAdapter fires this for vehicle rows and onReportAssetSelected for asset
         * rows, which only Usage_Hours lists.
         */
        void onReportTrackerSelected(AggregatedDriverActivitySummary summary, Report.ReportType type);

        void onReportAssetSelected(AggregatedAssetTrackerDriverSummary summary, Report.ReportType type);
    }

    public interface ReportSelectedListener {
        void onReportSelected(Report report);
    }

    private final ReportSelectedListener listener;
    private List<Report> reports = new ArrayList<>();

    public ReportTrackerAdapter(ReportSelectedListener listener) {
        this.listener = listener;
    }

    public void setReports(List<Report> reports) {
        // Keeps the given list itself, not a copy, and redraws every row; the list must not be
        // null, because getItemCount reads its size.
        this.reports = reports;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.report_tracker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        Report report = reports.get(position);
        // Usage_Hours counts asset rows and every other type counts vehicle rows; 12 rows gives
        // the detail "12 trackers".
        int trackers = report.expandedInfo.rows(report.type).size();
        // Usage_Hours is titled "Usage Hours", and a Miles total of 12.46 is shown as "12.5 mi".
        holder.bind(report.type, report.type.name().replace('_', ' '),
                report.type.format(report.expandedInfo.total(report.type)), trackers + " trackers");
        holder.itemView.setOnClickListener(v -> listener.onReportSelected(report));
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    /** A report row: the report's colour, a name, a value and a detail line. */
    public static class RowHolder extends RecyclerView.ViewHolder {
        private final View color;
        private final TextView title;
        private final TextView value;
        private final TextView detail;

        public RowHolder(View view) {
            super(view);
            color = view.findViewById(R.id.report_item_color);
            title = view.findViewById(R.id.report_item_title);
            value = view.findViewById(R.id.report_item_value);
            detail = view.findViewById(R.id.report_item_detail);
        }

        public void bind(Report.ReportType type, String titleText, String valueText, String detailText) {
            color.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), colorOf(type)));
            title.setText(titleText);
            value.setText(valueText);
            detail.setText(detailText);
        }

        /**
         * Miles is the only type that falls through to default, so it gets the miles colour.
         */
        private static int colorOf(Report.ReportType type) {
            switch (type) {
                case Stops:
                    return R.color.stop_report_red_primary;
                case Idling:
                    return R.color.idling_report_blue_primary;
                case Safety:
                    return R.color.safety_report_green_primary;
                case Usage_Hours:
                    return R.color.usage_hours_report_purple_primary;
                default:
                    return R.color.miles_report;
            }
        }
    }
}
