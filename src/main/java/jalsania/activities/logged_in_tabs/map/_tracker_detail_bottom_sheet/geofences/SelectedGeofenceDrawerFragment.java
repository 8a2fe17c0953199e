/*
 * Shows the details of one geofence visit for a tracker in the map tab's bottom drawer and
 * highlights that geofence on the activity's map. onCreate gets a fragment-scoped
 * GeofenceViewModel and the activity-shared MapStateViewModel. onCreateView reads the tracker name
 * from the navigation arguments, binds the views and registers the observers. onViewCreated then
 * passes the selected GeofenceActivity argument to the view model; the observer on that selection
 * fills the texts, redraws the map and expands the host drawer. The back button and the system
 * back both write a key into the previous back stack entry's saved state and then navigate up.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.geofences;

import jalsania.activities.logged_in_tabs.map.MapStateViewModel;
import jalsania.activities.logged_in_tabs.map.MapTabActivity;
import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.geofences.model.GeofenceActivity;
import jalsania.util.MapUtil;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.agilissystems.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class SelectedGeofenceDrawerFragment extends Fragment {
    /**
     * Set by the one-argument constructor but always replaced in onCreateView by the navigation
     * argument, so the arguments bundle is its real source.
     */
    private String trackerName;
    /**
     * Scoped to this fragment, so each drawer instance keeps its own selection;
     * onConfigurationChanged also uses it, which relies on onCreate having run first.
     */
    private GeofenceViewModel geofenceViewModel;
    /**
     * Shared with the hosting activity; its GoogleMap LiveData tells this fragment when a map is
     * available.
     */
    private MapStateViewModel mapStateViewModel;
    private TextView geofenceSelectedLocationNameTextView;
    private TextView trackerNameTextView;
    private NavController navController;
    private TextView geofenceSelectedEnteredTimeTextView;
    private TextView geofenceSelectedEnteredDateTextView;
    private TextView geofenceSelectedExitedTimeTextView;
    private TextView geofenceSelectedExitedDateTextView;
    private TextView geofenceSelectedDurationTextView;
    private ImageButton backButton;

    public SelectedGeofenceDrawerFragment() {

    }

    /**
     * Only this constructor sets trackerName; a fragment re-created by the framework goes through
     * the no-arg one, and onCreateView takes trackerName from the arguments either way.
     */
    public SelectedGeofenceDrawerFragment(String trackerName) {
        this.trackerName = trackerName;
    }

    @SuppressWarnings("WeakerAccess")
    public static SelectedGeofenceDrawerFragment newInstance(String trackerName) {
        return new SelectedGeofenceDrawerFragment(trackerName);
    }

    /**
     * The host must be a MapTabActivity, because getActivity() is cast to reach its map field; any
     * other host throws ClassCastException here and in the selection observer.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //noinspection deprecation
        MapUtil.updateMapPadding(this.getActivity(), ((MapTabActivity)this.getActivity()).map, true);
        //just to get it to re-draw the zoomed-in highlighted circle
        geofenceViewModel.refreshSelectedGeofenceActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The requireActivity() scope shares MapStateViewModel with the activity, while the this
        // scope on the next line keeps the geofence state private to this fragment.
        mapStateViewModel = ViewModelProviders.of(requireActivity()).get(MapStateViewModel.class);
        geofenceViewModel = ViewModelProviders.of(this).get(GeofenceViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selected_geofence_drawer, container, false);
        // Must run before setObservers, which puts trackerName into its view; fromBundle throws
        // IllegalArgumentException if either argument is missing or null.
        trackerName = SelectedGeofenceDrawerFragmentArgs.fromBundle(requireArguments()).getTrackerName();
        // setBindings fills the view fields that the listeners and the observer in setObservers
        // use, so these two calls must stay in this order.
        setBindings(view);
        setObservers();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Passes the selected visit to the view model after setObservers has run; the view model's
        // getSelectedGeofenceActivity LiveData is what the observer in setObservers renders.
        GeofenceActivity selectedGeofenceActivity = SelectedGeofenceDrawerFragmentArgs.fromBundle(getArguments()).getSelectedGeofenceActivity();
        geofenceViewModel.setSelectedGeofenceActivity(selectedGeofenceActivity);
    }

    private void setBindings(View view) {
        this.geofenceSelectedLocationNameTextView = view.findViewById(R.id.selected_geofence_location_name);
        this.geofenceSelectedEnteredTimeTextView = view.findViewById(R.id.selected_geofence_entered_time);
        this.geofenceSelectedEnteredDateTextView = view.findViewById(R.id.selected_geofence_entered_date);
        this.geofenceSelectedExitedTimeTextView = view.findViewById(R.id.selected_geofence_exited_time);
        this.geofenceSelectedExitedDateTextView = view.findViewById(R.id.selected_geofence_exited_date);
        this.geofenceSelectedDurationTextView = view.findViewById(R.id.selected_geofence_duration_text_view);
        this.trackerNameTextView = view.findViewById(R.id.tracker_name);
        this.backButton = view.findViewById(R.id.back_button);
    }

    private void setObservers() {
        // Looked up once here and then used by both back handlers.
        navController = NavHostFragment.findNavController(this);

        //flag the previous destination, then navigate back
        backButton.setOnClickListener(v->{
            // The key is set before navigateUp, because after navigating up the previous entry
            // would no longer be the destination that is returned to.
            navController.getPreviousBackStackEntry().getSavedStateHandle().set("GeofenceDrawerFragment", "");
            navController.navigateUp();
        });

        //the system back is handled the same way as the back button
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                navController.getPreviousBackStackEntry().getSavedStateHandle().set("GeofenceDrawerFragment", "");
                navController.navigateUp();
            }
        };
        // Tied to the view lifecycle owner, so the callback is removed when this view is destroyed
        // and does not catch back presses for other screens.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        mapStateViewModel.getGoogleMap().observe(getViewLifecycleOwner(), googleMap->{
            // A null map is ignored; a non-null one calls the same refresh that
            // onConfigurationChanged uses to redraw the highlight.
            if (googleMap != null) {
                geofenceViewModel.refreshSelectedGeofenceActivity();
            }
        });

        Observer<GeofenceActivity> selectedGeofenceHistoryObserver = geofenceActivity -> {
            geofenceSelectedLocationNameTextView.setText(geofenceActivity.name);
            geofenceSelectedEnteredTimeTextView.setText(geofenceActivity.enterTimeString);
            geofenceSelectedEnteredDateTextView.setText(geofenceActivity.enterDateString);
            // An exitDateTime of 0 means the tracker is still inside. For example, 0 shows "Not
            // Yet Exited" with a blank date, and any other value shows exitTimeString and
            // exitDateString.
            if (geofenceActivity.exitDateTime == 0) {
                geofenceSelectedExitedTimeTextView.setText("Not Yet Exited");
                geofenceSelectedExitedDateTextView.setText("");
            }
            else {
                geofenceSelectedExitedTimeTextView.setText(geofenceActivity.exitTimeString);
                geofenceSelectedExitedDateTextView.setText(geofenceActivity.exitDateString);
            }
            geofenceSelectedDurationTextView.setText(geofenceActivity.duration);

            //draw the highlighted circle
            MapTabActivity mapTabActivity = ((MapTabActivity)requireActivity());
            GoogleMap map = mapTabActivity.map;
            // The activity's map may still be null; then only the texts update and no shape is
            // drawn.
            if (map != null) {
                // clear() removes every marker and shape already on the map, so only the selected
                // geofence stays highlighted.
                map.clear();
                geofenceActivity.drawShape(requireContext(), map);
            }

            //expand the host drawer
            mapTabActivity.hostDrawerBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        };
        geofenceViewModel.getSelectedGeofenceActivity().observe(getViewLifecycleOwner(), selectedGeofenceHistoryObserver);

        trackerNameTextView.setText(trackerName);
    }
}
