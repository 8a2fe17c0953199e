/*
 * Bottom-sheet drawer that lists the selected tracker's geofence activities and draws unique
 * geofence markers on MapTabActivity's map. When the activity-scoped TrackerViewModel reports a
 * tracker, the drawer shows its name and asks the fragment-scoped GeofenceViewModel to fetch that
 * driver's geofences. The results return as LiveData that feed the list adapter, the map markers
 * and the list-or-empty state. Picking a row navigates to the selected-geofence screen. A value
 * posted under selectedGeofenceNavArgKey in this entry's saved state on return refreshes markers
 * and collapses the host drawer. Both back paths set the map state to TRACKERS before navigating
 * up. The host must be a MapTabActivity, because it is cast to one throughout.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.geofences;

import jalsania.activities.logged_in_tabs._tab_generic.TrackerViewModel;
import jalsania.activities.logged_in_tabs.map.MapMode;
import jalsania.activities.logged_in_tabs.map.MapStateViewModel;
import jalsania.activities.logged_in_tabs.map.MapTabActivity;
import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.geofences.model.GeofenceActivity;
import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.geofences.model.GeofenceMode;
import jalsania.database.entities.trackers.Tracker;
import jalsania.util.MapUtil;
import jalsania.util.TimeUtil;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;
import java.util.Objects;

public class GeofenceDrawerFragment extends Fragment implements GeofenceAdapter.OnGeofenceActivitySelectedListener {

    // Key Constants
    public static final String selectedGeofenceNavArgKey = "GeofenceDrawerFragment";
    // Ui
    ImageButton backButton;
    ProgressBar geofenceLoadingIndicator;
    RecyclerView geofenceListView;
    TextView emptyListTextView;
    TextView trackerNameTextView;
    // Adapter
    GeofenceAdapter geofenceAdapter;
    // Nav
    NavController navController;
    // ViewModels
    TrackerViewModel trackerViewModel;
    MapStateViewModel mapStateViewModel;
    GeofenceViewModel geofenceViewModel;

    public static GeofenceDrawerFragment newInstance(){
        return new GeofenceDrawerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The map state and tracker view models are shared across the activity. GeofenceViewModel
        // is scoped to this fragment, so its fetched data survives view recreation but not the
        // fragment.
        mapStateViewModel = ViewModelProviders.of(requireActivity()).get(MapStateViewModel.class);
        trackerViewModel = ViewModelProviders.of(requireActivity()).get(TrackerViewModel.class);
        geofenceViewModel = ViewModelProviders.of(this).get(GeofenceViewModel.class);
        // Created once per fragment and reattached to each new RecyclerView in setBindings, so
        // list contents outlive view recreation.
        geofenceAdapter = new GeofenceAdapter(requireContext(), this);

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Update the map padding
        MapUtil.updateMapPadding(getActivity(), ((MapTabActivity) getActivity()).map, true);
        // Refresh the map markers after a short delay
        Handler handler = new Handler();
        // Waits 500 ms so the map has its new size before markers are redrawn; a drawer that has
        // lost its view by then redraws nothing.
        handler.postDelayed(() -> {
            // Refresh map for new screen size
            if (getView() != null) geofenceViewModel.refreshUniqueGeofenceMarkers(((MapTabActivity) getActivity()).map);
        }, 500);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_geofence_drawer, container, false);
        setBindings(rootView);
        // setObservers uses the views bound by setBindings, such as backButton, so it must run
        // after it.
        setObservers();
        return rootView;
    }

    private void setBindings(View rootView){

        // Ui
        backButton = rootView.findViewById(R.id.back_button);
        geofenceListView = rootView.findViewById(R.id.geofence_recycler_view);
        geofenceListView.setAdapter(geofenceAdapter);
        geofenceListView.setLayoutManager(new LinearLayoutManager(requireContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        // requireNonNull throws if the divider drawable cannot be loaded, instead of adding a null
        // decoration.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ResourcesCompat.getDrawable(getResources(), R.color.divider, null)));
        geofenceListView.addItemDecoration(dividerItemDecoration);
        geofenceLoadingIndicator = rootView.findViewById(R.id.geofence_loading_indicator);
        emptyListTextView = rootView.findViewById(R.id.geofence_empty_message_tv);
        trackerNameTextView = rootView.findViewById(R.id.tracker_name);
    }

    private void setObservers(){

        // Nav
        navController = NavHostFragment.findNavController(this);

        Observer<Object> returningToGeofenceDrawer = new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                // Observing returning screens' livedata
                try {
                    // Refresh markers on return from the selected geofence screen
                    geofenceViewModel.refreshUniqueGeofenceMarkers(((MapTabActivity)getActivity()).map);
                    /* Collapse drawer */
                    ((MapTabActivity)getActivity()).hostDrawerBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } catch(Exception e){
                    // Any exception while refreshing markers or collapsing the drawer is logged
                    // and swallowed, so the drawer stays as it was.
                    Log.e("Error returning from selected geofence", e.toString());
                }
            }
        };
        // Observe
        navController.getCurrentBackStackEntry().getSavedStateHandle().getLiveData(selectedGeofenceNavArgKey).observe(getViewLifecycleOwner(), returningToGeofenceDrawer);

        // Back Button
        backButton.setOnClickListener(click -> {
            // The map state is set before navigateUp, so observers of MapStateViewModel see
            // TRACKERS as the drawer leaves.
            mapStateViewModel.setCurrentState(MapMode.MAP_STATE.TRACKERS);
            navController.navigateUp();
        });
        // Back pressed
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                mapStateViewModel.setCurrentState(MapMode.MAP_STATE.TRACKERS);
                navController.navigateUp();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), onBackPressedCallback);

        // Geofence activities
        Observer<List> geofenceActivitiesObserver = fetchedGeofenceActivities -> {
            // The indicator is hidden for every result, including null or empty.
            geofenceLoadingIndicator.setVisibility(View.GONE);

            // No geofence activities
            if(fetchedGeofenceActivities == null || fetchedGeofenceActivities.isEmpty()){
                geofenceViewModel.setCurrentState(GeofenceMode.STATE.NO_GEOFENCES_FOUND);
                ((MapTabActivity)getActivity()).map.clear();
            } else { // At least one geofence activity
                // A non-empty list goes only to the adapter. The state LiveData is not changed
                // here.
                geofenceAdapter.setGeofenceActivities(fetchedGeofenceActivities);
            }
        };
        // Register
        geofenceViewModel.getGeofenceActivities().observe(getViewLifecycleOwner(), geofenceActivitiesObserver);
        // Geofence Markers
        Observer<List> geofencesObserver = fetchedGeofences -> {
            // Each emitted list is passed with the map to the view model, which draws the markers.
            geofenceViewModel.updateUniqueGeofenceMarkers(((MapTabActivity) requireActivity()).map, fetchedGeofences);
        };
        // Register
        geofenceViewModel.getUniqueGeofences().observe(getViewLifecycleOwner(), geofencesObserver);
        // All geofences
        Observer<GeofenceMode.STATE> geofenceStateObserver = (GeofenceMode.STATE newState) -> {
            // Only ALL_GEOFENCES and NO_GEOFENCES_FOUND change visibility. Any other state leaves
            // both views as they are.
            switch(newState){
                case ALL_GEOFENCES: {
                    emptyListTextView.setVisibility(View.GONE);
                    geofenceListView.setVisibility(View.VISIBLE);

                    break;
                }
                case NO_GEOFENCES_FOUND: {
                    // Hide list
                    geofenceListView.setVisibility(View.GONE);
                    // Show empty tv
                    emptyListTextView.setVisibility(View.VISIBLE);

                    break;
                }
            }
        };
        // Register
        geofenceViewModel.getCurrentState().observe(getViewLifecycleOwner(), geofenceStateObserver);

        // Show the selected tracker's name and fetch its geofences
        Observer<Tracker> trackerNameObserver = (Tracker currentTracker) -> {
            // A null tracker is ignored. Because LiveData redelivers its current value when a
            // recreated view re-registers, each new view fetches again.
            if(currentTracker != null) {
                trackerNameTextView.setText(currentTracker.getTrackerName());

                // Show loading indicator
                geofenceLoadingIndicator.setVisibility(View.VISIBLE);
                // Fetch geofences
                geofenceViewModel.fetchGeofences(requireActivity(), currentTracker.getDriverId(), TimeUtil.getStartDate(60).getTime(), TimeUtil.getTodayEndDate().getTime());
            }
        };
        // Register
        trackerViewModel.getCurrentlySelectedTracker().observe(getViewLifecycleOwner(), trackerNameObserver);
    }

    @Override
    public void onGeofenceActivitySelected(GeofenceActivity geofenceActivity) {

        // The tracker name must be non-null, or the Directions factory throws
        // IllegalArgumentException.
        Tracker currentTracker = trackerViewModel.getCurrentlySelectedTrackerNotLiveData();
        // Navigate to selected geofence screen, passing along the unique geofence selected and the name of the tracker for context
        navController.navigate(GeofenceDrawerFragmentDirections.actionGeofenceDrawerFragmentToSelectedGeofenceDrawerFragment(geofenceActivity, currentTracker.getTrackerName()));
    }
}
