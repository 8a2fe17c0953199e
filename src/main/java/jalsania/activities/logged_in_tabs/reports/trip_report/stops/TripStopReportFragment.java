/*
 * Shows a stop report for one tracker as a map above a vertical, snapping list of stop legs, and
 * fetches the report again each time the activity-wide filter preset changes. newInstance packs
 * the name, id and report type into arguments, and onActivityCreated reads them, sets up the list
 * and observes two LiveData sources. The first is the selected preset, whose date range drives
 * fetchTripReport; the second is the view model's list of legs, which fills the adapter and draws
 * the first leg. The map arrives later in onMapReady and is handed to the view model for drawing,
 * and row taps come back through onTripLegSelected. Filter screens are added over
 * android.R.id.content on the back stack with this fragment as their listener, and their picks are
 * written to the shared filter view model.
 */
package jalsania.activities.logged_in_tabs.reports.trip_report.stops;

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
import jalsania.activities.logged_in_tabs.reports.model.Report;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.database.entities.global_filter_preset.fields.AlertType;
import jalsania.database.entities.global_filter_preset.fields.date_filter.DateFilterOptions;
import jalsania.database.entities.trackers.Tracker;
import jalsania.util.TimeUtil;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The class implements every filter screen's selection listener so that it can pass itself to each
 * newInstance call. Each of those callbacks only forwards the pick to globalFilterViewModel.
 */
public class TripStopReportFragment extends Fragment implements OnMapReadyCallback,
        GlobalFilterFragment.OnListFragmentInteractionListener,
        PresetListViewFragment.OnPresetItemSelectedListener,
        DateListViewFragment.OnDateListViewItemSelectedListener,
        TrackerFilterListViewFragment.OnTrackerFilterItemSelectedListener,
        TrackerStatusFragment.OnTrackerStatusSelectedListener,
        TrackerTypeFragment.OnTrackerTypeSelectedListener,
        GroupFilterListViewFragment.OnGroupItemSelectedListener,
        AlertTypeListViewFragment.OnAlertTypeSelectedListener,
        TripStopReportAdapter.StopSelectedTripLegListener {

    private ConstraintLayout rootView;
    /**
     * Stays null until onMapReady runs, which is why styleMap and setMapViewPadding check it first
     * and do nothing before then.
     */
    private GoogleMap map;
    private MapView mapView;
    private String driverName;
    private ConstraintLayout backButton;
    private TextView navigationTitleTextView;
    private Report.ReportType reportType;
    private RecyclerView tripReportListview;
    private ProgressBar mapLoadingIndicator;

    private TextView dateRangeFilterTitleTextView, dateRangeFilterSelectedValueTextView;
    private FloatingActionButton globalFilterButton;
    private ImageView dateRangeIconImageView;
    private FrameLayout dateRangeFilterButton, dateRangeFilterBackgroundView;

    /**
     * Read from the arguments in onActivityCreated and passed unchanged to fetchTripReport on
     * every filter emission.
     */
    private Long driverId;
    private GlobalFilterViewModel globalFilterViewModel;
    /**
     * Holds the fetched stop legs and the map field that onMapReady fills, which drawStopOnMap
     * works against.
     */
    private TripStopReportViewModel tripReportViewModel;

    public TripStopReportFragment() {
    }

    /**
     * Values go into a Bundle so the framework can restore them when it recreates the fragment
     * through the empty constructor. putLong takes a primitive, so driverId is unboxed here and
     * must not be null.
     */
    public static TripStopReportFragment newInstance(String driverName, Long driverId, Report.ReportType reportType) {

        Bundle arguments = new Bundle();
        arguments.putString("driverName", driverName);
        arguments.putLong("driverId", driverId);
        arguments.putSerializable("reportType", reportType);

        TripStopReportFragment fragment = new TripStopReportFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the container attaches the view itself. The
        // layout's root must be a ConstraintLayout, or the cast on the next line throws.
        View view = inflater.inflate(R.layout.trip_report_fragment, container, false);
        rootView = (ConstraintLayout) view;

        mapView = view.findViewById(R.id.googleMapView);
        // The MapView has to receive the fragment's lifecycle calls itself. This one, and those in
        // onResume, onPause, onDestroyView and onLowMemory, are forwarded so the map renders and
        // frees its resources.
        mapView.onCreate(savedInstanceState);

        // The callback to onMapReady comes later, so any code that runs before it sees map as
        // null.
        mapView.getMapAsync(this);
        backButton = view.findViewById(R.id.back_button);
        navigationTitleTextView = view.findViewById(R.id.toolbar_title);

        mapLoadingIndicator = view.findViewById(R.id.loading_map_indicator);
        // The indicator starts hidden, and only the empty-result branch of the trips observer
        // touches it again, hiding it once more.
        mapLoadingIndicator.setVisibility(View.GONE);

        ConstraintLayout tripDrawer = view.findViewById(R.id.trips_drawer);

        ViewGroup.LayoutParams params = tripDrawer.getLayoutParams();
        // Fixes the drawer at 150dp converted to pixels for this screen's density. At a density
        // factor of 2.625 that is 393.75, which the int cast truncates to 393 px.
        float height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics()
        );
        params.height = (int) height;
        tripDrawer.setLayoutParams(params);

        //quick filter ui
        dateRangeFilterBackgroundView = view.findViewById(R.id.date_range_quick_filter_background_view);
        dateRangeFilterButton = view.findViewById(R.id.date_range_quick_filter_button);
        dateRangeIconImageView = view.findViewById(R.id.date_range_quick_filter_icon);
        dateRangeFilterSelectedValueTextView = view.findViewById(R.id.date_quick_filter_selected_date);
        dateRangeFilterTitleTextView = view.findViewById(R.id.date_range_quick_filter_title);


        globalFilterButton = view.findViewById(R.id.global_filter_button);
        tripReportListview = view.findViewById(R.id.trip_report_listview);

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments is null unless the fragment was built through newInstance, so these reads
        // depend on that. getLong falls back to 0 if the key is absent.
        driverName = getArguments().getString("driverName");
        driverId = getArguments().getLong("driverId");
        reportType = (Report.ReportType) getArguments().getSerializable("reportType");

        navigationTitleTextView.setText(driverName);

        DividerItemDecoration decor = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.divider);
        // If the custom divider drawable can't be loaded, the decoration keeps its default list
        // divider.
        if (drawable != null) {
            decor.setDrawable(drawable);
        }

        tripReportListview.addItemDecoration(decor);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        tripReportListview.setLayoutManager(layoutManager);
        // LinearSnapHelper makes a fling come to rest with the nearest row centred in the list.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(tripReportListview);

        // The filter view model is scoped to the activity, so the selected filter is shared with
        // other fragments in it. The stops one is this fragment's, so it holds this tracker's stops
        // only; both survive this fragment being replaced and re-added.
        globalFilterViewModel = ViewModelProviders.of(getActivity()).get(GlobalFilterViewModel.class);
        tripReportViewModel = ViewModelProviders.of(this).get(TripStopReportViewModel.class);

        /* activity click listeners */
        dateRangeFilterButton.setOnClickListener((dateButton) -> {

            // Opens the date list straight from the quick filter, skipping the full filter screen.
            // The chosen range comes back through onDateListViewItemSelectedListener.
            DateListViewFragment fragment = DateListViewFragment.newInstance(this);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The screen is added rather than replaced, over the whole activity content, and put
            // on the back stack. Back pops it and reveals this fragment again.
            transaction
                    .add(android.R.id.content, fragment)
                    .addToBackStack(null)
                    .commit();
        });

        globalFilterButton.setOnClickListener((view) -> {
            GlobalFilterFragment fragment = GlobalFilterFragment.newInstance(this);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction
                    .add(android.R.id.content, fragment)
                    .addToBackStack(null)
                    .commit();
        });

        // Works out the date range to fetch. With a preset, its date filter supplies the start and
        // end millis and the quick filter text. Without one, the last 30 days up to the end of
        // today are used, and the quick filter's text and colours are left as they were.
        Observer<GlobalFilterPreset> filterObserver = (filter) -> {

            Long startDate, endDate;
            if (filter != null) {

                // Compared with ==, which matches the enum constant exactly, so every other
                // option, a custom range included, counts as a narrowed filter and gets the
                // highlighted look.
                boolean isThirtyDaySelected = filter.dateFilter.selectedOption == DateFilterOptions.DATE_RANGE_OPTION.Last_30_Days;
                startDate = filter.dateFilter.getStartDateMillis();
                endDate = filter.dateFilter.getEndDateMillis();
                dateRangeFilterSelectedValueTextView.setText(filter.dateFilter.getQuickFilterTitle());
                colorQuickFilter(isThirtyDaySelected, dateRangeFilterBackgroundView, dateRangeIconImageView, dateRangeFilterSelectedValueTextView, dateRangeFilterTitleTextView);

                if (isThirtyDaySelected) {
                    // the default last 30 days shows no selected state on the fab
                    globalFilterButton.setSelected(false);
                } else {
                    // the dates in this are not the last 30 days so show this selection through the fab select state
                    globalFilterButton.setSelected(true);
                }

            } else {
                // Both bounds are epoch millis from java.util.Date, the same unit that
                // getStartDateMillis and getEndDateMillis give in the other branch.
                startDate = TimeUtil.getStartDate(30).getTime();
                endDate = TimeUtil.getTodayEndDate().getTime();
                globalFilterButton.setSelected(false);
            }
            // Runs on every emission, so each filter change starts a new fetch. The results arrive
            // through getTripReports and the trips observer, not here.
            tripReportViewModel.fetchTripReport(getContext(), driverId, startDate, endDate);
        };

        // Observing with the view's lifecycle owner removes the observer in onDestroyView and adds
        // a fresh one when the view is rebuilt. If the LiveData already holds a value, it is
        // delivered at once, so a fetch runs as soon as the view is active.
        globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(getViewLifecycleOwner(), filterObserver);

        // A null list is ignored. An empty list shows a toast, hides the loading indicator and
        // clears the previous range's rows and map drawing.
        Observer<List<? extends StopLeg>> tripsObserver = (trips) -> {
            if (trips != null) {
                if (trips.isEmpty()) {
                    Toast.makeText(getContext(), "This tracker has no report data with the current date range", Toast.LENGTH_SHORT).show();
                    mapLoadingIndicator.setVisibility(View.GONE);
                    tripReportListview.setAdapter(null);
                    tripReportViewModel.clearLeg();
                } else {
                    // A new adapter is built for each result list, with this fragment as its
                    // listener so row taps reach onTripLegSelected. The first leg is then drawn so
                    // the map matches the top row.
                    TripStopReportAdapter adapter = new TripStopReportAdapter(trips, this);
                    tripReportListview.setAdapter(adapter);
                    tripReportViewModel.drawStopOnMap(trips.get(0));
                }
            }
        };

        tripReportViewModel.getTripReports().observe(getViewLifecycleOwner(), tripsObserver);

        backButton.setOnClickListener((v) -> {
            // Pops the activity's back stack, the same as pressing back.
            getActivity().getSupportFragmentManager().popBackStack();
        });
    }


    /*#####################################################################################
     *############################ UI SET UP ###############################################
     ##########################################################################################*/
    private void colorQuickFilter(Boolean isSelectedAllState,
                                  FrameLayout quickDropDownBackground,
                                  ImageView quickFilterIcon,
                                  TextView quickFilterSelectedValueView,
                                  TextView quickFilterTitleTextView) {

        // The default Last_30_Days state gets the plain look, with the background unselected and
        // the default foreground colour. Any other range selects the background and turns text and
        // icon white. A null Boolean would throw when unboxed in the checks below.
        int selectedStateColor = ContextCompat.getColor(getContext(), R.color.white);
        int defaultStateColor = ContextCompat.getColor(getContext(), R.color.quick_filter_foreground_color);

        quickDropDownBackground.setSelected(!isSelectedAllState);

        if (isSelectedAllState) {
            quickFilterSelectedValueView.setTextColor(defaultStateColor);
            quickFilterTitleTextView.setTextColor(defaultStateColor);
            quickFilterIcon.setColorFilter(defaultStateColor);
        } else {
            quickFilterSelectedValueView.setTextColor(selectedStateColor);
            quickFilterTitleTextView.setTextColor(selectedStateColor);
            quickFilterIcon.setColorFilter(selectedStateColor);
        }
    }

    /********************** MAPVIEW LIFECYCLE HANDLERS *########*/
    private void styleMap() {
        // Only onMapReady calls this in this class, so the style is chosen from the configuration
        // in effect when the map became ready.
        if (map != null) {
            // The night bits of uiMode are compared against Configuration.UI_MODE_NIGHT_YES, so the
            // dark style is applied only when the device is in night mode. In every other case,
            // including an undefined night state, the default style is restored by passing null.
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                map.setMapStyle(new MapStyleOptions(getResources().getString(R.string.style_dark_map)));
            } else {
                map.setMapStyle(null);
            }
        }
    }

    private void setMapViewPadding() {
        // Padding shrinks the part of the map that the camera and built-in controls treat as
        // visible. Every orientation gets 60dp at the top, and landscape adds 400dp on the left;
        // at density 2 that is 120 px and 800 px.
        if (map != null) {
            float leftPadding = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 400, getResources().getDisplayMetrics()
            );
            float topPadding = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()
            );

            // Any value other than portrait, including an undefined orientation, gets the
            // landscape padding.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                map.setPadding(0, (int) topPadding, 0, 0);
            } else {
                // Landscape
                map.setPadding((int) leftPadding, (int) topPadding, 0, 0);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Clears anything already drawn on this map instance before it is handed to the view
        // model.
        googleMap.clear();   //clear old markers
        this.map = googleMap;
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        // The view model draws stops through this field, and in this class it is set only here.
        tripReportViewModel.map = map;
        // style the map and set view padding
        setMapViewPadding();
        styleMap();
    }

    @Override
    public void onResume() {
        // The map view resumes just before the fragment does, and in onPause it pauses just after,
        // so the two calls mirror each other.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The MapView is created in onCreateView, so it is destroyed with the view rather than
        // with the fragment. The view is rebuilt when the fragment returns from the back stack.
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onListFragmentInteraction(GlobalFilterRow row) {
        // One transaction is started before the switch, and each case adds its screen and commits
        // it. A filter type with no matching case leaves the transaction uncommitted, so nothing
        // opens.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        switch (row.globalFilter.getFilterType()) {

            case PRESETS: {
                // if we clicked the presets row
                PresetListViewFragment fragment = PresetListViewFragment.newInstance(this);

                transaction
                        .add(android.R.id.content, fragment)
                        .addToBackStack(null)
                        .commit();
                break;
            }


            case DATE_RANGE: {

                DateListViewFragment fragment = DateListViewFragment.newInstance(this);

                transaction
                        .add(android.R.id.content, fragment)
                        .addToBackStack(null)
                        .commit();
                break;
            }

            case TRACKERS: {

                TrackerFilterListViewFragment fragment = TrackerFilterListViewFragment.newInstance(this);
                transaction
                        .add(android.R.id.content, fragment)
                        .addToBackStack(null)
                        .commit();
                break;
            }

            case GROUPS: {

                GroupFilterListViewFragment fragment = GroupFilterListViewFragment.newInstance(this);

                transaction
                        .add(android.R.id.content, fragment)
                        .addToBackStack(null)
                        .commit();
                break;
            }

            case TRACKER_TYPES: {

                TrackerTypeFragment fragment = TrackerTypeFragment.newInstance(this);

                transaction
                        .add(android.R.id.content, fragment)
                        .addToBackStack(null)
                        .commit();
                break;
            }

            case TRACKER_STATUS: {

                TrackerStatusFragment fragment = TrackerStatusFragment.newInstance(this);

                transaction
                        .add(android.R.id.content, fragment)
                        .addToBackStack(null)
                        .commit();
                break;
            }

            case ALERT_TYPE: {

                AlertTypeListViewFragment fragment = AlertTypeListViewFragment.newInstance(this);

                transaction
                        .add(android.R.id.content, fragment)
                        .addToBackStack(null)
                        .commit();
                break;
            }
        }
    }

    @Override
    public void onPresetItemSelectedListener(GlobalFilterPreset preset) {
        // These callbacks do no fetching of their own. In this class a new report is requested
        // only when getCurrentlySelectedPresetFilter emits to the observer set up in
        // onActivityCreated.
        globalFilterViewModel.selectNewPreset(preset);
    }

    @Override
    public void onDateListViewItemSelectedListener(DateFilterOptions.DATE_RANGE_OPTION dateOption) {
        globalFilterViewModel.updateDateSelected(dateOption);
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

    @Override
    public void onTripLegSelected(StopLeg tripLeg) {
        // Called by the adapter when a row is chosen. It hands that leg to the same drawStopOnMap
        // call used for the first leg of a new result.
        tripReportViewModel.drawStopOnMap(tripLeg);
    }
}
