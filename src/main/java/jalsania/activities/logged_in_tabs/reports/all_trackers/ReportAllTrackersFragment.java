/*
 * Shows one kind of report (miles, stops, idling, safety or usage hours) for all trackers as a
 * list, with quick filter chips and a global filter button above it. onCreateView reads the
 * ExpandedInfo and report type from the arguments, builds the adapter, styles the header and wires
 * the sort chip. onActivityCreated, which runs after it and uses the views it found, attaches the
 * click handlers and observes the current preset in GlobalFilterViewModel. Each preset emission
 * updates the chips and asks ReportsViewModel to fetch reports, and the report list observer
 * passes the matching report into the adapter. The filter screens report selections back through
 * the listener methods, which write them into GlobalFilterViewModel, while row taps open detail
 * screens.
 */
package jalsania.activities.logged_in_tabs.reports.all_trackers;

import jalsania.activities.global_filter.GlobalFilterFragment;
import jalsania.activities.global_filter.alert_type_fragment.AlertTypeListViewFragment;
import jalsania.activities.global_filter.date_selection_fragment.DateListViewFragment;
import jalsania.activities.global_filter.group_selection_fragment.GroupFilterListViewFragment;
import jalsania.activities.global_filter.preset_selection_fragment.PresetListViewFragment;
import jalsania.activities.global_filter.tracker_selection_fragment.TrackerFilterListViewFragment;
import jalsania.activities.global_filter.tracker_status_selection_fragment.TrackerStatusFragment;
import jalsania.activities.global_filter.tracker_type_fragment.TrackerTypeFragment;
import jalsania.activities.global_filter.view_model.GlobalFilterRow;
import jalsania.activities.logged_in_tabs._tab_generic.GlobalFilterViewModel;
import jalsania.activities.logged_in_tabs.reports.ReportTrackerAdapter;
import jalsania.activities.logged_in_tabs.reports.ReportsViewModel;
import jalsania.activities.logged_in_tabs.reports.model.ExpandedInfo;
import jalsania.activities.logged_in_tabs.reports.model.Report;
import jalsania.activities.logged_in_tabs.reports.trip_report.idling.TripIdlingReportFragment;
import jalsania.activities.logged_in_tabs.reports.trip_report.miles.TripMilesReportFragment;
import jalsania.activities.logged_in_tabs.reports.trip_report.safety.TripSafetyReportFragment;
import jalsania.activities.logged_in_tabs.reports.trip_report.stops.TripStopReportFragment;
import jalsania.activities.logged_in_tabs.reports.trip_report.usage_hours.TripUsageHoursReportFragment;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.database.entities.global_filter_preset.fields.AlertType;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilterOptions;
import jalsania.database.entities.trackers.Tracker;
import jalsania.google_analytics.JalsaniaGAEventLogger;
import jalsania.repositories.UserCredentialRepo;
import jalsania.util.TimeUtil;
import jalsania.webservice._old_services.models.reports.AggregatedAssetTrackerDriverSummary;
import jalsania.webservice._old_services.models.reports.AggregatedDriverActivitySummary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * This screen shows one of the reports for all trackers
 *
 * There are multiple type of reports shown here:
 *      1. Miles Report
 *      2. Stop Reports
 *      3. Idling Reports
 *      4. Safety Reports
 *      5. Usage Reports
 *
 */
public class ReportAllTrackersFragment extends Fragment
        implements ReportTrackerAdapter.ReportItemSelectedListener,
        GlobalFilterFragment.OnListFragmentInteractionListener,
        PresetListViewFragment.OnPresetItemSelectedListener,
        DateListViewFragment.OnDateListViewItemSelectedListener,
        TrackerFilterListViewFragment.OnTrackerFilterItemSelectedListener,
        TrackerStatusFragment.OnTrackerStatusSelectedListener,
        TrackerTypeFragment.OnTrackerTypeSelectedListener,
        GroupFilterListViewFragment.OnGroupItemSelectedListener,
        AlertTypeListViewFragment.OnAlertTypeSelectedListener,
        ReportAllTrackerAdapter.ReportItemSelectedListener { // these are all the implementation of the filter screen

    // view model
    private ReportsViewModel reportsViewModel;
    /**
     * Holds the preset whose changes drive fetching. Every filter screen callback below writes its
     * selection into this view model.
     */
    private GlobalFilterViewModel globalFilterViewModel;

    // global data binding
    private ConstraintLayout rootView; // warning. this could be null, this is not safe because we might use it when not attached and other places

    /**
     * Created in onActivityCreated and used only inside the preset observer, so it is set before
     * any preset emission reaches it.
     */
    private JalsaniaGAEventLogger logger;
    /**
     * The activity's support fragment manager, not the child manager. Filter and detail screens
     * are therefore added to the activity's back stack, and the back button pops from that same
     * stack.
     */
    private FragmentManager fragmentManager;


    // fields for summary rows
    private Report.ReportType reportType;
    /**
     * Taken from the arguments and handed to the adapter once at creation. Later changes reach the
     * adapter through reportsAdapter.update in the report observer.
     */
    private ExpandedInfo expandedInfo;
    /**
     * Built with this fragment as its listener, so row taps come back to onReportTrackerSelected
     * or onReportAssetSelected.
     */
    private ReportAllTrackerAdapter reportsAdapter;
    /**
     * Vertical list with a divider between rows, backed by reportsAdapter.
     */
    private RecyclerView allReportsListView;


    // inputs
    /**
     * @param expandedInfo : State of report detail that needs to be saved
     */
    public static ReportAllTrackersFragment newInstance(ExpandedInfo expandedInfo, Report.ReportType reportType) {
        // The keys "expandedInfo" and "reportType" must match the keys read back in onCreateView.
        // Both values go in as Serializable, so they survive the fragment being recreated from its
        // arguments.
        Bundle args = new Bundle();
        args.putSerializable("expandedInfo", expandedInfo);
        args.putSerializable("reportType", reportType);
        ReportAllTrackersFragment fragment = new ReportAllTrackersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires the fragment to have been built through newInstance, because getArguments() returns
     * null when no arguments were set and the cast lines would then fail.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        expandedInfo = (ExpandedInfo) getArguments().getSerializable("expandedInfo");
        reportType = (Report.ReportType) getArguments().getSerializable("reportType");

        // Both view models are scoped to this fragment rather than the activity, so each instance
        // of this screen gets its own ReportsViewModel and GlobalFilterViewModel.
        reportsViewModel = ViewModelProviders.of(this).get(ReportsViewModel.class);
        globalFilterViewModel = ViewModelProviders.of(this).get(GlobalFilterViewModel.class);
        // initialize the view
        View view = inflater.inflate(R.layout.report_all_trackers_layout, container, false);
        // The cast requires the root of report_all_trackers_layout to be a ConstraintLayout.
        rootView = (ConstraintLayout) view;
        fragmentManager = requireActivity().getSupportFragmentManager();

        // setup initial adapter
        reportsAdapter = new ReportAllTrackerAdapter(
                getActivity().getApplication(),
                getContext(),
                this,
                expandedInfo,
                reportType
        );

       // Title, sub header text and sub header color follow the report type. For example, Stops
       // gives "Stops Report", "Stops" and the red stop color. A type not listed in the switch
       // keeps whatever the layout defines.
       TextView toolbarTitle = rootView.findViewById(R.id.toolbar_title);
       ConstraintLayout subHeaderView = rootView.findViewById(R.id.sub_header);
       TextView subHeaderTextView = rootView.findViewById(R.id.sub_header_title);
       switch (reportType) {
           case Miles:
               toolbarTitle.setText("Miles Report");
               subHeaderTextView.setText("Miles");
               // getColor is called with a null theme, so each color resolves without theme
               // attributes.
               subHeaderView.setBackgroundColor(getContext().getResources().getColor(R.color.miles_report, null));
               break;
           case Stops:
               toolbarTitle.setText("Stops Report");
               subHeaderTextView.setText("Stops");
               subHeaderView.setBackgroundColor(getContext().getResources().getColor(R.color.stop_report_red_primary, null));
               break;
           case Idling:
               toolbarTitle.setText("Idling Report");
               subHeaderTextView.setText("Idling");
               subHeaderView.setBackgroundColor(getContext().getResources().getColor(R.color.idling_report_blue_primary, null));
               break;
           case Safety:
               toolbarTitle.setText("Safety Report");
               subHeaderTextView.setText("Safety");
               subHeaderView.setBackgroundColor(getContext().getResources().getColor(R.color.safety_report_green_primary, null));
               break;
           case Usage_Hours:
               toolbarTitle.setText("Usage Hours Report");
               subHeaderTextView.setText("Usage Hours");
               subHeaderView.setBackgroundColor(getContext().getResources().getColor(R.color.usage_hours_report_purple_primary, null));
       }

       // go back
        ConstraintLayout backButtonView = rootView.findViewById(R.id.back_button);
        // Pops the top transaction of the activity's back stack, which removes this screen if it
        // was the last one added.
        backButtonView.setOnClickListener(backClick -> {
            // go back to the previous screen
            getActivity()
                    .getSupportFragmentManager()
                    .popBackStack();
        });

        // The adapter is attached before the layout manager, and the divider is added once per
        // view creation.
        allReportsListView = view.findViewById(R.id.all_reports_recycler);
        allReportsListView.setAdapter(reportsAdapter);
        allReportsListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        allReportsListView.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
        // Only looked up here. Its click handler and its selected state are set in
        // onActivityCreated and in the preset observer.
        globalFilterButton = view.findViewById(R.id.global_filter_button);

        // quick filters
        groupFilterTitleTextView = view.findViewById(R.id.group_quick_filter_title);
        groupFilterBackgroundView = view.findViewById(R.id.group_quick_filter_background_view);
        groupFilterSelectedValueTextView = view.findViewById(R.id.group_quick_filter_selected_number);
        groupFilterIconImageView = view.findViewById(R.id.group_quick_filter_icon);
        groupFilterButton = view.findViewById(R.id.group_quick_filter_button);
        dateRangeIconImageView = view.findViewById(R.id.date_range_quick_filter_icon);
        dateRangeFilterSelectedValueTextView = view.findViewById(R.id.date_quick_filter_selected_date);
        dateRangeFilterTitleTextView = view.findViewById(R.id.date_range_quick_filter_title);
        dateRangeFilterBackgroundView = view.findViewById(R.id.date_range_quick_filter_background_view);
        dateRangeFilterButton = view.findViewById(R.id.date_range_quick_filter_button);
        trackerFilterIconImageView = view.findViewById(R.id.tracker_quick_filter_icon);
        trackerFilterSelectedValueTextView = view.findViewById(R.id.tracker_quick_filter_selected_value);
        trackerFilterTitleTextView = view.findViewById(R.id.tracker_quick_filter_title);
        trackerFilterBackgroundView = view.findViewById(R.id.tracker_quick_filter_background_view);
        trackerFilterButton = view.findViewById(R.id.tracker_quick_filter_button);
        sortFilterIconImageView = view.findViewById(R.id.sort_filter_icon);
        sortFilterSelectedValueTextView = view.findViewById(R.id.sort_filter_selected_value);
        sortFilterTitleTextView = view.findViewById(R.id.sort_filter_title);
        sortFilterBackgroundView = view.findViewById(R.id.sort_filter_background_view);
        sortFilterButton = view.findViewById(R.id.sort_filter_button);

        // check if we have dispatch enabled for sorting
        if(UserCredentialRepo.getInstance(getActivity().getApplication()).isDispatchEnabled()) {
            sortFilterBackgroundView.setVisibility(View.VISIBLE);
        } else {
            // hide the sort if dispatch is not enabled
            sortFilterBackgroundView.setVisibility(View.GONE);
        }

        // The same view as sortFilterSelectedValueTextView, found again by the same id as a local
        // so the lambda below can capture it.
        TextView quickFilterSortSelectedValueTextView = view.findViewById(R.id.sort_filter_selected_value);

        // Every sort state emission re-sorts the data and relabels the chip. VEHICLE_NAME sorts by
        // vehicle and shows "Vehicle"; any other state sorts by app driver name and shows
        // "Driver".
        Observer<ReportsViewModel.DispatcherSortState> sortChangeObserver = sortFilterState -> {
            // check new state
            if(sortFilterState == ReportsViewModel.DispatcherSortState.VEHICLE_NAME) {
                reportsViewModel.sortByVehicleName();

                // update text
                quickFilterSortSelectedValueTextView.setText("Vehicle");
            } else {
                reportsViewModel.sortByAppDriverName();

                // update text
                quickFilterSortSelectedValueTextView.setText("Driver");
            }
        };

        // start listening for changes in sort
        reportsViewModel.getCurrentSortState().observe(getViewLifecycleOwner(), sortChangeObserver);

        // Listeners for the chips and the global filter button are not attached yet at this point;
        // onActivityCreated adds them.
        return view;
    }

    // global filter view
    private FloatingActionButton globalFilterButton;

    // current date view
    private TextView dateRangeFilterTitleTextView;
    /**
     * Date chip views. The date chip counts as default only when the preset's date option is
     * Last_30_Days.
     */
    private TextView dateRangeFilterSelectedValueTextView;
    private FrameLayout dateRangeFilterBackgroundView;
    private FrameLayout dateRangeFilterButton;
    private ImageView dateRangeIconImageView;
    // current tracker filter
    private TextView trackerFilterTitleTextView;
    /**
     * Tracker chip views. The tracker chip counts as default when its quick filter title equals
     * "All".
     */
    private TextView trackerFilterSelectedValueTextView;
    private FrameLayout trackerFilterBackgroundView;
    private FrameLayout trackerFilterButton;
    private ImageView trackerFilterIconImageView;
    // current group view
    private TextView groupFilterTitleTextView;
    /**
     * Group chip views. The group chip counts as default when the group quick filter title equals
     * "All".
     */
    private TextView groupFilterSelectedValueTextView;
    private FrameLayout groupFilterBackgroundView;
    private FrameLayout groupFilterButton;
    private ImageView groupFilterIconImageView;
    // current sort view
    private TextView sortFilterTitleTextView;
    /**
     * Sort chip views. These are never passed to colorQuickFilter, so only the value text changes.
     */
    private TextView sortFilterSelectedValueTextView;
    private FrameLayout sortFilterBackgroundView;
    private FrameLayout sortFilterButton;
    private ImageView sortFilterIconImageView;

    /**
     * When state is true the chip is at its default: the background is deselected and the text and
     * icon turn grey. When state is false the background is selected and they turn white. For
     * example, a group title of "All" passes true and greys the group chip.
     */
    private void colorQuickFilter(Boolean state,
                                  FrameLayout backgroundView,
                                  ImageView mainIcon,
                                  TextView quickFilterSelectedValue,
                                  TextView quickFilterTitle) {
        // get current colors
        int white = ContextCompat.getColor(getActivity(), R.color.white);
        // Both colors are resolved on every call against the activity, so the fragment must be
        // attached when the preset observer calls this.
        int grey = ContextCompat.getColor(getActivity(), R.color.quick_filter_foreground_color);

        // background view
        backgroundView.setSelected(!state);

        // selected value
        if(state) {
            // selected value
            quickFilterSelectedValue.setTextColor(grey);
            // update title
            quickFilterTitle.setTextColor(grey);
            // update icon
            mainIcon.setColorFilter(grey);
        } else {
            // selected value
            quickFilterSelectedValue.setTextColor(white);
            // update title
            quickFilterTitle.setTextColor(white);
            // update icon
            mainIcon.setColorFilter(white);
        }
    }

    /**
     * Someone selected the filter button. For now, we will switch over to one of the filter screens
     */
    @Override
    public void onListFragmentInteraction(GlobalFilterRow selectedRow) {
        // select appropriate new fragment type
        FragmentTransaction nextTransaction = fragmentManager.beginTransaction();
        // Opens the screen for the tapped filter row over android.R.id.content and adds it to the
        // back stack, so back returns to the global filter list. Each screen receives this
        // fragment as its listener, so its selection comes back through the matching on…Selected
        // method below.
        nextTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // A filter type not listed here commits nothing, and the transaction begun above is
        // dropped.
        switch (selectedRow.globalFilter.getFilterType()) {
            case DATE_RANGE:
                nextTransaction
                        .add(android.R.id.content, DateListViewFragment.newInstance(this))
                        .addToBackStack(null)
                        .commit();
                break;
            case PRESETS:
                nextTransaction
                        .add(android.R.id.content, PresetListViewFragment.newInstance(this))
                        .addToBackStack(null)
                        .commit();
                break;
            case TRACKERS:
                nextTransaction
                        .add(android.R.id.content, TrackerFilterListViewFragment.newInstance(this))
                        .addToBackStack(null)
                        .commit();
                break;
            case ALERT_TYPE:
                nextTransaction
                        .add(android.R.id.content, AlertTypeListViewFragment.newInstance(this))
                        .addToBackStack(null)
                        .commit();
                break;
            case GROUPS:
                nextTransaction
                        .add(android.R.id.content, GroupFilterListViewFragment.newInstance(this))
                        .addToBackStack(null)
                        .commit();
                break;
            case TRACKER_TYPES:
                nextTransaction
                        .add(android.R.id.content, TrackerTypeFragment.newInstance(this))
                        .addToBackStack(null)
                        .commit();
                break;
            case TRACKER_STATUS:
                nextTransaction
                        .add(android.R.id.content, TrackerStatusFragment.newInstance(this))
                        .addToBackStack(null)
                        .commit();
        }
    }



    /**
     * Runs after onCreateView, so every view field used below has already been assigned.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setup the logger
        logger = new JalsaniaGAEventLogger(getActivity().getApplication());

        // update all with new list
        Observer<List<Report>> reportListObserver = reports -> {
            // update all reports
            if(reports != null) {
                // A null list is ignored. Every report whose type equals this screen's type is
                // passed to the adapter in list order, together with that report's own
                // expandedInfo.
                for (Report report : reports) {
                    // check if is the current report type
                    if (report.type == reportType) {
                        // update adapter with new report
                        reportsAdapter.update(report.expandedInfo, reportType);
                    }
                }
            }
        };
        // This observer is bound to the view lifecycle, so a view rebuilt from the back stack
        // registers one in place of the last view's.
        reportsViewModel.getReports().observe(getViewLifecycleOwner(), reportListObserver);

        // global filter button
        globalFilterButton.setOnClickListener(globalFilterClick -> {
            // The global filter list gets this fragment as its listener, so a row tap comes back
            // to onListFragmentInteraction.
            GlobalFilterFragment filterListViewFragment = GlobalFilterFragment.newInstance(this);

            // call the global filter list view
            FragmentTransaction nextTransaction = fragmentManager.beginTransaction();
            nextTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            nextTransaction
                    .add(android.R.id.content, filterListViewFragment)
                    .addToBackStack(null)
                    .commit();
        });

        // group filter button
        groupFilterButton.setOnClickListener(groupButton -> {
            // The group chip skips the global filter list and opens the group selection screen
            // directly.
            GroupFilterListViewFragment groupListViewFragment = GroupFilterListViewFragment.newInstance(this);

            // call the group filter list view
            FragmentTransaction nextTransaction = fragmentManager.beginTransaction();
            nextTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            nextTransaction
                    .add(android.R.id.content, groupListViewFragment)
                    .addToBackStack(null)
                    .commit();
        });

        // date range filter button
        dateRangeFilterButton.setOnClickListener(dateButton -> {
            // The date chip opens the date option list directly. The chosen option comes back
            // through onDateListViewItemSelectedListener.
            DateListViewFragment dateListViewFragment = DateListViewFragment.newInstance(this);

            // call the date filter list view
            FragmentTransaction nextTransaction = fragmentManager.beginTransaction();
            nextTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            nextTransaction
                    .add(android.R.id.content, dateListViewFragment)
                    .addToBackStack(null)
                    .commit();
        });

        trackerFilterButton.setOnClickListener(trackerButton -> {
            // The tracker chip opens the tracker selection list directly. The chosen trackers come
            // back through onTrackerFilterItemSelectedListener.
            TrackerFilterListViewFragment trackerListViewFragment = TrackerFilterListViewFragment.newInstance(this);

            // call the tracker filter list view
            FragmentTransaction nextTransaction = fragmentManager.beginTransaction();
            nextTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            nextTransaction
                    .add(android.R.id.content, trackerListViewFragment)
                    .addToBackStack(null)
                    .commit();
        });

        // sort filter button - toggles between App Driver and Vehicle
        sortFilterButton.setOnClickListener(sortClick -> {
            // Only flips the state here. The sort observer registered in onCreateView does the
            // re-sort and updates the label.
            reportsViewModel.flipSortState();
        });

        // get the preset listener
        Observer<GlobalFilterPreset> presetChange = preset -> {
            // check if there is a current preset
            Long start;
            // Start and end hold epoch milliseconds taken from Date.getTime() or from the preset's
            // date filter.
            Long end;
            List<Long> groupIds = new ArrayList<>();
            List<Long> trackerIds = new ArrayList<>();
            // No step below fills driverIds, so it is always sent to fetchReports empty.
            List<Long> driverIds = new ArrayList<>();

            // default to last 30 days
            start = TimeUtil.getStartDate(30).getTime();
            end = TimeUtil.getTodayEndDate().getTime();

            // parse the first filter - the rest will come from the preset.
            if(preset != null) {
                // 1.  DATE FILTER
                start = preset.dateFilter.getStartDateMillis();
                end = preset.dateFilter.getEndDateMillis();

                // 2.  TRACKER FILTER
                trackerIds = preset.trackerFilter.getSelectedTrackersDriverLongIds();

                // 3.  GROUP FILTER
                groupIds = preset.groupFilter.selectedGroupIds;

                // update the view
                String newGroupTitle = preset.groupFilter.getQuickFilterTitle();

                // modify ui
                boolean quickFilterGroupIsAllValue = newGroupTitle.equals("All");
                groupFilterSelectedValueTextView.setText(newGroupTitle);

                // -- DATE RANGE
                boolean quickFilterDateIsLast30Days = false;
                // The date chip counts as default only for the Last_30_Days option, matching the
                // fallback range used for a null preset.
                if(preset.dateFilter.selectedOption == DateFilterOptions.DATE_RANGE_OPTION.Last_30_Days) {
                    quickFilterDateIsLast30Days = true;
                }
                dateRangeFilterSelectedValueTextView.setText(preset.dateFilter.getQuickFilterTitle());

                // log selection
                logger.logReportFilterChange(reportType, preset.dateFilter.selectedOption);

                // -- TRACKERS
                String filteredTrackersLabel = preset.trackerFilter.getQuickFilterTitle();
                // Like the group chip, the tracker chip counts as default only when its title is
                // exactly "All".
                boolean quickFilterTrackersIsAllValue = filteredTrackersLabel.equals("All");
                trackerFilterSelectedValueTextView.setText(filteredTrackersLabel);

                // update the colors of the boxes
                colorQuickFilter(quickFilterGroupIsAllValue, groupFilterBackgroundView, groupFilterIconImageView, groupFilterSelectedValueTextView, groupFilterTitleTextView);
                colorQuickFilter(quickFilterTrackersIsAllValue, trackerFilterBackgroundView, trackerFilterIconImageView, trackerFilterSelectedValueTextView, trackerFilterTitleTextView);
                colorQuickFilter(quickFilterDateIsLast30Days, dateRangeFilterBackgroundView, dateRangeIconImageView, dateRangeFilterSelectedValueTextView, dateRangeFilterTitleTextView);

                // check if global filter is set to all values - if so, we don't need to give it the green icon
                if(quickFilterGroupIsAllValue && quickFilterTrackersIsAllValue && quickFilterDateIsLast30Days) {
                    globalFilterButton.setSelected(false);
                } else {
                    // we know to show the green background
                    globalFilterButton.setSelected(true);
                }
            }

            // filter report - checking the date range is set before fetching
            if(start != 0 && end !=0) {
                reportsViewModel.fetchReports(getContext(), start, end, groupIds, trackerIds, driverIds);
            }
        };
        // Bound to the view lifecycle like the report observer, so the fetch stops when the view
        // is destroyed and restarts for a rebuilt view.
        globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(getViewLifecycleOwner(), presetChange);
    }

    @Override
    public void onPresetItemSelectedListener(GlobalFilterPreset item) {
        // Each filter screen callback only forwards its selection to GlobalFilterViewModel. Any
        // reload comes from the preset observer above, not from these methods.
        globalFilterViewModel.selectNewPreset(item);
    }

    @Override
    public void onDateListViewItemSelectedListener(DateFilterOptions.DATE_RANGE_OPTION dateOption) {
        // Forwards only the chosen date option. The start and end millis are read later from the
        // preset's dateFilter.
        globalFilterViewModel.updateDateSelected(dateOption);
    }

    @Override
    public void onTrackerFilterItemSelectedListener(List<Tracker> trackerItem) {
        // Forwards the chosen Tracker objects. The ids used for fetching come from
        // trackerFilter.getSelectedTrackersDriverLongIds in the preset observer.
        globalFilterViewModel.updateTrackerSelectedOptions(trackerItem);
    }

    @Override
    public void onGroupItemSelectedListener(List<Long> items) {
        // Forwards the chosen group ids, which the preset observer later reads from
        // groupFilter.selectedGroupIds.
        globalFilterViewModel.updateGroupSelectedOptions(items);
    }

    @Override
    public void onTrackerStatusSelectedListener(ArrayList<String> selected) {
        // Tracker status selections are stored in the view model, but the preset observer here
        // does not read them when fetching.
        globalFilterViewModel.updateTrackerStatusSelectedOptions(selected);
    }

    @Override
    public void onTrackerTypeSelectedListener(ArrayList<String> selected) {
        // Device type selections are forwarded in the same way and are likewise not read by the
        // preset observer when fetching.
        globalFilterViewModel.updateDeviceTypeSelectedOptions(selected);
    }

    @Override
    public void onAlertTypeSelectedListener(List<AlertType> alertType) {
        // Alert type selections are forwarded to the view model, and the preset observer does not
        // pass them to fetchReports.
        globalFilterViewModel.updateAlertsSelectedOptions(alertType);
    }

    /**
     * Listener on ReportTrackerAdapter
     */
    // The user has clicked or there is another interaction.  We will pop up the details page with either:
    // 1. Miles
    // 2. Stops
    // 3. Idling
    // 4. Safety
    @Override
    public void onReportTrackerSelected(AggregatedDriverActivitySummary aggregatedDriverActivitySummary, Report.ReportType type) {
        // Detail screens are added into the view with id all_reports_root_view, unlike the filter
        // screens, which go over android.R.id.content. Back pops them from the same activity back
        // stack.
        FragmentTransaction nextTransaction = fragmentManager.beginTransaction();
        nextTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // The display name is computed once and passed with the driver id to whichever detail
        // fragment the switch picks.
        String displayString = aggregatedDriverActivitySummary.getNameForDisplay(getActivity().getApplication());

        // switch depending on the report type
        switch (type) {
            // A type not listed here, Usage_Hours included, commits nothing. Asset rows reach
            // onReportAssetSelected instead.
            case Miles:
                nextTransaction
                        .add(R.id.all_reports_root_view, TripMilesReportFragment.newInstance(displayString, aggregatedDriverActivitySummary.getDriverId(), type))
                        .addToBackStack(null)
                        .commit();
                break;
            case Stops:
                nextTransaction
                        .add(R.id.all_reports_root_view, TripStopReportFragment.newInstance(displayString, aggregatedDriverActivitySummary.getDriverId(), type))
                        .addToBackStack(null)
                        .commit();
                break;
            case Idling:
                nextTransaction
                        .add(R.id.all_reports_root_view, TripIdlingReportFragment.newInstance(displayString, aggregatedDriverActivitySummary.getDriverId(), type))
                        .addToBackStack(null)
                        .commit();
                break;
            case Safety:
                nextTransaction
                        .add(R.id.all_reports_root_view, TripSafetyReportFragment.newInstance(displayString, aggregatedDriverActivitySummary.getDriverId(), type))
                        .addToBackStack(null)
                        .commit();
                break;
        }
    }

    @Override
    public void onReportAssetSelected(AggregatedAssetTrackerDriverSummary assetTrackerDriverSummary, Report.ReportType type) {
        // show the usage hours details for the asset
        FragmentTransaction nextTransaction = fragmentManager.beginTransaction();
        // Always opens the usage hours detail screen, passing the whole asset summary and the
        // given type through unchanged.
        nextTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        nextTransaction
                .add(R.id.all_reports_root_view, TripUsageHoursReportFragment.newInstance(assetTrackerDriverSummary, type))
                .addToBackStack(null)
                .commit();
    }
}
