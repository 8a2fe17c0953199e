/*
 * Shows one driver's mileage trip report in a drawer over the map and draws the chosen trip on the
 * map owned by the activity. The driver id and tracker name come from the navigation arguments in
 * onViewCreated. The date range comes from the activity-scoped global filter, whose observer asks
 * the report view model to fetch trips. The report observer then fills the list and draws the
 * first trip. Picks made in the date overlay or on a list row come back through the two listener
 * methods, and both the back button and system back set the map state to TRACKERS before
 * navigating up.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.reports;

import jalsania.activities.global_filter.date_selection_fragment.DateListViewFragment;
import jalsania.activities.logged_in_tabs._tab_generic.GlobalFilterViewModel;
import jalsania.activities.logged_in_tabs.map.MapMode;
import jalsania.activities.logged_in_tabs.map.MapStateViewModel;
import jalsania.activities.logged_in_tabs.map.MapTabActivity;
import jalsania.activities.logged_in_tabs.reports.trip_report.miles.TripMilesReportAdapter;
import jalsania.activities.logged_in_tabs.reports.trip_report.miles.TripMilesReportViewModel;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilterOptions;
import jalsania.util.MapUtil;
import jalsania.util.TimeUtil;
import jalsania.webservice._old_services.models.reports.AdvancedTripReport;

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

/**
 * Serves as the listener for both the date list overlay and the report rows, since each is handed
 * this fragment and calls back into it.
 */
public class MilesTripReportDrawerFragment extends Fragment implements DateListViewFragment.OnDateListViewItemSelectedListener, TripMilesReportAdapter.MilesSelectedTripLegListener {
    private NavController navController;
    /**
     * Scoped to this fragment, unlike the two view models below. It also holds the map reference
     * and the loading indicator handed to it in setBindings.
     */
    private TripMilesReportViewModel tripMilesReportViewModel;
    /**
     * Scoped to the activity and shared with the map tab. Leaving this drawer sets it back to
     * TRACKERS.
     */
    private MapStateViewModel mapStateViewModel;
    private GlobalFilterViewModel globalFilterViewModel;

    /**
     * Stays at zero until onViewCreated reads the navigation arguments. Every fetch uses it.
     */
    private long driverId;
    private String trackerName;

    private ImageButton backButton;
    private TextView trackerNameTextView; // functions as title bar, showing the tracker name

    private ProgressBar progressBar; // loading indicator
    private TextView emptyListTextView;

    private FrameLayout dateRangeFilterBackgroundView;
    private FrameLayout dateRangeFilterButton;
    private TextView dateRangeFilterSelectedValueTextView;
    private TextView dateRangeFilterTitleTextView;
    private ImageView dateRangeIconImageView;

    private RecyclerView tripRecyclerView;


    public static MilesTripReportDrawerFragment newInstance() {
        return new MilesTripReportDrawerFragment();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The padding and the view model's map reference are refreshed before the delayed redraw
        // is posted, so the redraw uses the activity's current map.
        MapUtil.updateMapPadding(getActivity(), ((MapTabActivity)requireActivity()).map, true);
        tripMilesReportViewModel.map = ((MapTabActivity)requireActivity()).map;

        // redraw the selected trip after a short delay
        final Handler handler = new Handler();
        // The 500 ms delay gives the map time to settle after the configuration change before the
        // selected trip is redrawn. The Handler is never cancelled; once the drawer is gone it
        // draws nothing over the trackers.
        handler.postDelayed(() -> {
            if (isAdded()) tripMilesReportViewModel.redrawCurrentlySelectedTrip();
        }, 500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view models are created here because onCreateView runs after onCreate, and
        // setBindings already writes into the report view model.
        tripMilesReportViewModel = ViewModelProviders.of(this).get(TripMilesReportViewModel.class);
        mapStateViewModel = ViewModelProviders.of(getActivity()).get(MapStateViewModel.class);
        globalFilterViewModel = ViewModelProviders.of(getActivity()).get(GlobalFilterViewModel.class);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_miles_trip_report_drawer, container, false);
        setBindings(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both arguments must be read before setObservers runs, because its observers use driverId
        // for the fetch and trackerName for the title.
        driverId = MilesTripReportDrawerFragmentArgs.fromBundle(getArguments()).getDriverId();
        trackerName = MilesTripReportDrawerFragmentArgs.fromBundle(getArguments()).getTrackerName();

        setObservers();
    }

    // called in onCreateView
    private void setBindings(View rootView) {
        // Requires this fragment to live inside a NavHostFragment; otherwise findNavController
        // throws.
        navController = NavHostFragment.findNavController(this);

        // Bottom sheet
        backButton = rootView.findViewById(R.id.back_button);
        trackerNameTextView = rootView.findViewById(R.id.tracker_name);
        progressBar = rootView.findViewById(R.id.loading_indicator);
        emptyListTextView = rootView.findViewById(R.id.empty_view_textview);

        // Global Filter, Date Range Quick Filter
        dateRangeFilterBackgroundView = rootView.findViewById(R.id.date_range_quick_filter_background_view);
        dateRangeFilterButton = rootView.findViewById(R.id.date_range_quick_filter_button);
        dateRangeIconImageView = rootView.findViewById(R.id.date_range_quick_filter_icon);
        dateRangeFilterSelectedValueTextView = rootView.findViewById(R.id.date_quick_filter_selected_date);
        dateRangeFilterTitleTextView = rootView.findViewById(R.id.date_range_quick_filter_title);

        // Trip report recyclerview
        tripRecyclerView = rootView.findViewById(R.id.trip_report_listview);

        // creates the recycle view with a divider
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                LinearLayoutManager.VERTICAL);
        Drawable verticalDivider = ContextCompat.getDrawable(getContext(), R.drawable.divider);
        // If the drawable can't be loaded, the decoration keeps its default divider.
        if (verticalDivider != null) {
            dividerItemDecoration.setDrawable(verticalDivider);
        }
        tripRecyclerView.addItemDecoration(dividerItemDecoration);

        tripRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Makes a row settle into place after a fling instead of stopping part-way.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(tripRecyclerView);

        // The cast assumes the host is a MapTabActivity. The progress bar is handed over as the
        // map loading indicator, and the report observer below hides it itself only for an empty
        // list.
        tripMilesReportViewModel.map = ((MapTabActivity)getActivity()).map;
        tripMilesReportViewModel.mapLoadingIndicator = progressBar;
    }

    // called in onViewCreated
    private void setObservers() {
        // The back button and system back run the same two steps in the same order: reset the map
        // mode, then leave the drawer.
        backButton.setOnClickListener(view -> {
            mapStateViewModel.setCurrentState(MapMode.MAP_STATE.TRACKERS);
            navController.navigateUp();
        });
        OnBackPressedCallback callback = new OnBackPressedCallback(true/* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                mapStateViewModel.setCurrentState(MapMode.MAP_STATE.TRACKERS);
                navController.navigateUp();
            }
        };
        // Bound to the view lifecycle, so the callback is removed when this view is destroyed and
        // stops catching back presses.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        trackerNameTextView.setText(trackerName);

        dateRangeFilterButton.setOnClickListener(view -> {
            Fragment newFragment = DateListViewFragment.newInstance(MilesTripReportDrawerFragment.this);

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Added over android.R.id.content, outside the nav graph, so it covers the whole
            // screen. Its own back callback, added after this drawer's, closes it on system back
            // before this drawer's callback runs.
            transaction.add(android.R.id.content, newFragment).addToBackStack(null).commit();
        });

        // Runs for each preset the view lifecycle receives, including the current value when
        // observing starts if one is set, and every run starts a new fetch. A null preset fetches
        // the last 30 days up to the end of today and leaves the quick-filter label and colors as
        // they were.
        Observer<GlobalFilterPreset> globalFilterPresetObserver = globalFilterPreset -> {
            Long startDateMillis = TimeUtil.getStartDate(30).getTime();
            Long endDateMillis = TimeUtil.getTodayEndDate().getTime();
            if (globalFilterPreset != null) {
                startDateMillis = globalFilterPreset.dateFilter.getStartDateMillis();
                endDateMillis = globalFilterPreset.dateFilter.getEndDateMillis();
                // the default range (last 30 days) colors the quick filter like a disabled button
                Boolean isLast30DaysSelected = false;
                // Example: Last_30_Days gives true, which makes the background unselected and
                // tints it with the foreground color. Any other option gives false, which makes it
                // selected and white.
                if (globalFilterPreset.dateFilter.selectedOption == DateFilterOptions.DATE_RANGE_OPTION.Last_30_Days)
                    isLast30DaysSelected = true;

                dateRangeFilterSelectedValueTextView.setText(globalFilterPreset.dateFilter.getQuickFilterTitle());
                MilesTripReportDrawerFragment.this.colorQuickFilter(isLast30DaysSelected, dateRangeFilterBackgroundView, dateRangeIconImageView, dateRangeFilterSelectedValueTextView, dateRangeFilterTitleTextView);

            }
            // The result does not come back from this call. It arrives through getTripReports,
            // which is observed below.
            tripMilesReportViewModel.fetchTripReport(getContext(), driverId, startDateMillis, endDateMillis);
        };
        globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(getViewLifecycleOwner(), globalFilterPresetObserver);

        // A null list is ignored. An empty list hides the progress bar, clears the previous
        // range's trips from the list and the map, and shows the empty view and a toast.
        Observer<List<AdvancedTripReport>> tripReportObserver = trips -> {
            if (trips != null) {
                emptyListTextView.setVisibility(trips.isEmpty() ? View.VISIBLE : View.GONE);
                if (trips.isEmpty()) {
                    progressBar.setVisibility(View.GONE);
                    tripRecyclerView.setAdapter(null);
                    tripMilesReportViewModel.clearLeg();
                    String message = "This tracker has no report data with the current date range";
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                } else {
                    // The adapter gets this fragment as its row listener, so a tapped row reaches
                    // onTripLegSelected.
                    TripMilesReportAdapter adapter = new TripMilesReportAdapter(getContext(), trips, this);
                    tripRecyclerView.setAdapter(adapter);

                    tripMilesReportViewModel.map = ((MapTabActivity)requireActivity()).map;
                    // The list is non-empty here, so get(0) is safe and the first trip is drawn
                    // without a tap. The map reference is refreshed just before, as on every draw
                    // path.
                    tripMilesReportViewModel.fetchAndDrawTripLeg(trips.get(0)) ;
                }
            }
        };
        tripMilesReportViewModel.getTripReports().observe(getViewLifecycleOwner(), tripReportObserver);
    }

    /**
     * true gives the neutral look, with the background unselected and the
     * quick_filter_foreground_color tint. false gives the highlighted look, with the background
     * selected and white content.
     */
    private void colorQuickFilter(Boolean isLast30DaysSelected, FrameLayout dateRangeFilterBackgroundView, ImageView dateRangeIconImageView, TextView dateRangeFilterSelectedValueTextView, TextView dateRangeFilterTitleTextView) {
        // Both colors are resolved on each call. Only the background's selected state and the
        // three tints change; the label text stays as the caller set it.
        int whiteColor = ContextCompat.getColor(getContext(), R.color.white);
        int foregroundColor = ContextCompat.getColor(getContext(), R.color.quick_filter_foreground_color);
        dateRangeFilterBackgroundView.setSelected(!isLast30DaysSelected);
        if (isLast30DaysSelected) {
            dateRangeFilterSelectedValueTextView.setTextColor(foregroundColor);
            dateRangeFilterTitleTextView.setTextColor(foregroundColor);
            dateRangeIconImageView.setColorFilter(foregroundColor);
        } else {
            dateRangeFilterSelectedValueTextView.setTextColor(whiteColor);
            dateRangeFilterTitleTextView.setTextColor(whiteColor);
            dateRangeIconImageView.setColorFilter(whiteColor);
        }
    }

    @Override
    public void onDateListViewItemSelectedListener(DateFilterOptions.DATE_RANGE_OPTION newlySelectedDateOption) {
        // Called by the date list overlay. The choice goes to the activity-scoped filter, and if
        // that changes the selected preset, the preset observer fetches again for the new range.
        globalFilterViewModel.updateDateSelected(newlySelectedDateOption);
    }

    @Override
    public void onTripLegSelected(AdvancedTripReport trip) {
        // Called by the adapter for a tapped row. The activity's current map is read again before
        // drawing, as the other draw paths here do.
        tripMilesReportViewModel.map = ((MapTabActivity)requireActivity()).map;
        tripMilesReportViewModel.fetchAndDrawTripLeg(trip);
    }
}
