/*
 * Shows the idle-time report for one tracker in a map drawer, listing idling legs for a date range
 * and drawing the chosen leg on the map. onCreateView binds the views and gives the
 * fragment-scoped report view model the activity's map. onViewCreated then reads the driver id and
 * tracker name from the navigation arguments. The activity-scoped global filter supplies the date
 * range: each emission of its current preset triggers a fetch, and the report LiveData then fills
 * the list and draws the first leg. Tapping a leg or choosing a date option goes back through the
 * same view models, and leaving the drawer sets the shared map state to TRACKERS.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.reports;

import jalsania.activities.global_filter.date_selection_fragment.DateListViewFragment;
import jalsania.activities.logged_in_tabs._tab_generic.GlobalFilterViewModel;
import jalsania.activities.logged_in_tabs.map.MapMode;
import jalsania.activities.logged_in_tabs.map.MapStateViewModel;
import jalsania.activities.logged_in_tabs.map.MapTabActivity;
import jalsania.activities.logged_in_tabs.reports.trip_report.idling.IdlingLeg;
import jalsania.activities.logged_in_tabs.reports.trip_report.idling.TripIdlingReportAdapter;
import jalsania.activities.logged_in_tabs.reports.trip_report.idling.TripIdlingReportViewModel;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilterOptions;
import jalsania.util.MapUtil;
import jalsania.util.TimeUtil;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;

import java.util.List;

public class IdleTripReportDrawerFragment extends Fragment implements TripIdlingReportAdapter.IdlingSelectedTripLegListener, DateListViewFragment.OnDateListViewItemSelectedListener {

    private MapStateViewModel mapStateViewModel;
    private GlobalFilterViewModel globalFilterViewModel;
    private TripIdlingReportViewModel tripIdlingReportViewModel;

    private NavController navController;

    private RecyclerView tripRecyclerView;
    private ImageButton backButton;
    private TextView emptyListTextView, trackerNameTextView;
    private FrameLayout dateRangeFilterButton, dateRangeFilterBackgroundView;
    private TextView dateRangeFilterSelectedValueTextView, dateRangeFilterTitleTextView;
    private ImageView dateRangeIconImageView;

    private ProgressBar progressBar;

    /**
     * Both are set from the navigation arguments in onViewCreated before setObservers runs, so the
     * filter observer fetches with this drawer's driver.
     */
    private String trackerName;
    private long driverId;

    public static IdleTripReportDrawerFragment newInstance() {
        return new IdleTripReportDrawerFragment();
    }

    @Override
    public void onConfigurationChanged(@androidx.annotation.NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The cast requires the host activity to be a MapTabActivity; the padding is recomputed
        // for the new configuration with the drawer still open.
        MapUtil.updateMapPadding(getActivity(), ((MapTabActivity) requireActivity()).map, true);

        Handler handler = new Handler();
        // The view model is given the activity's current map before the delayed redraw, which then
        // draws on that map.
        tripIdlingReportViewModel.map = ((MapTabActivity) requireActivity()).map;
        // Redrawing is delayed 500 ms, presumably to give the map time to settle after the layout
        // change before the leg is redrawn. A drawer left in the meantime draws nothing over the
        // trackers.
        handler.postDelayed(() -> { if (isAdded()) tripIdlingReportViewModel.redrawCurrentlySelectedLeg(); }, 500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The report view model is scoped to this drawer, while the map state and global filter
        // view models are scoped to the activity, so the date range and map mode are shared with
        // the rest of the map tab.
        tripIdlingReportViewModel = ViewModelProviders.of(this).get(TripIdlingReportViewModel.class);
        mapStateViewModel = ViewModelProviders.of(getActivity()).get(MapStateViewModel.class);
        globalFilterViewModel = ViewModelProviders.of(getActivity()).get(GlobalFilterViewModel.class);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_idle_trip_report_drawer, container, false);
        setBindings(view);
        return view;
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both arguments are read before setObservers, because the filter observer and the tracker
        // name label use them as soon as they are registered.
        driverId = IdleTripReportDrawerFragmentArgs.fromBundle(getArguments()).getDriverId();
        trackerName = IdleTripReportDrawerFragmentArgs.fromBundle(getArguments()).getTrackerName();
        setObservers();
    }

    private void setBindings(View rootView) {
        // Looked up during binding so the back handlers registered later in setObservers can use
        // it.
        navController = NavHostFragment.findNavController(this);
        backButton = rootView.findViewById(R.id.back_button);
        trackerNameTextView = rootView.findViewById(R.id.tracker_name);
        progressBar = rootView.findViewById(R.id.loading_indicator);
        emptyListTextView = rootView.findViewById(R.id.empty_view_textview);
        dateRangeFilterBackgroundView = rootView.findViewById(R.id.date_range_quick_filter_background_view);
        dateRangeFilterButton = rootView.findViewById(R.id.date_range_quick_filter_button);
        dateRangeIconImageView = rootView.findViewById(R.id.date_range_quick_filter_icon);
        dateRangeFilterSelectedValueTextView = rootView.findViewById(R.id.date_quick_filter_selected_date);
        dateRangeFilterTitleTextView = rootView.findViewById(R.id.date_range_quick_filter_title);
        tripRecyclerView = rootView.findViewById(R.id.trip_report_listview);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.divider);
        if (divider != null) {
            dividerItemDecoration.setDrawable(divider);
        }

        tripRecyclerView.addItemDecoration(dividerItemDecoration);
        tripRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The snap helper ends a fling with the nearest row centred in the list.
        new LinearSnapHelper().attachToRecyclerView(tripRecyclerView);
        // Gives the view model the map before any result can arrive, since the report observer
        // draws the first leg on it.
        tripIdlingReportViewModel.map = ((MapTabActivity) getActivity()).map;
    }

    private void setObservers() {
        backButton.setOnClickListener(view -> {
            // The button and the system back both set the shared map state to TRACKERS before
            // navigating up, so the map state changes whichever way the drawer is closed.
            mapStateViewModel.setCurrentState(MapMode.MAP_STATE.TRACKERS);
            navController.navigateUp();
        });

        OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                mapStateViewModel.setCurrentState(MapMode.MAP_STATE.TRACKERS);
                navController.navigateUp();
            }
        };

        // Tied to the view lifecycle, so the callback is removed when the drawer's view is
        // destroyed and does not intercept back on other screens.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);

        trackerNameTextView.setText(trackerName);

        dateRangeFilterButton.setOnClickListener(dateButton -> {
            DateListViewFragment fragment = DateListViewFragment.newInstance(IdleTripReportDrawerFragment.this);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The date list is added over the whole window and put on the back stack; its own back
            // callback, added after this drawer's, makes back close it first. The choice comes
            // back through onDateListViewItemSelectedListener.
            fragmentTransaction.add(android.R.id.content, fragment)
                    .addToBackStack(null)
                    .commit();
        });

        //Fetch the report for the selected date range, defaulting to the last 30 days
        final Observer<GlobalFilterPreset> currentlySelectedFilterObserver = filter -> {
            Long startDate = TimeUtil.getStartDate(30).getTime();
            Long endDate = TimeUtil.getTodayEndDate().getTime();

            // A preset replaces the default with its own range and label, and the quick filter is
            // styled as the default only when its option is Last 30 Days.
            if (filter != null) {
                startDate = filter.dateFilter.getStartDateMillis();
                endDate = filter.dateFilter.getEndDateMillis();
                Boolean isLast30DaysSelected = filter.dateFilter.selectedOption == DateFilterOptions.DATE_RANGE_OPTION.Last_30_Days;
                dateRangeFilterSelectedValueTextView.setText(filter.dateFilter.getQuickFilterTitle());

                colorQuickFilter(isLast30DaysSelected, dateRangeFilterBackgroundView, dateRangeIconImageView,
                        dateRangeFilterSelectedValueTextView, dateRangeFilterTitleTextView);
            }

            // Runs on every emission, so each new preset refetches the report for the same driver.
            tripIdlingReportViewModel.fetchTripReport(getContext(), driverId, startDate, endDate);
        };
        globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(getViewLifecycleOwner(), currentlySelectedFilterObserver);

        //Populate the recyclerview
        final Observer<List<IdlingLeg>> tripReportsObserver = trips -> {
            // Any result hides the progress bar. An empty one clears the earlier rows and leg from
            // the list and the map, and shows the empty view and a toast.
            if (trips != null) {
                progressBar.setVisibility(View.GONE);
                emptyListTextView.setVisibility(trips.isEmpty() ? View.VISIBLE : View.GONE);
                if (trips.isEmpty()) {
                    Toast.makeText(getContext(), "This tracker has no report data with the current date range", Toast.LENGTH_SHORT).show();
                    tripRecyclerView.setAdapter(null);
                    tripIdlingReportViewModel.clearLeg();
                } else {
                    // A new adapter is built for each result with this fragment as its row
                    // listener, and the first leg is drawn straight away so the map matches the
                    // first row of the list.
                    tripRecyclerView.setAdapter(new TripIdlingReportAdapter(trips, this));
                    tripIdlingReportViewModel.map = ((MapTabActivity) requireActivity()).map;
                    tripIdlingReportViewModel.drawIdleEventOnMap(trips.get(0));
                }
            }
        };
        tripIdlingReportViewModel.getTripReports().observe(getViewLifecycleOwner(), tripReportsObserver);
    }

    /**
     * Here isAllSelected carries whether Last 30 Days is chosen. True leaves the background
     * unselected and puts the foreground color on the text and icon. False selects the background
     * and turns them white, marking a range other than the default.
     */
    private void colorQuickFilter(Boolean isAllSelected, FrameLayout buttonBackgroundView, ImageView filterIcon,
                                  TextView selectedValueTextView, TextView filterTitleView) {
        int foregroundColor = ContextCompat.getColor(getContext(), R.color.quick_filter_foreground_color);
        int white_color = ContextCompat.getColor(getContext(), R.color.white);

        buttonBackgroundView.setSelected(!isAllSelected);
        if (isAllSelected) {
            selectedValueTextView.setTextColor(foregroundColor);
            filterTitleView.setTextColor(foregroundColor);
            filterIcon.setColorFilter(foregroundColor);
        } else {
            selectedValueTextView.setTextColor(white_color);
            filterTitleView.setTextColor(white_color);
            filterIcon.setColorFilter(white_color);
        }
    }

    @Override
    public void onDateListViewItemSelectedListener(DateFilterOptions.DATE_RANGE_OPTION newlySelectedDateOption) {
        // Only updates the activity-scoped filter; the report is refetched by the filter observer
        // when the current preset emits, not here.
        globalFilterViewModel.updateDateSelected(newlySelectedDateOption);
    }

    @Override
    public void onTripLegSelected(IdlingLeg report) {
        // The map is reassigned before each draw so the view model draws on the map the activity
        // holds at the time of the tap.
        tripIdlingReportViewModel.map = ((MapTabActivity) requireActivity()).map;
        tripIdlingReportViewModel.drawIdleEventOnMap(report);
    }
}
