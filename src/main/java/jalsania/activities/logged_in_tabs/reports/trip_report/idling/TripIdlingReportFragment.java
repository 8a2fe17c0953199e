/*
 * Shows one tracker's idling report as a scrolling list of idling legs with a map above it, for
 * the date range of the activity-wide global filter. newInstance stores the tracker name, id and
 * report type as arguments, and onActivityCreated reads them back and wires the observers. Each
 * emission of the selected preset triggers fetchTripReport on the report view model, and the
 * report list it publishes fills the adapter and draws a leg on the map. The map reaches the view
 * model through onMapReady. Filter pickers open over the activity content with this fragment as
 * listener and pass their selections to the global filter view model.
 */
package jalsania.activities.logged_in_tabs.reports.trip_report.idling;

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
 * Each filter-picker listener method below forwards its selection to the global filter view model.
 * The adapter listener redraws the tapped leg.
 */
public class TripIdlingReportFragment extends Fragment
        implements OnMapReadyCallback,
        GlobalFilterFragment.OnListFragmentInteractionListener,
        PresetListViewFragment.OnPresetItemSelectedListener,
        DateListViewFragment.OnDateListViewItemSelectedListener,
        TrackerFilterListViewFragment.OnTrackerFilterItemSelectedListener,
        TrackerStatusFragment.OnTrackerStatusSelectedListener,
        TrackerTypeFragment.OnTrackerTypeSelectedListener,
        GroupFilterListViewFragment.OnGroupItemSelectedListener,
        AlertTypeListViewFragment.OnAlertTypeSelectedListener, TripIdlingReportAdapter.IdlingSelectedTripLegListener
{

    /**
     * Scoped to this fragment and holds the fetched legs. It is also handed the map in onMapReady,
     * so it can draw on it.
     */
    private TripIdlingReportViewModel tripReportViewModel;
    private GlobalFilterViewModel globalFilterViewModel;
    private FloatingActionButton globalFilterButton;

    private TextView navigationTitleTextView; // ToolbarTitle
    private ConstraintLayout backButton;
    private ProgressBar mapLoadingIndicator;

    private FrameLayout dateRangeFilterButton;
    private ImageView dateRangeIconImageView;
    private TextView dateRangeFilterSelectedValueTextView; // top quickfilter
    private TextView dateRangeFilterTitleTextView; // top quickfilter
    private FrameLayout dateRangeFilterBackgroundView;

    private GoogleMap map;
    private MapView mapView;
    /**
     * Read from the arguments but not used by any code here.
     */
    private Report.ReportType reportType;
    private RecyclerView tripReportListview;
    private ConstraintLayout rootView;

    /**
     * Comes from the arguments and is sent as the tracker id on every fetch.
     */
    private Long driverId;
    private String driverName;

    /**
     * driverId must not be null, because putLong takes a primitive long and unboxing a null Long
     * throws NullPointerException.
     */
    public static TripIdlingReportFragment newInstance(String driverName, Long driverId, Report.ReportType reportType) {

        Bundle args = new Bundle();
        args.putString("driverName", driverName);
        args.putLong("driverId", driverId);
        args.putSerializable("reportType", reportType);

        TripIdlingReportFragment fragment = new TripIdlingReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public TripIdlingReportFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.trip_report_fragment, container, false);
        this.rootView = (ConstraintLayout) view;
        mapView = view.findViewById(R.id.googleMapView);
        // MapView needs its own lifecycle calls, starting with onCreate, before getMapAsync. The
        // later lifecycle methods in this fragment forward the rest.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        backButton = view.findViewById(R.id.back_button);
        navigationTitleTextView = view.findViewById(R.id.toolbar_title);
        mapLoadingIndicator = view.findViewById(R.id.loading_map_indicator);
        // Starts hidden. Only the empty-report branch of the list observer touches it again, and
        // that branch also hides it.
        mapLoadingIndicator.setVisibility(View.GONE);


        //Detail Drawer
        ConstraintLayout detailDrawer = view.findViewById(R.id.trips_drawer);

        ViewGroup.LayoutParams detailDrawerLP = detailDrawer.getLayoutParams();
        // Fixes the drawer at 150 dp converted to pixels. On a screen with density 2.0 this gives
        // 300 px, and the cast truncates any fraction.
        detailDrawerLP.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
        detailDrawer.setLayoutParams(detailDrawerLP);

        dateRangeFilterBackgroundView = view.findViewById(R.id.date_range_quick_filter_background_view);
        dateRangeFilterButton = view.findViewById(R.id.date_range_quick_filter_button);
        dateRangeIconImageView = view.findViewById(R.id.date_range_quick_filter_icon);
        dateRangeFilterSelectedValueTextView = view.findViewById(R.id.date_quick_filter_selected_date);
        dateRangeFilterTitleTextView = view.findViewById(R.id.date_range_quick_filter_title);
        globalFilterButton = view.findViewById(R.id.global_filter_button);
        tripReportListview = view.findViewById(R.id.trip_report_listview);

        return view;

    }

    /**
     * Does nothing until onMapReady has stored the map, and it is only called from there, so the
     * orientation is read once when the map becomes ready. In portrait only a 60 dp top inset is
     * set. Landscape adds a 400 dp left inset as well. At density 3.0 that is 180 px at the top
     * and 1200 px on the left.
     */
    private void setMapViewPadding(){
        if(map != null){
            float paddingLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, getResources().getDisplayMetrics());
            float paddingTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                map.setPadding(0,(int)paddingTop,0,0);
            } else {
                map.setPadding((int)paddingLeft,(int)paddingTop,0,0);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments is only set by newInstance, so building this fragment through the empty
        // constructor leaves it null and these calls throw. A missing driverId key gives 0.
        this.driverName = getArguments().getString("driverName");
        this.driverId = getArguments().getLong("driverId");
        this.reportType = (Report.ReportType)getArguments().getSerializable("reportType");


        // Update the toolbar
        navigationTitleTextView.setText(driverName);


        DividerItemDecoration itemDecor = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.divider);
        // If the drawable resource resolves to null, the decoration keeps its default divider
        // rather than failing.
        if(dividerDrawable != null) itemDecor.setDrawable(dividerDrawable);
        tripReportListview.addItemDecoration(itemDecor);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        tripReportListview.setLayoutManager(linearLayoutManager);


        // Flings in the list settle with the item nearest the centre snapped into place.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(tripReportListview);

        // The filter view model is scoped to the activity, so filter state is shared with other
        // fragments of the same activity; the report one is this fragment's, with this tracker's
        // report only. Both outlive this fragment's view.
        globalFilterViewModel = ViewModelProviders.of(getActivity()).get(GlobalFilterViewModel.class);
        tripReportViewModel = ViewModelProviders.of(this).get(TripIdlingReportViewModel.class);


        // Adds the date picker over the whole activity content on the back stack, so Back removes
        // it and shows this report again. The picker reports back through
        // onDateListViewItemSelectedListener.
        dateRangeFilterButton.setOnClickListener(dateButton -> {

            //DateRangeFrag
            DateListViewFragment dateRangeFragment = DateListViewFragment.newInstance(TripIdlingReportFragment.this);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.add(android.R.id.content, dateRangeFragment).addToBackStack(null).commit();

        });

        globalFilterButton.setOnClickListener(view -> {

            GlobalFilterFragment globalFilterFragment = GlobalFilterFragment.newInstance(TripIdlingReportFragment.this);

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.add(android.R.id.content, globalFilterFragment).addToBackStack(null).commit();

        });



        // With no preset, the range defaults to TimeUtil.getStartDate(30) through the end of
        // today, and the quick-filter text and colours keep their current state. With a preset,
        // its own start and end millis are used. Any date option other than Last_30_Days
        // highlights the quick filter and marks the global filter button as selected. A fetch is
        // issued on every emission, null included.
        Observer<GlobalFilterPreset> selectedFilterObserver = (selectedPresets) -> {

            Long startDateMillis = TimeUtil.getStartDate(30).getTime();
            Long endDateMillis = TimeUtil.getTodayEndDate().getTime();

            if(selectedPresets!=null){
                startDateMillis = selectedPresets.dateFilter.getStartDateMillis();
                endDateMillis = selectedPresets.dateFilter.getEndDateMillis();


                // Enum constants are singletons, so == compares the option correctly here.
                Boolean isLast30Days = selectedPresets.dateFilter.selectedOption == DateFilterOptions.DATE_RANGE_OPTION.Last_30_Days;


                dateRangeFilterSelectedValueTextView.setText(selectedPresets.dateFilter.getQuickFilterTitle());

                colorQuickFilter(isLast30Days,dateRangeFilterBackgroundView,dateRangeIconImageView,dateRangeFilterSelectedValueTextView,dateRangeFilterTitleTextView);
                //Update GlobalfilterButton
                if(isLast30Days){
                    globalFilterButton.setSelected(false);
                }else{
                    globalFilterButton.setSelected(true);
                }

            } else {
                globalFilterButton.setSelected(false);
            }

            tripReportViewModel.fetchTripReport(getContext(), this.driverId, startDateMillis, endDateMillis);

        };

        // Tied to the view lifecycle, so the observer goes away with the view and is registered
        // again when the view is recreated. LiveData hands a newly active observer its current
        // value, if one has been set, which starts a fetch without any user action.
        globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(getViewLifecycleOwner(), selectedFilterObserver);

        // A null list is ignored. An empty list shows a toast, hides the loading indicator and
        // clears the previous range's rows and map drawing.
        Observer<List> tripReportObserver = (tripReportPoints) -> {

            if(tripReportPoints!=null){


                if (tripReportPoints.isEmpty()) {
                    Toast.makeText(getContext(), "This tracker has no report data with the current date range", Toast.LENGTH_SHORT).show();
                    mapLoadingIndicator.setVisibility(View.GONE);
                    this.tripReportListview.setAdapter(null);
                    tripReportViewModel.clearLeg();
                } else {

                    // Make the recyclerview of tripLegs
                    this.tripReportListview.setAdapter(new TripIdlingReportAdapter(tripReportPoints, this));

                    // Every element is cast to IdlingLeg on use, so the list must hold only
                    // IdlingLeg items. Element 0 is drawn first so the map matches the top of the
                    // list.
                    tripReportViewModel.drawIdleEventOnMap((IdlingLeg) tripReportPoints.get(0));
                }

            }
        };

        // The report list is held in the fragment-scoped view model. A recreated view therefore
        // gets the last list again through this observer without waiting for a new fetch.
        this.tripReportViewModel.getTripReports().observe(getViewLifecycleOwner(), tripReportObserver);


        // Back button pressed go to last screen
        backButton.setOnClickListener((view) -> {
            // Pops the back stack entry for this fragment, returning to the previous screen.
            getActivity().getSupportFragmentManager().popBackStack();
        });
    }

    /**
     * The call site passes isLast30Days as isAllSelected. True means the default state: background
     * unselected, with the foreground colour on both labels and the icon. False selects the
     * background and turns the text and icon white, so a narrower range stands out.
     */
    private void colorQuickFilter(Boolean isAllSelected, FrameLayout buttonBackgroundView, ImageView filterIcon, TextView selectedValueTextView, TextView filterTitleView){

        int whiteColor = ContextCompat.getColor(getContext(), R.color.white);
        int foregroundColor = ContextCompat.getColor(getContext(), R.color.quick_filter_foreground_color);

        buttonBackgroundView.setSelected(!isAllSelected);

        if(isAllSelected){

            selectedValueTextView.setTextColor(foregroundColor);
            filterTitleView.setTextColor(foregroundColor);
            filterIcon.setColorFilter(foregroundColor);

        } else {
            selectedValueTextView.setTextColor(whiteColor);
            filterTitleView.setTextColor(whiteColor);
            filterIcon.setColorFilter(whiteColor);
        }

    }

    private void styleMap() {

        if(map!=null){
            // Masks uiMode down to its night bits. The comparison is true only when the system
            // reports night mode on.
            Boolean nightMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

            if (nightMode) {
                // The dark style is a JSON string resource, parsed by MapStyleOptions. Passing
                // null in the other branch restores the default look.
                map.setMapStyle(new MapStyleOptions(getResources().getString(R.string.style_dark_map)));
            } else {
                map.setMapStyle(null);
            }
        }

    }

    /**
     * Clears any earlier drawing before storing the map, and turns off rotation and the compass so
     * the map stays north-up. Styling and padding are applied here because both return early while
     * map is null.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.clear();
        this.map = googleMap;
        this.map.getUiSettings().setRotateGesturesEnabled(false);
        this.map.getUiSettings().setCompassEnabled(false);
        this.tripReportViewModel.map = this.map;
        styleMap();
        setMapViewPadding();
    }


    @Override
    public void onResume() {
        // Forwarded before super, while onPause below forwards after super. MapView is resumed
        // after the fragment and paused before it.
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
        // MapView is destroyed in onDestroy, not in onDestroyView, so it lives as long as the
        // fragment object.
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    //Global filter fragment
    @Override
    public void onListFragmentInteraction(GlobalFilterRow globalFilterRow) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // Every picker gets this fragment as its listener, so its result comes back through the
        // matching on…SelectedListener method below.
        switch(globalFilterRow.globalFilter.getFilterType()){
            case PRESETS:
                PresetListViewFragment presetListViewFragment = PresetListViewFragment.newInstance(TripIdlingReportFragment.this);
                transaction.add(android.R.id.content, presetListViewFragment).addToBackStack(null).commit();
                break;

            case DATE_RANGE:

                //DateRangeFrag
                DateListViewFragment dateRangeFragment = DateListViewFragment.newInstance(TripIdlingReportFragment.this);
                transaction.add(android.R.id.content, dateRangeFragment).addToBackStack(null).commit();
                break;

            case TRACKERS:

                TrackerFilterListViewFragment trackerFragment = TrackerFilterListViewFragment.newInstance(TripIdlingReportFragment.this);
                transaction.add(android.R.id.content, trackerFragment).addToBackStack(null).commit();
                break;

            case GROUPS:

                GroupFilterListViewFragment groupFragment = GroupFilterListViewFragment.newInstance(TripIdlingReportFragment.this);
                transaction.add(android.R.id.content, groupFragment).addToBackStack(null).commit();
                break;

            case TRACKER_TYPES:

                TrackerTypeFragment trackerTypeFragment = TrackerTypeFragment.newInstance(TripIdlingReportFragment.this);
                transaction.add(android.R.id.content, trackerTypeFragment).addToBackStack(null).commit();

                break;

            case TRACKER_STATUS:

                TrackerStatusFragment trackerStatus = TrackerStatusFragment.newInstance(TripIdlingReportFragment.this);
                transaction.add(android.R.id.content, trackerStatus).addToBackStack(null).commit();

                break;

            case ALERT_TYPE:

                AlertTypeListViewFragment alertType = AlertTypeListViewFragment.newInstance(TripIdlingReportFragment.this);
                transaction.add(android.R.id.content, alertType).addToBackStack(null).commit();

                break;



        }


    }

    // PresetListViewFragment.OnPresetItemSelectedListener
    @Override
    public void onPresetItemSelectedListener(GlobalFilterPreset presets) {
        // Replaces the selected preset as a whole. The date and selection updates below each
        // change one field through their own view model method.
        globalFilterViewModel.selectNewPreset(presets);
    }

    @Override
    public void onDateListViewItemSelectedListener(DateFilterOptions.DATE_RANGE_OPTION selected) {
        // Hands only the chosen option over. The view model turns it into start and end millis.
        globalFilterViewModel.updateDateSelected(selected);
    }

    @Override
    public void onTrackerFilterItemSelectedListener(List<Tracker> selected) {

        // Tracker, group, status, type and alert choices are stored in the shared filter for the
        // activity. The fetch in this fragment uses only the dates and this tracker's id.
        globalFilterViewModel.updateTrackerSelectedOptions(selected);
    }

    @Override
    public void onGroupItemSelectedListener(List<Long> selected) {
        globalFilterViewModel.updateGroupSelectedOptions(selected);
    }


    @Override
    public void onTrackerStatusSelectedListener(ArrayList<String> selected){
        globalFilterViewModel.updateTrackerStatusSelectedOptions(selected);
    }

    @Override
    public void onTrackerTypeSelectedListener(ArrayList<String> selected){
        globalFilterViewModel.updateDeviceTypeSelectedOptions(selected);
    }

    @Override
    public void onAlertTypeSelectedListener(List<AlertType> selected){
        globalFilterViewModel.updateAlertsSelectedOptions(selected);
    }


    @Override
    public void onTripLegSelected(IdlingLeg trip) {

        tripReportViewModel.drawIdleEventOnMap(trip);
    }
}
