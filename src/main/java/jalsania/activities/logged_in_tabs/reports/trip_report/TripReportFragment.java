/*
 * Base for trip reports drawn on a map; subclasses supply the view model class and the adapter for
 * their leg type. Once created, it reads the driver id and name from its arguments and fetches
 * that driver's legs for the selected preset's date range, or from TimeUtil.getStartDate(30) when
 * there is none. It then lists the legs and draws the first one. The map and the loading indicator
 * are handed to the fragment's own TripReportViewModel, which draws legs on them. Filter screens
 * it opens report back here, and each choice updates the shared filter view model, whose preset
 * change refetches the report.
 */
package jalsania.activities.logged_in_tabs.reports.trip_report;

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
 * A trip report of one driver whose legs are drawn as routes (Miles, Safety), in the form of
 * TripStopReportFragment: the legs of the date range in a list, the selected one on the map.
 */
public abstract class TripReportFragment<T> extends Fragment implements OnMapReadyCallback,
        GlobalFilterFragment.OnListFragmentInteractionListener,
        PresetListViewFragment.OnPresetItemSelectedListener,
        DateListViewFragment.OnDateListViewItemSelectedListener,
        TrackerFilterListViewFragment.OnTrackerFilterItemSelectedListener,
        TrackerStatusFragment.OnTrackerStatusSelectedListener,
        TrackerTypeFragment.OnTrackerTypeSelectedListener,
        GroupFilterListViewFragment.OnGroupItemSelectedListener,
        AlertTypeListViewFragment.OnAlertTypeSelectedListener {

    private GoogleMap map;
    private MapView mapView;
    private ConstraintLayout backButton;
    private TextView navigationTitleTextView;
    private RecyclerView tripReportListview;
    private ProgressBar mapLoadingIndicator;

    private TextView dateRangeFilterTitleTextView, dateRangeFilterSelectedValueTextView;
    private FloatingActionButton globalFilterButton;
    private ImageView dateRangeIconImageView;
    private FrameLayout dateRangeFilterButton, dateRangeFilterBackgroundView;

    private Long driverId;
    private GlobalFilterViewModel globalFilterViewModel;
    /**
     * Scoped to this fragment, so each trip report screen has its own legs and map state.
     */
    private TripReportViewModel<List<T>, T> tripReportViewModel;

    /**
     * Must name a class the default view model factory can build, because it is created by class
     * with no custom factory.
     */
    protected abstract Class<? extends TripReportViewModel<List<T>, T>> viewModelClass();

    /**
     * Called for each non-empty leg list; the new adapter replaces the previous one.
     */
    protected abstract RecyclerView.Adapter<?> createAdapter(List<T> legs);

    /** The same argument keys as TripStopReportFragment.newInstance. */
    protected static Bundle arguments(String driverName, Long driverId, Report.ReportType reportType) {
        Bundle arguments = new Bundle();
        arguments.putString("driverName", driverName);
        // putLong unboxes driverId, so a null id throws here.
        arguments.putLong("driverId", driverId);
        arguments.putSerializable("reportType", reportType);
        return arguments;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trip_report_fragment, container, false);

        mapView = view.findViewById(R.id.googleMapView);
        // The MapView needs the fragment's lifecycle forwarded to it, starting with onCreate here;
        // onResume, onPause, onDestroy and onLowMemory below forward the rest.
        mapView.onCreate(savedInstanceState);
        // onMapReady is called later and asynchronously, and only then does the view model get the
        // map.
        mapView.getMapAsync(this);
        backButton = view.findViewById(R.id.back_button);
        navigationTitleTextView = view.findViewById(R.id.toolbar_title);
        mapLoadingIndicator = view.findViewById(R.id.loading_map_indicator);
        // Starts hidden. It is handed to the view model and hidden again when a fetch returns no
        // legs.
        mapLoadingIndicator.setVisibility(View.GONE);

        ConstraintLayout tripDrawer = view.findViewById(R.id.trips_drawer);
        ViewGroup.LayoutParams params = tripDrawer.getLayoutParams();
        // Fixes the leg drawer at 150dp converted to pixels for the screen density, e.g. 450px at
        // density 3.
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
        tripDrawer.setLayoutParams(params);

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

        // Reads the keys written by arguments(). getArguments() returning null would throw here,
        // so the fragment must be created with a bundle; a missing driverId reads as 0.
        driverId = getArguments().getLong("driverId");
        navigationTitleTextView.setText(getArguments().getString("driverName"));

        DividerItemDecoration decor = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.divider);
        if (drawable != null) {
            decor.setDrawable(drawable);
        }
        tripReportListview.addItemDecoration(decor);
        tripReportListview.setLayoutManager(new LinearLayoutManager(getContext()));
        // Snaps the row closest to the centre into place after a scroll or fling.
        new LinearSnapHelper().attachToRecyclerView(tripReportListview);

        // the filter activity-scoped, the report this fragment's, as in the Stops and Idling reports
        globalFilterViewModel = ViewModelProviders.of(requireActivity()).get(GlobalFilterViewModel.class);
        tripReportViewModel = ViewModelProviders.of(this).get(viewModelClass());
        // The view model keeps a direct reference to this fragment's progress bar, and later to
        // the map as well.
        tripReportViewModel.mapLoadingIndicator = mapLoadingIndicator;

        // Both buttons add their filter screen over the whole activity content, passing this
        // fragment as the screen's listener.
        dateRangeFilterButton.setOnClickListener(dateButton -> addFilterScreen(DateListViewFragment.newInstance(this)));
        globalFilterButton.setOnClickListener(view -> addFilterScreen(GlobalFilterFragment.newInstance(this)));

        Observer<GlobalFilterPreset> filterObserver = filter -> {
            // Defaults used when no preset is selected: from TimeUtil.getStartDate(30) to the end
            // of today.
            Long startDate = TimeUtil.getStartDate(30).getTime();
            Long endDate = TimeUtil.getTodayEndDate().getTime();
            boolean isThirtyDaySelected = true;
            if (filter != null) {
                // The quick filter and the global filter button are highlighted only when the
                // range is not Last_30_Days. With no preset, neither the label nor the quick
                // filter colour changes, and only the global button is set unselected.
                isThirtyDaySelected = filter.dateFilter.selectedOption == DateFilterOptions.DATE_RANGE_OPTION.Last_30_Days;
                startDate = filter.dateFilter.getStartDateMillis();
                endDate = filter.dateFilter.getEndDateMillis();
                dateRangeFilterSelectedValueTextView.setText(filter.dateFilter.getQuickFilterTitle());
                colorQuickFilter(isThirtyDaySelected);
            }
            globalFilterButton.setSelected(!isThirtyDaySelected);
            // Every delivered preset, including the current one delivered when observation starts,
            // starts a new fetch for this driver.
            tripReportViewModel.fetchTripReport(getContext(), driverId, startDate, endDate);
        };
        // Tied to the view's lifecycle, so observers are dropped when the view is destroyed and
        // are not doubled when the view is recreated from the back stack.
        globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(getViewLifecycleOwner(), filterObserver);

        Observer<List<T>> tripsObserver = trips -> {
            if (trips != null) {
                // An empty list clears the adapter and the drawn leg and shows a toast; a null
                // list is ignored.
                if (trips.isEmpty()) {
                    Toast.makeText(getContext(), "This tracker has no report data with the current date range", Toast.LENGTH_SHORT).show();
                    mapLoadingIndicator.setVisibility(View.GONE);
                    tripReportListview.setAdapter(null);
                    tripReportViewModel.clearLeg();
                } else {
                    tripReportListview.setAdapter(createAdapter(trips));
                    // A non-empty result draws its first leg, so the map shows a route before any
                    // tap.
                    drawLeg(trips.get(0));
                }
            }
        };
        tripReportViewModel.getTripReports().observe(getViewLifecycleOwner(), tripsObserver);

        // Pops the top entry of the activity's back stack.
        backButton.setOnClickListener(v -> requireActivity().getSupportFragmentManager().popBackStack());
    }

    /** Draws a tapped leg alone on the map. */
    protected void drawLeg(T leg) {
        // Also used for the first leg of every non-empty fetch.
        tripReportViewModel.drawLeg(leg);
    }

    private void addFilterScreen(Fragment filterScreen) {
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Added over android.R.id.content so the filter screen covers the whole activity, and put
        // on the back stack so back closes it.
        transaction.add(android.R.id.content, filterScreen).addToBackStack(null).commit();
    }

    private void colorQuickFilter(boolean isSelectedAllState) {
        // True means the default 30-day range, which uses the quick filter foreground colour on an
        // unselected background; any other range turns the text and icon white on a selected
        // background.
        int color = ContextCompat.getColor(getContext(), isSelectedAllState ? R.color.quick_filter_foreground_color : R.color.white);
        dateRangeFilterBackgroundView.setSelected(!isSelectedAllState);
        dateRangeFilterSelectedValueTextView.setTextColor(color);
        dateRangeFilterTitleTextView.setTextColor(color);
        dateRangeIconImageView.setColorFilter(color);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Starts from an empty map before handing it to the view model, which draws the legs on
        // it.
        googleMap.clear();
        map = googleMap;
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        tripReportViewModel.map = map;
        // 60dp on top, and 400dp on the left in landscape where the list sits beside the map
        int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        int left = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0
                : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, getResources().getDisplayMetrics());
        // Padding keeps the map's controls and camera framing out from under the toolbar and the
        // side list; at density 2 that is 120px on top, plus 800px on the left in landscape.
        map.setPadding(left, top, 0, 0);
        boolean nightMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        // A null style resets the map to its default look outside night mode.
        map.setMapStyle(nightMode ? new MapStyleOptions(getResources().getString(R.string.style_dark_map)) : null);
    }

    @Override
    public void onResume() {
        // MapView requires its host's lifecycle calls forwarded to it; here and below each one is
        // passed on.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onListFragmentInteraction(GlobalFilterRow row) {
        // Opens the screen for the tapped filter row, added over the activity content with this
        // fragment as its listener. A filter type not listed opens nothing.
        switch (row.globalFilter.getFilterType()) {
            case PRESETS:
                addFilterScreen(PresetListViewFragment.newInstance(this));
                break;
            case DATE_RANGE:
                addFilterScreen(DateListViewFragment.newInstance(this));
                break;
            case TRACKERS:
                addFilterScreen(TrackerFilterListViewFragment.newInstance(this));
                break;
            case GROUPS:
                addFilterScreen(GroupFilterListViewFragment.newInstance(this));
                break;
            case TRACKER_TYPES:
                addFilterScreen(TrackerTypeFragment.newInstance(this));
                break;
            case TRACKER_STATUS:
                addFilterScreen(TrackerStatusFragment.newInstance(this));
                break;
            case ALERT_TYPE:
                addFilterScreen(AlertTypeListViewFragment.newInstance(this));
                break;
        }
    }

    @Override
    public void onPresetItemSelectedListener(GlobalFilterPreset preset) {
        // Each selection callback forwards to the activity-scoped filter view model; the resulting
        // preset change reaches filterObserver and refetches this report.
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
