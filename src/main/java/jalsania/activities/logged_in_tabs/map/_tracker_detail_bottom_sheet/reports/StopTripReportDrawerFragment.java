/*
 * Shows a stop-by-stop report for one driver in a drawer over the map of MapTabActivity, and draws
 * the chosen stop on that map. The driver id and tracker name come from the navigation arguments,
 * and the date range comes from the activity-wide selected filter preset. Each change to that
 * preset starts a fetch in the fragment-scoped TripStopReportViewModel. The view model's report
 * list then fills the RecyclerView and the first stop is drawn; tapping a row draws that row's
 * stop instead. Back, from the button or the system, sets the shared map state to TRACKERS and
 * navigates up.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.reports;

import jalsania.activities.global_filter.date_selection_fragment.DateListViewFragment;
import jalsania.activities.logged_in_tabs._tab_generic.GlobalFilterViewModel;
import jalsania.activities.logged_in_tabs.map.MapMode;
import jalsania.activities.logged_in_tabs.map.MapStateViewModel;
import jalsania.activities.logged_in_tabs.map.MapTabActivity;
import jalsania.activities.logged_in_tabs.reports.trip_report.stops.StopLeg;
import jalsania.activities.logged_in_tabs.reports.trip_report.stops.TripStopReportAdapter;
import jalsania.activities.logged_in_tabs.reports.trip_report.stops.TripStopReportViewModel;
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

/**
 * Acts as the listener for both the date picker it opens and the adapter it builds, so picker
 * choices and row taps come back to this fragment.
 */
public class StopTripReportDrawerFragment extends Fragment implements DateListViewFragment.OnDateListViewItemSelectedListener, TripStopReportAdapter.StopSelectedTripLegListener
{
    /**
     * Read from the navigation arguments in onViewCreated and sent with every report fetch; until
     * then it holds Java's default of 0.
     */
    private long driverId;
    private String trackerName;
    private NavController navController;

    private MapStateViewModel mapStateViewModel;
    private TripStopReportViewModel tripStopReportViewModel;
    
    private RecyclerView tripRecyclerView;
    private FrameLayout dateRangeFilterBackgroundView;
    private FrameLayout dateRangeFilterButton;
    private TextView dateRangeFilterTitleTextView;
    private ImageView dateRangeIconImageView;
    private TextView dateRangeFilterSelectedValueTextView;
    private ProgressBar progressBar;
    private ImageButton backButton;
    private TextView trackerNameTextView;
    private TextView emptyListTextView;
    
    private GlobalFilterViewModel globalFilterViewModel;
    
    public StopTripReportDrawerFragment()
    {
       
    }
    
    public static StopTripReportDrawerFragment newInstance()
   {
        return new StopTripReportDrawerFragment();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Set Padding to GoogleMap View
        MapUtil.updateMapPadding(getActivity(), ((MapTabActivity) getActivity()).map, true);
        
        // Redraw the selected trip once the map has adjusted to the new configuration
        Handler handler = new Handler();
        // The map is read again from the activity before each draw on the report view model, here
        // and in the other draw paths, so drawing uses the activity's current map.
        tripStopReportViewModel.map = ((MapTabActivity)requireActivity()).map;
        // Waits half a second so the padding change has been applied to the map before the trip is
        // redrawn. A drawer left in the meantime draws nothing over the trackers.
        handler.postDelayed(() -> { if (isAdded()) tripStopReportViewModel.redrawCurrentlySelectedTrip(); }, 500);
    }
    
    
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The report view model belongs to this fragment, while the map-state and filter view
        // models belong to the activity, so the state and preset used here are the same instances
        // the activity's other fragments get.
        tripStopReportViewModel = ViewModelProviders.of(this).get(TripStopReportViewModel.class);
        mapStateViewModel = ViewModelProviders.of(getActivity()).get(MapStateViewModel.class);
        globalFilterViewModel = ViewModelProviders.of(getActivity()).get(GlobalFilterViewModel.class);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_stop_trip_report_drawer, container, false);

        // Binding also finds the NavController and hands the activity's map to the report view
        // model, so both are set before onViewCreated wires the listeners.
        setBindings(rootView);
        
        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        
        // The arguments must be read before setObservers, because the filter observer sends
        // driverId with each fetch and the tracker name is written into the header there.
        this.driverId = StopTripReportDrawerFragmentArgs.fromBundle(getArguments()).getDriverId();
        this.trackerName = StopTripReportDrawerFragmentArgs.fromBundle(getArguments()).getTrackerName();
        setObservers();
    }
    
    private void setBindings(View rootView)
    {
        this.navController = NavHostFragment.findNavController(this);
        
        this.backButton = rootView.findViewById(R.id.back_button);
        this.trackerNameTextView = rootView.findViewById(R.id.tracker_name);
        this.progressBar = rootView.findViewById(R.id.loading_indicator);
        
        this.emptyListTextView = rootView.findViewById(R.id.empty_view_textview);
        
        
        this.dateRangeFilterBackgroundView = rootView.findViewById(R.id.date_range_quick_filter_background_view);
        this.dateRangeFilterButton = rootView.findViewById(R.id.date_range_quick_filter_button);
        this.dateRangeIconImageView = rootView.findViewById(R.id.date_range_quick_filter_icon);
        this.dateRangeFilterSelectedValueTextView = rootView.findViewById(R.id.date_quick_filter_selected_date);
        this.dateRangeFilterTitleTextView = rootView.findViewById(R.id.date_range_quick_filter_title);
        
        tripRecyclerView = rootView.findViewById(R.id.trip_report_listview);
        // Rows use the app's divider drawable when it resolves; otherwise DividerItemDecoration
        // keeps its default divider.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.getContext(), DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.divider);
        if (dividerDrawable != null)
        {
            dividerItemDecoration.setDrawable(dividerDrawable);
        }
        tripRecyclerView.addItemDecoration(dividerItemDecoration);
        
        tripRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // After a fling the snap helper settles the list on the row nearest the centre instead of
        // stopping between rows.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(tripRecyclerView);
        
        // Requires the host to be MapTabActivity; any other activity makes this cast throw.
        tripStopReportViewModel.map = ((MapTabActivity)getActivity()).map;
    }
    
    
    private void setObservers()
    {
        // Both Back paths set the map state before navigating up, so observers of
        // MapStateViewModel see TRACKERS before the drawer is popped.
        this.backButton.setOnClickListener(view ->
        {
            mapStateViewModel.setCurrentState(MapMode.MAP_STATE.TRACKERS);
            
            navController.navigateUp();
        });
        
        // Override "Back-Button" button from anywhere in the "Stop-Trip-Report-Drawer-Fragment"
        OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true)
        {
            @Override
            public void handleOnBackPressed()
            {
                mapStateViewModel.setCurrentState(MapMode.MAP_STATE.TRACKERS);
                
                navController.navigateUp();
            }
        };
        // Tied to the view's lifecycle owner, so the callback is removed when this view is
        // destroyed and Back is no longer caught once the drawer is gone.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);
        
        
        // Set text to tracker name
        this.trackerNameTextView.setText(trackerName);
        
        
        // When user clicks on date range filter, show new date-range selection fragment
        dateRangeFilterButton.setOnClickListener(dateButton ->
        {
            // The picker gets this fragment as its listener, so a chosen option arrives in
            // onDateListViewItemSelectedListener.
            DateListViewFragment dateListViewFragment = DateListViewFragment.newInstance(this);
            FragmentTransaction fragmentTransaction = (getActivity()).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Added over the whole window (android.R.id.content) and pushed on the back stack; its
            // own back callback, added after this drawer's, makes Back close the picker first.
            fragmentTransaction.add(android.R.id.content, dateListViewFragment).addToBackStack(null).commit();
        });
        
        // When filter updates use the selected values to retrieve data
        Observer<GlobalFilterPreset> selectedFilterObserver = globalFilterPreset ->
        {
            // With no preset, the range defaults to TimeUtil.getStartDate(30) through the end of
            // today, and the quick-filter chip keeps its current text and colours.
            Long startDateMillis = TimeUtil.getStartDate(30).getTime();
            Long endDateMillis = TimeUtil.getTodayEndDate().getTime();
            
            if(globalFilterPreset != null)
            {
                startDateMillis = globalFilterPreset.dateFilter.getStartDateMillis();
                endDateMillis = globalFilterPreset.dateFilter.getEndDateMillis();
                
                // Only the Last 30 Days option leaves the chip unselected; any other option marks
                // it selected, see colorQuickFilter.
                Boolean isLast30DaysFilter = globalFilterPreset.dateFilter.selectedOption == DateFilterOptions.DATE_RANGE_OPTION.Last_30_Days;
                
                dateRangeFilterSelectedValueTextView.setText(globalFilterPreset.dateFilter.getQuickFilterTitle());
                colorQuickFilter(isLast30DaysFilter, dateRangeFilterBackgroundView, dateRangeIconImageView, dateRangeFilterSelectedValueTextView, dateRangeFilterTitleTextView);
            }
            // Each preset value starts a new fetch, including the value already held when
            // observing begins; the result comes back through getTripReports below.
            tripStopReportViewModel.fetchTripReport(getContext(), driverId, startDateMillis, endDateMillis);
        };
        globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(getViewLifecycleOwner(), selectedFilterObserver);
        
        
        // When the trip-report values are set, show them in the list and draw the first stop on the map
        Observer<List<StopLeg>> tripReportsObserver = tripReports ->
        {
            // A null list changes nothing. Any other list hides the spinner; an empty one clears
            // the earlier range's rows and stop from the list and the map, and shows the empty
            // view and a toast.
            if(tripReports != null )
            {
                progressBar.setVisibility(View.GONE);
                emptyListTextView.setVisibility(tripReports.isEmpty() ? View.VISIBLE : View.GONE);
                if( tripReports.isEmpty())
                {
                    tripRecyclerView.setAdapter(null);
                    tripStopReportViewModel.clearLeg();
                    Toast.makeText(this.getContext(), "This tracker has no report data with the current date range", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The rows are rebuilt from this list, and taps on them are reported to
                    // onTripLegSelected.
                    TripStopReportAdapter  tripStopReportAdapter = new TripStopReportAdapter(tripReports, this);
                    tripRecyclerView.setAdapter(tripStopReportAdapter);
    
                    tripStopReportViewModel.map = ((MapTabActivity)requireActivity()).map;
                    // The first stop is drawn without waiting for a tap; for example, a list of
                    // five legs shows leg 0 until another row is chosen.
                    tripStopReportViewModel.drawStopOnMap(tripReports.get(0));
                }
            }
        };
        tripStopReportViewModel.getTripReports().observe(getViewLifecycleOwner(), tripReportsObserver);
    }



    /**
     * isAllSelected receives the Last 30 Days flag. When it is true, the background is unselected
     * and the value, title and icon use quick_filter_foreground_color. When it is false, for
     * example after another range is chosen, the background is selected and all three turn white.
     */
    private void colorQuickFilter(Boolean isAllSelected, FrameLayout filterBackground, ImageView icon, TextView textView, TextView titleTextView )
    {
        int colorWhite = ContextCompat.getColor(getContext(), R.color.white);
        int colorNormal = ContextCompat.getColor(getContext(), R.color.quick_filter_foreground_color);

        filterBackground.setSelected(!isAllSelected);
        if(isAllSelected)
        {
            textView.setTextColor(colorNormal);
            titleTextView.setTextColor(colorNormal);
            icon.setColorFilter(colorNormal);
        }
        else
        {
            textView.setTextColor(colorWhite);
            titleTextView.setTextColor(colorWhite);
            icon.setColorFilter(colorWhite);

        }
    }

    @Override
    public void onDateListViewItemSelectedListener(DateFilterOptions.DATE_RANGE_OPTION newlySelectedDateOption)
    {
        // Only the shared preset's date changes here; the report is fetched again only through the
        // preset observer in setObservers, not from this method.
        this.globalFilterViewModel.updateDateSelected(newlySelectedDateOption);
    }

    @Override
    public void onTripLegSelected(StopLeg report)
    {
        // When the user selects another trip-leg, draw the stop on the map
        tripStopReportViewModel.map = ((MapTabActivity)requireActivity()).map;
        tripStopReportViewModel.drawStopOnMap(report);
    }
}
