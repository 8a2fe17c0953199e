package jalsania.activities.logged_in_tabs.reports.trip_report;

import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay.model.EventMarker;
import jalsania.activities.logged_in_tabs.reports.model.TripLegPosition;
import jalsania.webservice._old_services.models.routereplay.RouteReplayEvent;
import jalsania.webservice._old_services.models.routereplay.RouteReplayRoute;
import jalsania.webservice.authorized.ServiceGenerator;
import jalsania.webservice.authorized.reports.ReportsAPI;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * What the trip report view models share: the report R of one tracker for a date range, the map
 * they draw on (set by their screen) and the leg L drawn on it.
 */
public abstract class TripReportViewModel<R, L> extends ViewModel {

    /**
     * Set by the screen. While it is null the draw methods still record the leg but draw nothing,
     * so a later redraw on a new map shows it.
     */
    public GoogleMap map;
    public ProgressBar mapLoadingIndicator; // shown while a leg's route loads, when the screen gives one

    protected ReportsAPI reportsApi;
    protected long driverId;
    /**
     * Never holds null: fetchTripReport replaces a null report with emptyReport(), so observers
     * can always read legs from it.
     */
    private final MutableLiveData<R> tripReports = new MutableLiveData<>();
    private final MutableLiveData<RouteReplayRoute> selectedTrip = new MutableLiveData<>();
    /**
     * The leg last asked for. A route callback checks it by identity to drop routes for legs
     * picked earlier.
     */
    private L selectedLeg;

    /**
     * Subclasses call reportsApi here, so it must be set before this runs.
     */
    protected abstract Call<R> requestReport(long driverId, Long start, Long end);

    /** What a failed fetch shows: a report with no legs. */
    protected abstract R emptyReport();

    protected abstract void drawLeg(L leg);

    public LiveData<R> getTripReports() {
        return tripReports;
    }

    public LiveData<RouteReplayRoute> getSelectedTrip() {
        return selectedTrip;
    }

    public void fetchTripReport(Context context, long driverId, Long start, Long end) {
        this.driverId = driverId;
        // Must come before requestReport, which reads reportsApi. fetchAndDrawRoute also uses it,
        // so a route can only be fetched after a report fetch.
        reportsApi = ServiceGenerator.createService(ReportsAPI.class, context);
        ServiceGenerator.enqueue(requestReport(driverId, start, end),
                report -> tripReports.setValue(report != null ? report : emptyReport()));
    }

    /** Draws the last drawn leg again, e.g. on a new map after a rotation. */
    public void redrawCurrentlySelectedTrip() {
        if (selectedLeg != null) {
            drawLeg(selectedLeg);
        }
    }

    /** Takes the drawn leg off the map, e.g. for a range without data, so a redraw draws nothing. */
    public void clearLeg() {
        selectedLeg = null;
        if (map != null) {
            map.clear();
        }
    }

    /** Draws a leg spent at one place: a marker there. */
    protected void drawPlace(L leg, LatLng position, String title) {
        // Recorded before the map check, so a pick made while there is no map is drawn by a later
        // redraw.
        selectedLeg = leg;
        if (map == null) {
            return;
        }
        map.clear();
        map.addMarker(new MarkerOptions().position(position).title(title));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15f));
    }

    /** Fetches the positions the tracker recorded from start to end and draws them as a line. */
    protected void fetchAndDrawRoute(L leg, long start, long end) {
        // Set before the request goes out, so a pick made while this request is in flight makes
        // its route stale.
        selectedLeg = leg;
        if (mapLoadingIndicator != null) {
            mapLoadingIndicator.setVisibility(View.VISIBLE);
        }
        // The indicator is hidden for every response, including a dropped or null one. A null
        // route leaves the map as it was.
        ServiceGenerator.enqueue(reportsApi.getRoute(driverId, start, end), route -> {
            if (mapLoadingIndicator != null) {
                mapLoadingIndicator.setVisibility(View.GONE);
            }
            // a route that arrives after another leg was picked is dropped
            if (route != null && leg == selectedLeg) {
                selectedTrip.setValue(route);
                drawRoute(route);
            }
        });
    }

    private void drawRoute(RouteReplayRoute route) {
        if (map == null) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (RouteReplayEvent event : route.getEvents()) {
            // an event's own place, then the positions batched after it
            List<TripLegPosition> positions = new ArrayList<>();
            if (event.getLatitude() != null && event.getLongitude() != null) {
                // An event without a time gets 0.
                positions.add(new TripLegPosition(event.getDateTime() != null ? event.getDateTime() : 0, new LatLng(event.getLatitude(), event.getLongitude()), event));
            }
            if (event.getBatchedPositions() != null) {
                // The batched positions are separated by ';' and each one's fields by ','. Entries
                // that yield null are skipped below.
                for (String position : event.getBatchedPositions().split(";")) {
                    positions.add(EventMarker.buildTripLegPosition(event, position.split(",")));
                }
            }
            for (TripLegPosition legPosition : positions) {
                if (legPosition != null) {
                    points.add(legPosition.latLng);
                    bounds.include(legPosition.latLng);
                }
            }
        }
        // Cleared even when no points came, so the previous leg's line never stays under a new
        // pick.
        map.clear();
        if (points.isEmpty()) {
            return;
        }
        map.addPolyline(new PolylineOptions().addAll(points).color(Color.rgb(41, 125, 196)).width(8f));
        map.addMarker(new MarkerOptions().position(points.get(0)).title("Start"));
        map.addMarker(new MarkerOptions().position(points.get(points.size() - 1)).title("End"));
        // bounds.build() throws when nothing was included; the empty check above prevents that.
        // The padding is 100 px on each side.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
    }

    /** A route that arrives after the screen is gone draws nothing over what the map shows then. */
    @Override
    protected void onCleared() {
        // Later route callbacks then hit the null-map check and draw nothing.
        map = null;
    }
}
