/*
 * Drives the Reports tab by listing one summary row per report type from ReportsViewModel. It
 * refetches the summary whenever the selected filter preset changes, using the preset's date
 * range, groups and trackers. With no preset it falls back to TimeUtil.getStartDate(30) through
 * the end of today. A tapped report adds ReportAllTrackersFragment on top and keeps it on the back
 * stack. Every filter callback only forwards the choice to globalFilterViewModel, and the
 * resulting preset change triggers the refetch.
 */
package jalsania.activities.logged_in_tabs.reports;

import jalsania.activities.global_filter.alert_type_fragment.AlertTypeListViewFragment;
import jalsania.activities.global_filter.date_selection_fragment.DateListViewFragment;
import jalsania.activities.global_filter.group_selection_fragment.GroupFilterListViewFragment;
import jalsania.activities.global_filter.preset_selection_fragment.PresetListViewFragment;
import jalsania.activities.global_filter.tracker_selection_fragment.TrackerFilterListViewFragment;
import jalsania.activities.global_filter.tracker_status_selection_fragment.TrackerStatusFragment;
import jalsania.activities.global_filter.tracker_type_fragment.TrackerTypeFragment;
import jalsania.activities.logged_in_tabs._tab_generic.TabActivity;
import jalsania.activities.logged_in_tabs.reports.all_trackers.ReportAllTrackersFragment;
import jalsania.activities.logged_in_tabs.reports.model.Report;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.database.entities.global_filter_preset.fields.AlertType;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilterOptions;
import jalsania.database.entities.trackers.Tracker;
import jalsania.util.TimeUtil;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Reports tab: the summary of each report for the selected preset's date range, groups and
 * trackers. A report opens its trackers, a tracker its trip report, each over the last one.
 * The filter screens that its report screens open take this activity as their listener.
 */
public class ReportsTabActivity extends TabActivity implements ReportTrackerAdapter.ReportSelectedListener,
        PresetListViewFragment.OnPresetItemSelectedListener,
        DateListViewFragment.OnDateListViewItemSelectedListener,
        TrackerFilterListViewFragment.OnTrackerFilterItemSelectedListener,
        TrackerStatusFragment.OnTrackerStatusSelectedListener,
        TrackerTypeFragment.OnTrackerTypeSelectedListener,
        GroupFilterListViewFragment.OnGroupItemSelectedListener,
        AlertTypeListViewFragment.OnAlertTypeSelectedListener {

    private ReportsViewModel reportsViewModel;

    @Override
    public int navigationMenuItemId() {
        return R.id.tab_reports;
    }

    @Override
    public int contentViewLayoutResourceId() {
        return R.layout.activity_reports_tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity-scoped, so the fetched summary survives a configuration change such as
        // rotation.
        reportsViewModel = ViewModelProviders.of(this).get(ReportsViewModel.class);

        ReportTrackerAdapter adapter = new ReportTrackerAdapter(this);
        RecyclerView summaryList = findViewById(R.id.reports_recycler);
        summaryList.setLayoutManager(new LinearLayoutManager(this));
        summaryList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        summaryList.setAdapter(adapter);
        // The adapter receives each new list; every fetch publishes one Report per type, and all
        // of them share one ExpandedInfo.
        reportsViewModel.getReports().observe(this, adapter::setReports);

        TextView dateRange = findViewById(R.id.reports_date_range);
        // LiveData delivers the current preset when observation starts and again on each later
        // change, and each delivery starts a new request.
        globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(this, preset -> {
            // Defaults used when no preset is selected: the range runs from
            // TimeUtil.getStartDate(30) to the end of today, and the group and tracker lists stay
            // empty.
            Long start = TimeUtil.getStartDate(30).getTime();
            Long end = TimeUtil.getTodayEndDate().getTime();
            List<Long> groupIds = new ArrayList<>();
            List<Long> trackerIds = new ArrayList<>();
            if (preset != null) {
                start = preset.dateFilter.getStartDateMillis();
                end = preset.dateFilter.getEndDateMillis();
                groupIds = preset.groupFilter.selectedGroupIds;
                trackerIds = preset.trackerFilter.getSelectedTrackersDriverLongIds();
                // The date label is only set when a preset exists; with none it keeps its previous
                // text.
                dateRange.setText(preset.dateFilter.getQuickFilterTitle());
            }
            // No driver filter is passed from this tab.
            reportsViewModel.fetchReports(this, start, end, groupIds, trackerIds, new ArrayList<>());
        });
    }

    @Override
    public void onReportSelected(Report report) {
        // Uses add rather than replace, so the summary stays underneath; addToBackStack(null) lets
        // back pop just the trackers screen.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(R.id.all_reports_root_view, ReportAllTrackersFragment.newInstance(report.expandedInfo, report.type))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onPresetItemSelectedListener(GlobalFilterPreset preset) {
        // These callbacks come from filter screens that take this activity as listener. Each one
        // only updates globalFilterViewModel, and the preset observer in onCreate then refetches.
        globalFilterViewModel.selectNewPreset(preset);
    }

    @Override
    public void onDateListViewItemSelectedListener(DateFilterOptions.DATE_RANGE_OPTION option) {
        globalFilterViewModel.updateDateSelected(option);
    }

    @Override
    public void onTrackerFilterItemSelectedListener(List<Tracker> selectedTrackers) {
        globalFilterViewModel.updateTrackerSelectedOptions(selectedTrackers);
    }

    @Override
    public void onGroupItemSelectedListener(List<Long> selectedGroupIds) {
        globalFilterViewModel.updateGroupSelectedOptions(selectedGroupIds);
    }

    @Override
    public void onTrackerStatusSelectedListener(ArrayList<String> selected) {
        globalFilterViewModel.updateTrackerStatusSelectedOptions(selected);
    }

    @Override
    public void onTrackerTypeSelectedListener(ArrayList<String> selected) {
        globalFilterViewModel.updateDeviceTypeSelectedOptions(selected);
    }

    @Override
    public void onAlertTypeSelectedListener(List<AlertType> selectedAlertTypes) {
        globalFilterViewModel.updateAlertsSelectedOptions(selectedAlertTypes);
    }
}
