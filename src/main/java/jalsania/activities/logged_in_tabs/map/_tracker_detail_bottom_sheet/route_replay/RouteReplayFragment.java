/*
 * Shows a tracker's route replay in a drawer over the activity's map. Activity-scoped ViewModels
 * supply the selected tracker, the preset date filter and the map mode, while a fragment-scoped
 * RouteReplayViewModel fetches and holds the state. Each preset emission resets the trip list and
 * fetches again. Each state emission goes through showState, which toggles the panels and redraws
 * the map from the route or the selected trip. Back first undoes a trip selection, then leaves the
 * drawer.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay;

import jalsania.activities.logged_in_tabs._tab_generic.GlobalFilterViewModel;
import jalsania.activities.logged_in_tabs._tab_generic.TrackerViewModel;
import jalsania.activities.logged_in_tabs.map.MapMode;
import jalsania.activities.logged_in_tabs.map.MapStateViewModel;
import jalsania.activities.logged_in_tabs.map.MapTabActivity;
import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay.model.ComputedRoute;
import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay.model.EventMarker;
import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay.model.RouteReplayMode;
import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay.model.Trip;
import jalsania.database.entities.trackers.Tracker;
import jalsania.util.MapUtil;
import jalsania.util.TimeUtil;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.agilissystems.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Drawer replaying the selected tracker's route in the selected preset's date range: a summary
 * with the trips, the whole route on the map, and one trip drawn alone when it is tapped.
 */
public class RouteReplayFragment extends Fragment implements RouteReplayTripsAdapter.OnTripSelectedListener {

    private RouteReplayViewModel routeReplayViewModel;
    private MapStateViewModel mapStateViewModel;
    private TrackerViewModel trackerViewModel;
    private GlobalFilterViewModel globalFilterViewModel;
    private NavController navController;
    private RouteReplayTripsAdapter tripsAdapter;

    private ProgressBar loadingIndicator;
    private TextView emptyTextView, summaryDatesTextView, summaryTotalsTextView;
    private View summaryLayout, tripDetailLayout;
    private TextView tripDateTextView, tripTimesTextView, tripAddressesTextView, tripStatsTextView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the route and state live only as long as the drawer; the
        // three activity-scoped ViewModels below are the same instances that other fragments of
        // this activity get.
        routeReplayViewModel = ViewModelProviders.of(this).get(RouteReplayViewModel.class);
        mapStateViewModel = ViewModelProviders.of(requireActivity()).get(MapStateViewModel.class);
        trackerViewModel = ViewModelProviders.of(requireActivity()).get(TrackerViewModel.class);
        globalFilterViewModel = ViewModelProviders.of(requireActivity()).get(GlobalFilterViewModel.class);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only when the activity handles configuration changes itself. The padding is
        // recomputed for the new layout, then the current state is replayed so the map is redrawn
        // and the camera refitted with that padding.
        MapUtil.updateMapPadding(requireActivity(), ((MapTabActivity) requireActivity()).map, true);
        showState(routeReplayViewModel.getCurrentState().getValue());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route_replay, container, false);
        navController = NavHostFragment.findNavController(this);
        loadingIndicator = view.findViewById(R.id.loading_indicator);
        emptyTextView = view.findViewById(R.id.empty_view_textview);
        summaryLayout = view.findViewById(R.id.route_summary_layout);
        summaryDatesTextView = view.findViewById(R.id.route_summary_dates);
        summaryTotalsTextView = view.findViewById(R.id.route_summary_totals);
        tripDetailLayout = view.findViewById(R.id.trip_detail_layout);
        tripDateTextView = view.findViewById(R.id.trip_detail_date);
        tripTimesTextView = view.findViewById(R.id.trip_detail_times);
        tripAddressesTextView = view.findViewById(R.id.trip_detail_addresses);
        tripStatsTextView = view.findViewById(R.id.trip_detail_stats);
        RecyclerView tripList = view.findViewById(R.id.trip_recycler_view);
        // This fragment is passed as the adapter's OnTripSelectedListener; onTripSelectedListener
        // below forwards each selected trip to the ViewModel.
        tripsAdapter = new RouteReplayTripsAdapter(this, ContextCompat.getColor(requireContext(), R.color.route_replay_trip_text));
        tripList.setLayoutManager(new LinearLayoutManager(requireContext()));
        tripList.setAdapter(tripsAdapter);

        // Read once rather than observed, so the name and the driver id used for every fetch stay
        // those of the tracker selected when the view was created; a null tracker throws here.
        Tracker tracker = trackerViewModel.getCurrentlySelectedTrackerNotLiveData();
        ((TextView) view.findViewById(R.id.tracker_name)).setText(tracker.getTrackerName());

        // Back leaves a single trip for the summary, and the summary for the tracker's sheet
        OnBackPressedCallback back = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // In SINGLE_TRIP, the adapter's selection is cleared and selectTrip(null) sets
                // ROUTE_SUMMARY_WITH_RESULTS, whose observer redraws the whole route. In any other
                // state, including LOADING, Back leaves the drawer.
                if (routeReplayViewModel.getCurrentState().getValue() == RouteReplayMode.STATE.SINGLE_TRIP) {
                    tripsAdapter.setSelectedTrip(null);
                    routeReplayViewModel.selectTrip(null);
                } else {
                    // The map state is set to TRACKERS before navigating up, so it is already in
                    // place when the previous destination appears.
                    mapStateViewModel.setCurrentState(MapMode.MAP_STATE.TRACKERS);
                    navController.navigateUp();
                }
            }
        };
        view.findViewById(R.id.back_button).setOnClickListener(v -> back.handleOnBackPressed());
        // Tied to the view's lifecycle, so the callback is removed when the view is destroyed and
        // stops intercepting Back.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), back);

        // LiveData delivers the current preset once the view starts, so this also triggers the
        // first fetch; every later preset change fetches again.
        globalFilterViewModel.getCurrentlySelectedPresetFilter().observe(getViewLifecycleOwner(), filter -> {
            // These defaults apply when no preset is selected: TimeUtil.getStartDate(30) up to the
            // end of today.
            long startDate = TimeUtil.getStartDate(30).getTime();
            long endDate = TimeUtil.getTodayEndDate().getTime();
            if (filter != null) {
                startDate = filter.dateFilter.getStartDateMillis();
                endDate = filter.dateFilter.getEndDateMillis();
            }
            // Cleared before fetching so trips and a selection from the previous range are not
            // shown while the new range loads.
            tripsAdapter.reset();
            routeReplayViewModel.fetchRoute(tracker.getDriverId(), startDate, endDate);
        });
        routeReplayViewModel.getCurrentState().observe(getViewLifecycleOwner(), this::showState);
        return view;
    }

    private void showState(RouteReplayMode.STATE state) {
        // The state is null until the first fetch sets it, for example when onConfigurationChanged
        // runs before any fetch.
        if (state == null) {
            return;
        }
        // Exactly one of the four views is visible for each non-null state; LOADING shows only the
        // spinner.
        loadingIndicator.setVisibility(state == RouteReplayMode.STATE.LOADING ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(state == RouteReplayMode.STATE.ROUTE_SUMMARY_NO_RESULTS ? View.VISIBLE : View.GONE);
        summaryLayout.setVisibility(state == RouteReplayMode.STATE.ROUTE_SUMMARY_WITH_RESULTS ? View.VISIBLE : View.GONE);
        tripDetailLayout.setVisibility(state == RouteReplayMode.STATE.SINGLE_TRIP ? View.VISIBLE : View.GONE);
        // The activity's map may be null; drawOnMap and the no-results case check for it.
        GoogleMap map = ((MapTabActivity) requireActivity()).map;
        switch (state) {
            case ROUTE_SUMMARY_WITH_RESULTS: {
                // The ViewModel posts the route before this state, and main-thread posts run in
                // order, so the route is already set when a fetch leads here.
                ComputedRoute route = routeReplayViewModel.getComputedRoute().getValue();
                // Locale.US keeps English day and month names; the range runs from the earliest
                // trip start to the latest trip end.
                SimpleDateFormat dayFormat = new SimpleDateFormat("EEE, MMM d", Locale.US);
                summaryDatesTextView.setText(dayFormat.format(new Date(route.earliestTripStartDate)) + " - "
                        + dayFormat.format(new Date(route.latestTripEndDate)));
                // allTripTimeDuration is split as minutes into hours and minutes: 135 shows as 2h
                // 15m.
                summaryTotalsTextView.setText(route.getTrips().size() + " trips, " + route.allTripMileage + " mi, "
                        + route.allTripTimeDuration / 60 + "h " + route.allTripTimeDuration % 60 + "m");
                tripsAdapter.setTrips(route.getTrips());
                drawOnMap(map, route.getAllLatLngs(), route.getAllTripEventMarkers());
                break;
            }
            case SINGLE_TRIP: {
                // selectTrip sets the trip before the state, both synchronously, so the trip is
                // available here.
                Trip trip = routeReplayViewModel.getSelectedTrip().getValue();
                tripDateTextView.setText(trip.startDate);
                tripTimesTextView.setText(trip.startTimeOfDay + " - " + trip.endTimeOfDay + " (" + trip.travelDuration + ")");
                tripAddressesTextView.setText("From: " + trip.startAddress + "\nTo: " + trip.endAddress);
                tripStatsTextView.setText(trip.milesDistanceTraveled + " mi, top speed " + trip.topSpeed + " mph\n"
                        + "Hard brakes: " + trip.brakeAlerts + ", quick accelerations: " + trip.quickAccelerationAlerts
                        + ", speeding: " + trip.speedAlerts);
                // The start and end positions wrap the intermediate ones so the line covers the
                // whole trip.
                List<LatLng> positions = new ArrayList<>();
                positions.add(trip.startPosition);
                positions.addAll(trip.allPositions);
                positions.add(trip.endPosition);
                drawOnMap(map, positions, trip.getEventMarkers());
                break;
            }
            case ROUTE_SUMMARY_NO_RESULTS: {
                if (map != null) {
                    map.clear();
                }
                break;
            }
        }
    }

    /**
     * Draws the route as a line with its event markers and fits the camera around it.
     */
    private void drawOnMap(GoogleMap map, List<LatLng> positions, List<EventMarker> markers) {
        if (map == null) {
            return;
        }
        // Clearing first removes everything previously drawn on the map, so only this route and
        // its markers remain.
        map.clear();
        map.addPolyline(new PolylineOptions().addAll(positions)
                .color(ContextCompat.getColor(requireContext(), R.color.route_replay_line)).width(8));
        // The camera bounds cover both the line and the markers, so markers off the line stay in
        // view.
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng position : positions) {
            bounds.include(position);
        }
        for (EventMarker marker : markers) {
            map.addMarker(new MarkerOptions().position(marker.getPosition())
                    .icon(BitmapDescriptorFactory.fromResource(marker.getMarkerAsset()))
                    .title(marker.getTrackerName())
                    .snippet(marker.getAddress() + "\n" + marker.getDescription()));
            bounds.include(marker.getPosition());
        }
        // LatLngBounds.Builder.build throws IllegalStateException when nothing was included, so an
        // empty route leaves the camera where it is; 100 is the padding in pixels around the
        // bounds.
        if (!positions.isEmpty() || !markers.isEmpty()) {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
        }
    }

    @Override
    public void onTripSelectedListener(Trip trip) {
        // selectTrip switches the state to SINGLE_TRIP, and the state observer then draws only
        // this trip.
        routeReplayViewModel.selectTrip(trip);
    }
}
