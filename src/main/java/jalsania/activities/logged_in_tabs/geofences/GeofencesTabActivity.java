/*
 * Shows the geofence tab, which has two lists: geofences grouped by the group adapter, and
 * geofence activity filtered by the global filter. onCreate binds views and builds both
 * RecyclerViews with adapters kept in the view model. It wires the quick-filter pills to open
 * selection fragments. It replaces the view model's activity LiveData with a switchMap over the
 * selected preset, which relabels and recolours the pills and runs the query. Fragment callbacks
 * pass each selection to the shared globalFilterViewModel, whose preset change drives that
 * switchMap again. The tab listener toggles which list, filter bar and empty text show, and a
 * refresh is requested on each resume.
 */
package jalsania.activities.logged_in_tabs.geofences;

import jalsania.activities.global_filter.GlobalFilterFragment;
import jalsania.activities.global_filter.alert_type_fragment.AlertTypeListViewFragment;
import jalsania.activities.global_filter.date_selection_fragment.DateListViewFragment;
import jalsania.activities.global_filter.group_selection_fragment.GroupFilterListViewFragment;
import jalsania.activities.global_filter.preset_selection_fragment.PresetListViewFragment;
import jalsania.activities.global_filter.tracker_selection_fragment.TrackerFilterListViewFragment;
import jalsania.activities.global_filter.tracker_status_selection_fragment.TrackerStatusFragment;
import jalsania.activities.global_filter.tracker_type_fragment.TrackerTypeFragment;
import jalsania.activities.global_filter.view_model.GlobalFilterRow;
import jalsania.activities.logged_in_tabs._tab_generic.TabActivity;
import jalsania.activities.logged_in_tabs.geofences.model.TrackerGeofenceVisits;
import jalsania.activities.logged_in_tabs.geofences.new_geofence.NewGeofenceActivity;
import jalsania.activities.logged_in_tabs.geofences.tracker_geofence_activity.TrackerGeofenceVisitsActivity;
import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.GeofenceDefinitionActivity;
import jalsania.database.UserRole;
import jalsania.database.entities.geofences.Geofence;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.database.entities.global_filter_preset.fields.AlertType;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilterOptions;
import jalsania.database.entities.trackers.Tracker;
import jalsania.repositories.LinxupRepo;
import jalsania.repositories.UserCredentialRepo;
import jalsania.util.TimeUtil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class GeofencesTabActivity extends TabActivity
        implements GeofenceSelectedCallback,
        TrackerGroupSelectedListener,
        GlobalFilterFragment.OnListFragmentInteractionListener,
        PresetListViewFragment.OnPresetItemSelectedListener,
        DateListViewFragment.OnDateListViewItemSelectedListener,
        TrackerFilterListViewFragment.OnTrackerFilterItemSelectedListener,
        TrackerStatusFragment.OnTrackerStatusSelectedListener, TrackerTypeFragment.OnTrackerTypeSelectedListener, GroupFilterListViewFragment.OnGroupItemSelectedListener
                            , AlertTypeListViewFragment.OnAlertTypeSelectedListener {
    /**
     * Obtained from ViewModelProviders in onCreate, so adapters, sort order and tab index outlive
     * a configuration change.
     */
    private GeofenceTabViewModel vm;

    private FragmentManager fragmentManager;

    private FloatingActionButton globalFilterButton;
    private ConstraintLayout filterBar;
    private FrameLayout trackerFilterButton;
    private ImageView trackerFilterIconImageView;
    private TextView trackerFilterSelectedValueTextView;
    private TextView trackerFilterTitleTextView;
    private FrameLayout trackerFilterBackgroundView;
    private TextView groupFilterTitleTextView;
    private FrameLayout groupFilterBackgroundView;
    private TextView groupFilterSelectedValueTextView;
    private ImageView groupFilterIconImageView;
    private FrameLayout groupFilterButton;
    private FrameLayout dateRangeFilterBackgroundView;
    private FrameLayout dateRangeFilterButton;
    private ImageView dateRangeIconImageView;
    private TextView dateRangeFilterSelectedValueTextView;
    private TextView dateRangeFilterTitleTextView;

    /**
     * Read for the logged-in role, which decides whether the new-geofence button may show.
     */
    private UserCredentialRepo userRepo;

    /**
     * Must run after super.onCreate, which is expected to set the layout from
     * contentViewLayoutResourceId; before that, findViewById finds nothing.
     */
    private void setBindings() {
        globalFilterButton = findViewById(R.id.global_filter_button);

        filterBar = findViewById(R.id.filter_bar);

        trackerFilterIconImageView = findViewById(R.id.tracker_quick_filter_icon);
        trackerFilterSelectedValueTextView = findViewById(R.id.tracker_quick_filter_selected_value);
        trackerFilterTitleTextView = findViewById(R.id.tracker_quick_filter_title);
        trackerFilterBackgroundView = findViewById(R.id.tracker_quick_filter_background_view);
        trackerFilterButton = findViewById(R.id.tracker_quick_filter_button);

        groupFilterTitleTextView = findViewById(R.id.group_quick_filter_title);
        groupFilterBackgroundView = findViewById(R.id.group_quick_filter_background_view);
        groupFilterSelectedValueTextView = findViewById(R.id.group_quick_filter_selected_number);
        groupFilterIconImageView = findViewById(R.id.group_quick_filter_icon);
        groupFilterButton = findViewById(R.id.group_quick_filter_button);

        dateRangeFilterBackgroundView = findViewById(R.id.date_range_quick_filter_background_view);
        dateRangeFilterButton = findViewById(R.id.date_range_quick_filter_button);
        dateRangeIconImageView = findViewById(R.id.date_range_quick_filter_icon);
        dateRangeFilterSelectedValueTextView = findViewById(R.id.date_quick_filter_selected_date);
        dateRangeFilterTitleTextView = findViewById(R.id.date_range_quick_filter_title);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBindings();

        vm = ViewModelProviders.of(this).get(GeofenceTabViewModel.class);
        userRepo = UserCredentialRepo.getInstance(getApplication());

        FloatingActionButton newGeofenceButton = findViewById(R.id.new_geofence_button);
        // Drivers and Limited users cannot create geofences; every other role sees the button on
        // the list tab.
        if(userRepo.getLoggedInUserRole() == UserRole.Driver || userRepo.getLoggedInUserRole() == UserRole.Limited) {
            newGeofenceButton.setVisibility(View.GONE);
        }
        else {
            newGeofenceButton.setVisibility(View.VISIBLE);
        }

        newGeofenceButton.setOnClickListener(view -> {
            Intent intent = new Intent(GeofencesTabActivity.this, NewGeofenceActivity.class);
            // Group names come from the group adapter and are sent under the key "geofence_names",
            // which the new-geofence screen must read with the same key.
            intent.putStringArrayListExtra("geofence_names", vm.getGeofenceGroupAdapter().getGroupNames());
            startActivity(intent);
        });

        RecyclerView geofenceListRecyclerView = findViewById(R.id.geofence_list_recycler_view);
        geofenceListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // One divider instance is added to both lists, so both draw the same divider drawable.
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        geofenceListRecyclerView.addItemDecoration(decoration);

        RecyclerView geofenceActivityRecyclerView = findViewById(R.id.geofence_activity_recycler_view);
        geofenceActivityRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        geofenceActivityRecyclerView.addItemDecoration(decoration);

        // The adapters are created here and stored in the view model; the observers and click
        // handlers below reach them through the view model.
        vm.setGeofenceGroupAdapter(new TrackerGeofenceGroupAdapter(this, this));
        vm.setGeofenceActivitiesAdapter(new TrackerGeofenceVisitsAdapter(this));

        geofenceListRecyclerView.setAdapter(vm.getGeofenceGroupAdapter());
        geofenceActivityRecyclerView.setAdapter(vm.getGeofenceActivitiesAdapter());


        TabLayout tabLayout = findViewById(R.id.tabs);

        ProgressBar progressBar = findViewById(R.id.progress_bar);


        // The observer is bound to this activity's lifecycle. Each non-null list is handed to the
        // group adapter together with the progress bar.
        vm.getGeofences().observe(this, geofences -> {

            if(geofences != null) {
                vm.getGeofenceGroupAdapter().setGeofences(geofences, progressBar);
            }
        });


        // Stored in a field because every pill handler and onListFragmentInteraction builds
        // transactions from it.
        fragmentManager = getSupportFragmentManager();

        // Global filter stuff
        FloatingActionButton globalFilterButton = findViewById(R.id.global_filter_button);

        // Opens the full filter list over the whole content view. Rows chosen there come back
        // through onListFragmentInteraction.
        globalFilterButton.setOnClickListener(filterButton -> {
            GlobalFilterFragment filterFragment = GlobalFilterFragment.newInstance(this);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The back stack entry lets the Back button remove the overlay fragment instead of
            // closing the activity.
            ft.add(android.R.id.content, filterFragment).addToBackStack(null).commit();
        });

        // Define the group filter pills in the layout
        FrameLayout groupFilterBackgroundView = findViewById(R.id.group_quick_filter_background_view);
        TextView groupFilterSelectedValueTextView = findViewById(R.id.group_quick_filter_selected_number);
        ImageView groupFilterIconImageView = findViewById(R.id.group_quick_filter_icon);
        FrameLayout groupFilterButtonWrapper = findViewById(R.id.group_quick_filter_button);
        // Passing this as the listener routes the chosen group ids to onGroupItemSelectedListener.
        groupFilterButtonWrapper.setOnClickListener(filterButton -> {
            GroupFilterListViewFragment filterFragment = GroupFilterListViewFragment.newInstance(this);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.add(android.R.id.content, filterFragment).addToBackStack(null).commit();
        });
        TextView groupFilterTitleTextView = findViewById(R.id.group_quick_filter_title);

        // date range quick filter buttons
        FrameLayout dateRangeFilterBackgroundView = findViewById(R.id.date_range_quick_filter_background_view);
        FrameLayout dateRangeFilterButtonWrapper = findViewById(R.id.date_range_quick_filter_button);
        // Date choices come back through onDateListViewItemSelectedListener.
        dateRangeFilterButtonWrapper.setOnClickListener(filterButton -> {
            DateListViewFragment filterFragment = DateListViewFragment.newInstance(this);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.add(android.R.id.content, filterFragment).addToBackStack(null).commit();
        });
        ImageView dateRangeIconImageView = findViewById(R.id.date_range_quick_filter_icon);
        TextView dateRangeFilterSelectedValueTextView = findViewById(R.id.date_quick_filter_selected_date);
        TextView dateRangeFilterTitleTextView = findViewById(R.id.date_range_quick_filter_title);

        // tracker filter
        FrameLayout trackerFilterBackgroundView = findViewById(R.id.tracker_quick_filter_background_view);
        FrameLayout trackerFilterButtonWrapper = findViewById(R.id.tracker_quick_filter_button);
        // Tracker choices come back through onTrackerFilterItemSelectedListener.
        trackerFilterButtonWrapper.setOnClickListener(filterButton -> {
            TrackerFilterListViewFragment filterFragment = TrackerFilterListViewFragment.newInstance(this);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.add(android.R.id.content, filterFragment).addToBackStack(null).commit();
        });
        ImageView trackerFilterIconImageView = findViewById(R.id.tracker_quick_filter_icon);
        TextView trackerFilterSelectedValueTextView = findViewById(R.id.tracker_quick_filter_selected_value);
        TextView trackerFilterTitleTextView = findViewById(R.id.tracker_quick_filter_title);

        FrameLayout sortFilterButton = findViewById(R.id.sort_filter_button);
        // The view model flips the direction and re-selects the stored preset so the switchMap
        // below queries again; with no stored preset, only the direction changes.
        sortFilterButton.setOnClickListener(e -> {
            vm.flipAlphabeticSort(globalFilterViewModel);
        });

        // Must be assigned before the observe call below, because observe attaches to whatever
        // LiveData the field holds at that moment. Each new preset from the global filter runs
        // this function, and the switchMap forwards only the latest query's results.
        vm.geofenceActivities = Transformations.switchMap(globalFilterViewModel.getCurrentlySelectedPresetFilter(), preset -> {

            List<Long> trackerDriverIds = new ArrayList<>();
            // Defaults used when the preset is null: a 30-day window ending at the end of today,
            // and an empty tracker id list.
            Long startDate = TimeUtil.getStartDate(30).getTime();
            Long endDate = TimeUtil.getTodayEndDate().getTime();

            if (preset != null) {

                startDate = preset.dateFilter.getStartDateMillis();
                endDate = preset.dateFilter.getEndDateMillis();

                // A preset replaces all three defaults, so its own date range and selected driver
                // ids decide the query.
                trackerDriverIds = preset.trackerFilter.getSelectedTrackersDriverIds();

                // Switch out the lable of the Quick-filter buttons
                boolean filterIsLast30Days = preset.dateFilter.selectedOption == DateFilterOptions.DATE_RANGE_OPTION.Last_30_Days;
                dateRangeFilterSelectedValueTextView.setText(preset.dateFilter.getQuickFilterTitle());

                String groupQuickFilter =  preset.groupFilter.getQuickFilterTitle();
                // A group or tracker pill counts as default only when its title is exactly "All".
                boolean isAllGroups = groupQuickFilter.equals("All");
                groupFilterSelectedValueTextView.setText(groupQuickFilter);

                String trackerQuickFilter =  preset.trackerFilter.getQuickFilterTitle();
                boolean isAllTrackers = trackerQuickFilter.equals("All");
                trackerFilterSelectedValueTextView.setText(trackerQuickFilter);

                //Color the quickfilter buttons based on defaults
                colorQuickFilter(isAllGroups, groupFilterBackgroundView, groupFilterIconImageView, groupFilterSelectedValueTextView, groupFilterTitleTextView);
                colorQuickFilter(isAllTrackers, trackerFilterBackgroundView, trackerFilterIconImageView, trackerFilterSelectedValueTextView, trackerFilterTitleTextView);
                colorQuickFilter(filterIsLast30Days, dateRangeFilterBackgroundView, dateRangeIconImageView, dateRangeFilterSelectedValueTextView, dateRangeFilterTitleTextView);

                // The global filter button is highlighted when any pill is non-default. For
                // example, with groups "All", trackers "All" and a date option other than Last 30
                // Days, the expression is !(true && true && false), so the button is selected.
                globalFilterButton.setSelected(!(isAllGroups && isAllTrackers && filterIsLast30Days));
            }

            // A zero start or end date yields a LiveData that never emits, so no query runs and
            // the observer below is not called for this preset.
            if (startDate == 0L || endDate == 0L) {
                return new MutableLiveData<>();
            } else
                return vm.queryGeofenceActivities(preset, startDate, endDate, trackerDriverIds);

        });

        TextView emptyTextView = findViewById(R.id.empty_textview);


        // Receives results of whichever query the latest preset started. The empty text shows only
        // on the activity tab (position 1).
        vm.geofenceActivities.observe(this, geofenceActivities -> {

                    if (geofenceActivities != null) {

                        // An empty result hides the empty text while the list tab is showing and
                        // shows it on the activity tab. Either way, the adapter gets the list and
                        // the progress bar is hidden.
                        if (geofenceActivities.isEmpty() && tabLayout.getSelectedTabPosition() == 1)
                            emptyTextView.setVisibility(View.VISIBLE);
                        else
                            emptyTextView.setVisibility(View.GONE);

                        vm.getGeofenceActivitiesAdapter().setGeofenceActivities(geofenceActivities);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // A null result leaves the adapter and progress bar untouched and only
                        // updates the empty text.
                        if (tabLayout.getSelectedTabPosition() == 1)
                            emptyTextView.setVisibility(View.VISIBLE);
                        else
                            emptyTextView.setVisibility(View.GONE);

                    }
                }
        );


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Saving the position in the view model lets the closing selectTab call restore
                // this tab after recreation.
                vm.currentlySelectedTabIndex = tab.getPosition();
                switch (tab.getPosition()) {
                    case 0:
                        // Uses the same role rule as onCreate, because tab 1 always hides the
                        // button and returning here must restore it.
                        if(userRepo.getLoggedInUserRole() == UserRole.Driver || userRepo.getLoggedInUserRole() == UserRole.Limited) {
                            newGeofenceButton.setVisibility(View.GONE);
                        }
                        else {
                            newGeofenceButton.setVisibility(View.VISIBLE);
                        }

                        geofenceListRecyclerView.setVisibility(View.VISIBLE);
                        geofenceActivityRecyclerView.setVisibility(View.GONE);

                        // The filter bar holds the quick filters, which affect only the activity
                        // list, so it is hidden on the list tab.
                        filterBar.setVisibility(View.GONE);
                        emptyTextView.setVisibility(View.GONE);
                        break;
                    case 1:
                        newGeofenceButton.setVisibility(View.GONE);

                        filterBar.setVisibility(View.VISIBLE);

                        geofenceActivityRecyclerView.setVisibility(View.VISIBLE);
                        geofenceListRecyclerView.setVisibility(View.GONE);
                        // The adapter's item count decides the empty text here, since no new
                        // result arrives when only the tab changes.
                        emptyTextView.setVisibility(vm.getGeofenceActivitiesAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting rebuilds the tab's views. This also covers the selectTab call below
                // when the saved tab is already selected, which reports a reselect rather than a
                // select.
                onTabSelected(tab);
            }
        });
        // Runs after the listener is added so the saved tab's visibility setup is applied. On
        // first creation the index is 0.
        tabLayout.selectTab(tabLayout.getTabAt(vm.currentlySelectedTabIndex));

    }

    /**
     * filterDisabled means the filter is at its default. For example, true leaves the background
     * unselected and paints the label, title and icon with quick_filter_foreground_color; false
     * selects the background and paints them white.
     */
    private void colorQuickFilter(Boolean filterDisabled, FrameLayout buttonBackgroundView, ImageView iconImageView, TextView selectedNumberLabel, TextView buttonTitle) {
        int foregroundColor = ContextCompat.getColor(this, R.color.white);
        int unselectedColor = ContextCompat.getColor(this, R.color.quick_filter_foreground_color);

        buttonBackgroundView.setSelected(!filterDisabled);
        if (filterDisabled) {
            selectedNumberLabel.setTextColor(unselectedColor);
            buttonTitle.setTextColor(unselectedColor);
            iconImageView.setColorFilter(unselectedColor);
        } else {
            selectedNumberLabel.setTextColor(foregroundColor);
            buttonTitle.setTextColor(foregroundColor);
            iconImageView.setColorFilter(foregroundColor);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Asks the repository to fetch and store geofences and activities on every resume. The
        // geofence observer in onCreate then passes any updated list to the group adapter.
        LinxupRepo.getInstance(getApplication()).fetchAndStoreGeofencesAndActivities(false);
    }

    @Override
    public void geofenceSelected(Geofence geofence) {
        Intent intent = new Intent(this, GeofenceDefinitionActivity.class);
        intent.putExtra("geofence", geofence);
        // The group names let the definition screen read existing groups, sent under the key
        // "geofence_group_names".
        intent.putStringArrayListExtra("geofence_group_names", vm.getGeofenceGroupAdapter().getGroupNames());
        startActivity(intent);
    }

    @Override
    public void trackerVisitsSelected(TrackerGeofenceVisits trackerGeofenceVisits) {
        Intent intent = new Intent(this, TrackerGeofenceVisitsActivity.class);
        // The keys "driverId" and "trackerName" must match what the visits screen reads.
        intent.putExtra("driverId", trackerGeofenceVisits.getDriverId());
        intent.putExtra("trackerName", trackerGeofenceVisits.getTrackerName());
        startActivity(intent);
    }


    @Override
    public int contentViewLayoutResourceId() {
        return R.layout.activity_geofences_tab;
    }


    @Override
    public int navigationMenuItemId() {
        return R.id.tab_geofences;
    }

    /**
     * Called from the full filter list. One transaction is started, and the branch for the row's
     * filter type adds and commits the matching fragment with a back stack entry. A type with no
     * case leaves the transaction uncommitted, so nothing is shown.
     */
    @Override
    public void onListFragmentInteraction(GlobalFilterRow item) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        switch (item.globalFilter.getFilterType()) {
            case PRESETS:
                PresetListViewFragment filterFragment = PresetListViewFragment.newInstance(this);
                ft.add(android.R.id.content, filterFragment).addToBackStack(null).commit();

                break;
            case DATE_RANGE:
                DateListViewFragment filterDateFragment = DateListViewFragment.newInstance(this);
                ft.add(android.R.id.content, filterDateFragment).addToBackStack(null).commit();
                break;

            case TRACKERS:
                TrackerFilterListViewFragment filterTrackersFragment = TrackerFilterListViewFragment.newInstance(this);
                ft.add(android.R.id.content, filterTrackersFragment).addToBackStack(null).commit();
                break;

            case GROUPS:
                GroupFilterListViewFragment filterGroupsFragment = GroupFilterListViewFragment.newInstance(this);
                ft.add(android.R.id.content, filterGroupsFragment).addToBackStack(null).commit();
                break;

            case TRACKER_TYPES:
                TrackerTypeFragment filterTrackerTypeFragment = TrackerTypeFragment.newInstance(this);
                ft.add(android.R.id.content, filterTrackerTypeFragment).addToBackStack(null).commit();
                break;
            case TRACKER_STATUS:
                TrackerStatusFragment filterTrackerStatusFragment = TrackerStatusFragment.newInstance(this);
                ft.add(android.R.id.content, filterTrackerStatusFragment).addToBackStack(null).commit();
                break;
            case ALERT_TYPE:
                AlertTypeListViewFragment filterAlertFragment = AlertTypeListViewFragment.newInstance(this);
                ft.add(android.R.id.content, filterAlertFragment).addToBackStack(null).commit();
            default:
                break;

        }
    }

    @Override
    public void onPresetItemSelectedListener(GlobalFilterPreset newlySelectedPreset) {
        // Choosing a preset changes the selected preset in the shared global filter view model,
        // and the switchMap in onCreate reruns the query.
        globalFilterViewModel.selectNewPreset(newlySelectedPreset);
    }

    // handles switching between date range filters
    @Override
    public void onDateListViewItemSelectedListener(DateFilterOptions.DATE_RANGE_OPTION newlySelectedDateOption) {
        // The remaining callbacks pass each selection into the shared global filter view model,
        // which is not declared in this class.
        globalFilterViewModel.updateDateSelected(newlySelectedDateOption);
    }

    @Override
    public void onTrackerFilterItemSelectedListener(List<Tracker> selectedTrackers) { globalFilterViewModel.updateTrackerSelectedOptions(selectedTrackers);}

    @Override
    public void onGroupItemSelectedListener(List<Long> selectedGroupIds ) {
        globalFilterViewModel.updateGroupSelectedOptions(selectedGroupIds);
    }

    @Override
    public void onTrackerStatusSelectedListener(ArrayList<String> selectedStatuses) { globalFilterViewModel.updateTrackerStatusSelectedOptions(selectedStatuses); }

    @Override
    public void onTrackerTypeSelectedListener(ArrayList<String> selectedDeviceTypes) { globalFilterViewModel.updateDeviceTypeSelectedOptions(selectedDeviceTypes); }

    @Override
    public void onAlertTypeSelectedListener(List<AlertType> selectedAlertTypes) {
        globalFilterViewModel.updateAlertsSelectedOptions(selectedAlertTypes);
    }
}
