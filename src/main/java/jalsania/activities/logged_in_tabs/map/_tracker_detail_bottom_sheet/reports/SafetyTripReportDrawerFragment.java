/*
 * Shows one driver's safety trip report in a drawer over the map and draws the chosen trip on the
 * activity's map. The driver id and tracker name come from the navigation arguments before the
 * observers are set. The activity-scoped global filter supplies the date range, and its observer
 * starts a fetch on the fragment-scoped report view model and shows the progress bar. The report
 * observer fills the list, draws the first trip and hides the bar. Date picks and row taps return
 * through the two listener methods, and back from either the button or the system resets the map
 * state to TRACKERS and navigates up.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.reports;

import jalsania.activities.global_filter.date_selection_fragment.DateListViewFragment;
import jalsania.activities.logged_in_tabs._tab_generic.GlobalFilterViewModel;
import jalsania.activities.logged_in_tabs.map.MapMode;
import jalsania.activities.logged_in_tabs.map.MapStateViewModel;
import jalsania.activities.logged_in_tabs.map.MapTabActivity;
import jalsania.activities.logged_in_tabs.reports.trip_report.safety.TripSafetyReportAdapter;
import jalsania.activities.logged_in_tabs.reports.trip_report.safety.TripSafetyReportViewModel;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilterOptions;
import jalsania.util.MapUtil;
import jalsania.util.TimeUtil;
import jalsania.webservice._old_services.models.reports.Safety;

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
 * Passed as the callback target to both the date list overlay and the report adapter, which call
 * the two listener methods at the end.
 */
public class SafetyTripReportDrawerFragment extends Fragment implements DateListViewFragment.OnDateListViewItemSelectedListener, TripSafetyReportAdapter.SafetySelectedTripLegListener {
    private NavController navController;
    /**
     * Fragment-scoped, so it holds this drawer's report state and the map reference it draws on.
     */
    private TripSafetyReportViewModel tripSafetyReportViewModel;
    /**
     * Shared across the activity. Both back paths set it to TRACKERS before leaving the drawer.
     */
    private MapStateViewModel mapStateViewModel;
    private GlobalFilterViewModel globalFilterViewModel;

    /**
     * Zero until onViewCreated reads the navigation arguments. Each fetch sends it.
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


    public static SafetyTripReportDrawerFragment newInstance() {
        return new SafetyTripReportDrawerFragment();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Runs on each configuration change while the fragment is attached. The padding is updated
        // before the redraw below is scheduled.
        MapUtil.updateMapPadding(getActivity(), ((MapTabActivity) requireActivity()).map, true);

        // the view model gets the activity's current map after a configuration change
        final Handler handler = new Handler();
        tripSafetyReportViewModel.map = ((MapTabActivity) requireActivity()).map;

        // redraw the selected trip after a short delay, unless the drawer was left in the meantime
        handler.postDelayed(() -> { if (isAdded()) tripSafetyReportViewModel.redrawCurrentlySelectedTrip(); }, 500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because setBindings writes the map into the report
        // view model.
        tripSafetyReportViewModel = ViewModelProviders.of(this).get(TripSafetyReportViewModel.class);
        mapStateViewModel = ViewModelProviders.of(getActivity()).get(MapStateViewModel.class);
        globalFilterViewModel = ViewModelProviders.of(getActivity()).get(GlobalFilterViewModel.class);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_safety_trip_report_drawer, container, false);
        setBindings(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read before setObservers, whose preset observer uses driverId and whose title uses
        // trackerName.
        driverId = SafetyTripReportDrawerFragmentArgs.fromBundle(getArguments()).getDriverId();
        trackerName = SafetyTripReportDrawerFragmentArgs.fromBundle(getArguments()).getTrackerName();

        setObservers();
    }

    // called in onCreateView
    private void setBindings(View rootView) {
        // Throws unless this fragment is hosted in a NavHostFragment.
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
        // A missing drawable leaves the decoration's default divider in place.
        if (verticalDivider != null) {
            dividerItemDecoration.setDrawable(verticalDivider);
        }
        tripRecyclerView.addItemDecoration(dividerItemDecoration);

        tripRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Lets a row settle into place after a fling.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(tripRecyclerView);

        // Casting assumes the host is a MapTabActivity. Only the map is handed over here; the
        // observers below show and hide the progress bar.
        tripSafetyReportViewModel.map = ((MapTabActivity) getActivity()).map;
    }

    // called in onViewCreated
    private void setObservers() {
        // Same two steps as the system back callback: reset the map mode, then navigate up.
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
        // Tied to the view lifecycle, so the callback goes away with this view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        trackerNameTextView.setText(trackerName);

        dateRangeFilterButton.setOnClickListener(view -> {
            Fragment newFragment = DateListViewFragment.newInstance(SafetyTripReportDrawerFragment.this);

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Shown over android.R.id.content, outside the nav graph. Its own back callback,
            // added after this drawer's, closes it on system back before this drawer's is reached.
            transaction.add(android.R.id.content, newFragment).addToBackStack(null).commit();
        });

        // Each preset the view lifecycle receives starts a fetch, including the current one when
        // observing begins if it is set. A null preset falls back to the last 30 days ending today
        // and leaves the quick-filter label and colors unchanged.
        Observer<GlobalFilterPreset> globalFilterPresetObserver = globalFilterPreset -> {
            Long startDateMillis = TimeUtil.getStartDate(30).getTime();
            Long endDateMillis = TimeUtil.getTodayEndDate().getTime();
            if (globalFilterPreset != null) {
                startDateMillis = globalFilterPreset.dateFilter.getStartDateMillis();
                endDateMillis = globalFilterPreset.dateFilter.getEndDateMillis();
                // the default range (last 30 days) colors the quick filter like a disabled button
                Boolean isLast30DaysSelected = false;
                // Example: Last_30_Days sets true, giving an unselected background with the
                // foreground tint. Any other option keeps false, giving a selected background with
                // white content.
                if (globalFilterPreset.dateFilter.selectedOption == DateFilterOptions.DATE_RANGE_OPTION.Last_30_Days)
                    isLast30DaysSelected = true;

                dateRangeFilterSelectedValueTextView.setText(globalFilterPreset.dateFilter.getQuickFilterTitle());
                SafetyTripReportDrawerFragment.this.colorQuickFilter(isLast30DaysSelected, dateRangeFilterBackgroundView, dateRangeIconImageView, dateRangeFilterSelectedValueTextView, dateRangeFilterTitleTextView);

            }
            tripSafetyReportViewModel.fetchTripReport(getContext(), driverId, startDateMillis, endDateMillis);
            // Shown after every fetch request. It stays visible until the report observer receives
            // a non-null list.
            progressBar.setVisibility(View.VISIBLE);
        };
        globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(getViewLifecycleOwner(), globalFilterPresetObserver);

        Observer<List<Safety>> tripReportObserver = trips -> {
            if (trips != null) {
                // An empty list clears the previous range's trips from the list and the map, and
                // shows the empty view and a toast. A null list leaves the progress bar visible.
                emptyListTextView.setVisibility(trips.isEmpty() ? View.VISIBLE : View.GONE);
                if (trips.isEmpty()) {
                    tripRecyclerView.setAdapter(null);
                    tripSafetyReportViewModel.clearLeg();
                    String message = "This tracker has no report data with the current date range";
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                } else {
                    // This fragment is passed as the row listener, so a tapped row calls
                    // onTripLegSelected.
                    TripSafetyReportAdapter adapter = new TripSafetyReportAdapter(trips, this);
                    tripRecyclerView.setAdapter(adapter);

                    tripSafetyReportViewModel.map = ((MapTabActivity) requireActivity()).map;
                    // The else branch guarantees at least one trip, so the first is drawn right
                    // away. The map reference is refreshed first, as on every draw path.
                    tripSafetyReportViewModel.fetchAndDrawTripLeg(trips.get(0));
                }
                // Runs for both empty and non-empty lists, hiding the bar shown when the fetch
                // began.
                progressBar.setVisibility(View.GONE);
            }
        };
        tripSafetyReportViewModel.getTripReports().observe(getViewLifecycleOwner(), tripReportObserver);
    }

    /**
     * Passing true gives the neutral look: unselected background and the
     * quick_filter_foreground_color tint. Passing false gives the highlighted look: selected
     * background and white text and icon.
     */
    private void colorQuickFilter(Boolean isLast30DaysSelected, FrameLayout dateRangeFilterBackgroundView, ImageView dateRangeIconImageView, TextView dateRangeFilterSelectedValueTextView, TextView dateRangeFilterTitleTextView) {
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
        // the selected preset changes as a result, the preset observer fetches again.
        globalFilterViewModel.updateDateSelected(newlySelectedDateOption);
    }

    @Override
    public void onTripLegSelected(Safety trip) {
        // Called by the adapter when a row is tapped. It reads the activity's current map before
        // drawing, like the other draw paths.
        tripSafetyReportViewModel.map = ((MapTabActivity)requireActivity()).map;
        tripSafetyReportViewModel.fetchAndDrawTripLeg(trip);
    }
}
