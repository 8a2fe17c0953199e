/*
 * Shows one driver's usage-hours report as a map plus a scrolling list of trip legs, covering the
 * date range of the currently selected global filter preset. onCreateView binds the views and
 * starts loading the map in the background. onActivityCreated reads the arguments, sets up the
 * list, and hands the map view and loading indicator to a fragment-scoped report view model. It
 * also observes the activity-scoped filter view model, so each preset change triggers a new fetch,
 * and each fetched report rebuilds the list and draws its first leg. Filter sub-screens are added
 * on top of the activity content and report choices back here; these are forwarded to the filter
 * view model, which closes the loop. The GoogleMap reaches the report view model only when
 * onMapReady runs.
 */
package jalsania.activities.logged_in_tabs.reports.trip_report.usage_hours;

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
import jalsania.webservice._old_services.models.reports.AggregatedAssetTrackerDriverSummary;
import jalsania.webservice._old_services.models.routereplay.RouteReplayRoute;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import androidx.recyclerview.widget.SnapHelper;

import com.agilissystems.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the listener interfaces of the filter sub-screens it opens, so each can be created
 * with `this` and call back here, plus the adapter's listener for tapping a trip leg.
 */
public class TripUsageHoursReportFragment extends Fragment implements
        OnMapReadyCallback,
        GlobalFilterFragment.OnListFragmentInteractionListener,
        PresetListViewFragment.OnPresetItemSelectedListener,
        DateListViewFragment.OnDateListViewItemSelectedListener,
        TrackerFilterListViewFragment.OnTrackerFilterItemSelectedListener,
        TrackerStatusFragment.OnTrackerStatusSelectedListener,
        TrackerTypeFragment.OnTrackerTypeSelectedListener,
        GroupFilterListViewFragment.OnGroupItemSelectedListener,
        AlertTypeListViewFragment.OnAlertTypeSelectedListener,
        TripUsageHoursReportAdapter.UsageHoursSelectedTripLegListener {

    /**
     * Stays null until onMapReady; styleMap, setMapViewPadding and onTripLegSelected check it
     * before use.
     */
    private GoogleMap map;
    private MapView mapView;
    /**
     * Set from the arguments in onActivityCreated; its driver name becomes the title and its
     * driver id is passed to every report fetch.
     */
    private AggregatedAssetTrackerDriverSummary trackerSummary;
    private ConstraintLayout backButton;
    private FloatingActionButton globalFilterButton;
    private GlobalFilterViewModel globalFilterViewModel;
    private TripUsageHoursReportViewModel tripReportViewModel;

    private TextView navigationTitleTextView;
    private ProgressBar mapLoadingIndicator;
    private FrameLayout dateRangeFilterButton;
    private ImageView dateRangeIconImageView;
    private TextView dateRangeFilterSelectedValueTextView;
    private TextView dateRangeFilterTitleTextView;
    private ConstraintLayout rootView;
    private FrameLayout dateRangeFilterBackgroundView;
    private RecyclerView tripReportListview;

    private Report.ReportType reportType;

    /**
     * Both values are stored as Serializable in the arguments bundle so they survive fragment
     * recreation; onActivityCreated reads them back under the same "tracker" and "reportType"
     * keys, so any key change must be made in both places.
     */
    public static TripUsageHoursReportFragment newInstance(AggregatedAssetTrackerDriverSummary tracker, Report.ReportType reportType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("tracker", tracker);
        bundle.putSerializable("reportType", reportType);

        TripUsageHoursReportFragment fragment = new TripUsageHoursReportFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trip_report_fragment, container, false);
        this.rootView = (ConstraintLayout) view;

        this.mapView = view.findViewById(R.id.googleMapView);
        // MapView needs the host's lifecycle forwarded to it, starting with onCreate here;
        // getMapAsync then calls onMapReady later, never during this method.
        this.mapView.onCreate(savedInstanceState);
        this.mapView.getMapAsync(this);
        this.backButton = view.findViewById(R.id.back_button);
        this.navigationTitleTextView = view.findViewById(R.id.toolbar_title);
        this.mapLoadingIndicator = view.findViewById(R.id.loading_map_indicator);
        this.dateRangeFilterBackgroundView = view.findViewById(R.id.date_range_quick_filter_background_view);
        this.dateRangeFilterButton = view.findViewById(R.id.date_range_quick_filter_button);
        this.dateRangeIconImageView = view.findViewById(R.id.date_range_quick_filter_icon);
        this.dateRangeFilterSelectedValueTextView = view.findViewById(R.id.date_quick_filter_selected_date);
        this.dateRangeFilterTitleTextView = view.findViewById(R.id.date_range_quick_filter_title);
        this.globalFilterButton = view.findViewById(R.id.global_filter_button);
        this.tripReportListview = view.findViewById(R.id.trip_report_listview);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Get the tracker from the bundle
        this.trackerSummary = (AggregatedAssetTrackerDriverSummary) getArguments().getSerializable("tracker");
        this.reportType = (Report.ReportType) getArguments().getSerializable("reportType");

        // Show the driver name as the navigation title
        this.navigationTitleTextView.setText(trackerSummary.getDriverName());

        // Recycler view
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // getDrawable may return null, and in that case the decoration keeps its default divider.
        Drawable horizontalDivider = ContextCompat.getDrawable(getContext(), R.drawable.divider);
        if (horizontalDivider != null) {
            itemDecoration.setDrawable(horizontalDivider);
        }

        this.tripReportListview.addItemDecoration(itemDecoration);
        this.tripReportListview.setLayoutManager(new LinearLayoutManager(getContext()));
        // After a fling, the list settles so that the row nearest the centre sits centred.
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(tripReportListview);

        // Filter and report view models
        this.globalFilterViewModel = ViewModelProviders.of(getActivity()).get(GlobalFilterViewModel.class);
        this.tripReportViewModel = ViewModelProviders.of(this).get(TripUsageHoursReportViewModel.class);
        // The view model draws into these views itself, so they are handed over before any fetch
        // can start; the map object follows later in onMapReady.
        this.tripReportViewModel.mapView = mapView;
        this.tripReportViewModel.mapLoadingIndicator = this.mapLoadingIndicator;

        // Set click listeners
        this.dateRangeFilterButton.setOnClickListener(button -> {
            DateListViewFragment fragment = DateListViewFragment.newInstance(this);
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Adding over android.R.id.content with a back-stack entry layers the filter screen on
            // top, and Back pops it to return here.
            ft.add(android.R.id.content, fragment).addToBackStack(null).commit();
        });

        this.globalFilterButton.setOnClickListener(button -> {
            GlobalFilterFragment fragment = GlobalFilterFragment.newInstance(this);
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.add(android.R.id.content, fragment).addToBackStack(null).commit();
        });

        // Defaults to the last 30 days, ending at today's end; a null preset keeps those defaults
        // and leaves the filter button unselected. A preset supplies its own range, and both the
        // quick filter and the global filter button are highlighted unless its option is
        // Last_30_Days. For example, a Last_30_Days preset gives dark foreground colours and an
        // unselected button, while any other option gives white colours and a selected button.
        final Observer<GlobalFilterPreset> presetObserver = filter -> {
            boolean isLast30Days;
            Long startDate = TimeUtil.getStartDate(30).getTime();
            Long endDate = TimeUtil.getTodayEndDate().getTime();

            if (filter != null) {
                startDate = filter.dateFilter.getStartDateMillis();
                endDate = filter.dateFilter.getEndDateMillis();
                isLast30Days = filter.dateFilter.selectedOption == DateFilterOptions.DATE_RANGE_OPTION.Last_30_Days;

                this.dateRangeFilterSelectedValueTextView.setText(filter.dateFilter.getQuickFilterTitle());
                this.colorQuickFilter(
                        isLast30Days,
                        this.dateRangeFilterBackgroundView,
                        this.dateRangeIconImageView,
                        this.dateRangeFilterSelectedValueTextView,
                        this.dateRangeFilterTitleTextView);

                if (isLast30Days) {
                    this.globalFilterButton.setSelected(false);
                } else {
                    this.globalFilterButton.setSelected(true);
                }
            } else {
                this.globalFilterButton.setSelected(false);
            }

            // Runs on every emission, including null, and is keyed by the summary's driver id.
            tripReportViewModel.fetchTripReport(getContext(), trackerSummary.getDriverId(), startDate, endDate);
        };
        // Observing with the view lifecycle owner removes this observer when the view is
        // destroyed, so a recreated view does not stack duplicate fetch observers; LiveData also
        // delivers the current preset to a new observer, which starts the first fetch.
        this.globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(getViewLifecycleOwner(), presetObserver);

        // A null result is ignored; an empty one clears the previous range's list and map.
        // Otherwise a new adapter replaces the old one, and the first leg is drawn by default.
        final Observer<UsageHoursAdvancedReport> tripReportObserver = tripReports -> {
            if (tripReports != null && !tripReports.usageReportLegs.isEmpty()) {
                TripUsageHoursReportAdapter adapter = new TripUsageHoursReportAdapter(getContext(), tripReports, this);
                tripReportListview.setAdapter(adapter);
                tripReportViewModel.drawUsageEventOnMap(tripReports.usageReportLegs.get(0));
            } else if (tripReports != null) {
                tripReportListview.setAdapter(null);
                tripReportViewModel.clearLeg();
            }
        };
        this.tripReportViewModel.getTripReports().observe(getViewLifecycleOwner(), tripReportObserver);

        final Observer<RouteReplayRoute> selectedTripObserver = selectedTrip -> {
        };
        this.tripReportViewModel.getSelectedTrip().observe(getViewLifecycleOwner(), selectedTripObserver);

        this.backButton.setOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());
    }

    /**
     * isAllSelected true means the default range: the background is unselected and every
     * foreground element gets the dark colour. False selects the background and turns text and
     * icon white, so a highlighted button signals a narrowed range.
     */
    private void colorQuickFilter(Boolean isAllSelected, FrameLayout buttonBackgroundView, ImageView filterIcon, TextView selectedValueTextView, TextView filterTitleView) {
        int foregroundColorWhite = ContextCompat.getColor(getContext(), R.color.white);
        int foregroundColorDark = ContextCompat.getColor(getContext(), R.color.quick_filter_foreground_color);

        buttonBackgroundView.setSelected(!isAllSelected);

        if (isAllSelected) {
            selectedValueTextView.setTextColor(foregroundColorDark);
            filterTitleView.setTextColor(foregroundColorDark);
            filterIcon.setColorFilter(foregroundColorDark);
        } else {
            selectedValueTextView.setTextColor(foregroundColorWhite);
            filterTitleView.setTextColor(foregroundColorWhite);
            filterIcon.setColorFilter(foregroundColorWhite);
        }
    }

    private void styleMap() {
        if (this.map == null) {
            return;
        }

        // Only the night bits of uiMode are kept; the dark style applies only when they equal
        // UI_MODE_NIGHT_YES, and both "no" and "undefined" fall back to the default style via
        // null.
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            // The style is read from a string resource as JSON, which MapStyleOptions parses.
            MapStyleOptions style = new MapStyleOptions(getResources().getString(R.string.style_dark_map));
            this.map.setMapStyle(style);
        } else {
            this.map.setMapStyle(null);
        }
    }

    private void setMapViewPadding() {
        if (this.map == null) {
            return;
        }

        // Converts dp to pixels for the current screen density; at density 2.0 this gives 800 px
        // and 120 px, and the int casts below drop any fraction.
        final float mapPaddingLeftPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, getResources().getDisplayMetrics());
        final float mapPaddingTopPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

        // Portrait reserves space only at the top; landscape also reserves 400 dp on the left, so
        // map content and controls are laid out clear of those areas.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.map.setPadding(0, (int) mapPaddingTopPx, 0, 0);
        } else {
            this.map.setPadding((int) mapPaddingLeftPx, (int) mapPaddingTopPx, 0, 0);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        // Turns off rotation gestures and the compass, so the map stays north-up.
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        this.map.getUiSettings().setCompassEnabled(false);
        // From this point the view model's drawing calls have a map to draw on.
        this.tripReportViewModel.map = this.map;
        // Styling and padding are applied once here; both would return early on a null map, but
        // the map has just been set.
        this.styleMap();
        this.setMapViewPadding();
    }

    // <editor-fold desc="Map life cycle events">
    @Override
    public void onResume() {
        // Forwarding resume, pause, destroy and low-memory events keeps the MapView's rendering in
        // step with this fragment.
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
    // </editor-fold>

    // <editor-fold desc="Global filter callbacks">
    @Override
    public void onListFragmentInteraction(GlobalFilterRow item) {
        // One transaction is built before the switch and only the matching case commits it; a
        // filter type not listed leaves it uncommitted, so nothing opens.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // Each case passes `this` to the sub-screen, so its selection comes back through one of
        // the listener methods below.
        switch (item.globalFilter.getFilterType()) {
            case PRESETS:
                ft.add(android.R.id.content, PresetListViewFragment.newInstance(this)).addToBackStack(null).commit();
                break;
            case DATE_RANGE:
                ft.add(android.R.id.content, DateListViewFragment.newInstance(this)).addToBackStack(null).commit();
                break;
            case TRACKERS:
                ft.add(android.R.id.content, TrackerFilterListViewFragment.newInstance(this)).addToBackStack(null).commit();
                break;
            case GROUPS:
                ft.add(android.R.id.content, GroupFilterListViewFragment.newInstance(this)).addToBackStack(null).commit();
                break;
            case TRACKER_TYPES:
                ft.add(android.R.id.content, TrackerTypeFragment.newInstance(this)).addToBackStack(null).commit();
                break;
            case TRACKER_STATUS:
                ft.add(android.R.id.content, TrackerStatusFragment.newInstance(this)).addToBackStack(null).commit();
                break;
            case ALERT_TYPE:
                ft.add(android.R.id.content, AlertTypeListViewFragment.newInstance(this)).addToBackStack(null).commit();
                break;
        }
    }

    @Override
    public void onPresetItemSelectedListener(GlobalFilterPreset item) {
        // Callbacks only forward to the shared filter view model; any update that changes the
        // current preset comes back through presetObserver and starts a new fetch.
        this.globalFilterViewModel.selectNewPreset(item);
    }

    @Override
    public void onDateListViewItemSelectedListener(DateFilterOptions.DATE_RANGE_OPTION option) {
        this.globalFilterViewModel.updateDateSelected(option);
    }

    @Override
    public void onTrackerFilterItemSelectedListener(List<Tracker> trackers) {
        this.globalFilterViewModel.updateTrackerSelectedOptions(trackers);
    }

    @Override
    public void onGroupItemSelectedListener(List<Long> groupList) {
        this.globalFilterViewModel.updateGroupSelectedOptions(groupList);
    }

    @Override
    public void onTrackerStatusSelectedListener(ArrayList<String> trackerStatus) {
        this.globalFilterViewModel.updateTrackerStatusSelectedOptions(trackerStatus);
    }

    @Override
    public void onTrackerTypeSelectedListener(ArrayList<String> deviceTypes) {
        this.globalFilterViewModel.updateDeviceTypeSelectedOptions(deviceTypes);
    }

    @Override
    public void onAlertTypeSelectedListener(List<AlertType> alertTypes) {
        this.globalFilterViewModel.updateAlertsSelectedOptions(alertTypes);
    }
    // </editor-fold>


    @Override
    public void onTripLegSelected(UsageReportTripLeg event) {
        // Skips drawing until onMapReady has run, so tapping a leg earlier has no effect;
        // otherwise the view model draws the tapped leg.
        if (this.map != null) {
            this.tripReportViewModel.drawUsageEventOnMap(event);
        }
    }
}
