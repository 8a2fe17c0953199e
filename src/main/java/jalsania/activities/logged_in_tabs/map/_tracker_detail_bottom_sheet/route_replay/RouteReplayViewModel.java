/*
 * fetchRoute sets LOADING on the calling thread. Then, on a shared background executor, it fetches
 * the route replay for the driver and date range, builds a ComputedRoute and adds that range's
 * alerts. The outcome returns through postValue: first the selected trip is cleared, then either
 * the route followed by ROUTE_SUMMARY_WITH_RESULTS, or ROUTE_SUMMARY_NO_RESULTS alone. selectTrip
 * switches synchronously between one trip and the summary.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay;

import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay.model.ComputedRoute;
import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay.model.RouteReplayMode;
import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay.model.Trip;
import jalsania.database.entities.alerts.Alert;
import jalsania.webservice._old_services.RouteReplayService;
import jalsania.webservice._old_services.models.routereplay.RouteReplay;
import jalsania.webservice.authorized.ServiceGenerator;
import jalsania.webservice.authorized.alerts.AlertAPI;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches a tracker's route and alerts for a date range and builds the route off the main thread
 * (building may reverse-geocode); holds the panel's state and the selected trip.
 */
public class RouteReplayViewModel extends AndroidViewModel {

    /**
     * Static and single-threaded, so fetches from every instance run one at a time in submission
     * order, and an older fetch posts its result before a newer one does.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final MutableLiveData<RouteReplayMode.STATE> currentState = new MutableLiveData<>();
    private final MutableLiveData<ComputedRoute> computedRoute = new MutableLiveData<>();
    private final MutableLiveData<Trip> selectedTrip = new MutableLiveData<>();

    public RouteReplayViewModel(@NonNull Application application) {
        super(application);
    }

    public void fetchRoute(long driverId, long startMillis, long endMillis) {
        // setValue needs the main thread, so fetchRoute must be called from it.
        currentState.setValue(RouteReplayMode.STATE.LOADING);
        RouteReplayService routeService = ServiceGenerator.createService(RouteReplayService.class, getApplication());
        AlertAPI alertAPI = ServiceGenerator.createService(AlertAPI.class, getApplication());
        executor.execute(() -> {
            ComputedRoute route = null;
            try {
                RouteReplay routeReplay = ServiceGenerator.body(routeService.getRouteReplay(driverId, startMillis, endMillis));
                if (routeReplay != null && routeReplay.getData() != null) {
                    // Alerts are requested only when route data exists; if the alert call throws,
                    // the route built so far is still posted, without alerts.
                    route = ComputedRoute.buildRoute(getApplication(), routeReplay);
                    List<Alert> alerts = ServiceGenerator.body(alertAPI.getAlerts(driverId, startMillis, endMillis));
                    if (alerts != null) {
                        route.addAlerts(alerts);
                    }
                }
            } catch (Exception e) {
                // Any failure before the route is built leaves it null, which ends in
                // ROUTE_SUMMARY_NO_RESULTS.
                Log.e("RouteReplayViewModel", "Fetching the route failed", e);
            }
            selectedTrip.postValue(null);
            // A route with no trips counts as no results, and computedRoute then keeps its
            // previous value.
            if (route != null && !route.getTrips().isEmpty()) {
                // Posted before the state so that, with posts handled in order on the main thread,
                // the route is set by the time observers see ROUTE_SUMMARY_WITH_RESULTS.
                computedRoute.postValue(route);
                currentState.postValue(RouteReplayMode.STATE.ROUTE_SUMMARY_WITH_RESULTS);
            } else {
                currentState.postValue(RouteReplayMode.STATE.ROUTE_SUMMARY_NO_RESULTS);
            }
        });
    }

    public void selectTrip(Trip trip) {
        selectedTrip.setValue(trip);
        // Passing null returns to the summary, which reads the last posted route.
        currentState.setValue(trip != null ? RouteReplayMode.STATE.SINGLE_TRIP : RouteReplayMode.STATE.ROUTE_SUMMARY_WITH_RESULTS);
    }

    public LiveData<RouteReplayMode.STATE> getCurrentState() {
        return currentState;
    }

    public LiveData<ComputedRoute> getComputedRoute() {
        return computedRoute;
    }

    public LiveData<Trip> getSelectedTrip() {
        return selectedTrip;
    }
}
