/*
 * Builds the whole route-replay view model from a RouteReplay response: one Trip per segment, then
 * one combined list of every trip's markers with copies dropped and sorted by time, the matching
 * list of positions, and totals of distance and minutes. buildRoute creates the object. addAlerts
 * can later swap matching position markers inside each trip for alert markers and rebuild both
 * combined lists the same way. The marker and position lists stay index-aligned after each step.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay.model;

import jalsania.database.entities.alerts.Alert;
import jalsania.webservice._old_services.models.routereplay.RouteReplay;
import jalsania.webservice._old_services.models.routereplay.Segment;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public class ComputedRoute {

    /**
     * One Trip per segment, in the order the response lists them.
     */
    private ArrayList<Trip> trips = new ArrayList<>();
    private ArrayList<EventMarker> allTripEventMarkers = new ArrayList<>();
    /**
     * Holds the positions of allTripEventMarkers in the same order and is rebuilt whenever that
     * list changes.
     */
    private ArrayList<LatLng> allLatLngs = new ArrayList<>();

    /**
     * Range of the route in epoch milliseconds. Both stay 0 when there are no segments.
     */
    public long earliestTripStartDate = 0;
    public long latestTripEndDate = 0;
    /**
     * Sums of each trip's distance and travelDurationMinutes. A trip whose duration text was
     * worked out from its timestamps still adds its raw 0 minutes here.
     */
    public long allTripMileage = 0;
    public long allTripTimeDuration = 0;

    /**
     * Needs routeReplay data with a non-null segment list. Each new Trip may reverse-geocode
     * missing addresses, so this call can wait on the Geocoder.
     */
    public static ComputedRoute buildRoute(Context context, RouteReplay routeReplay) {

        List<Segment> segments = routeReplay.getData().getSegments();
        String driverName = routeReplay.getData().getDriverName();

        ComputedRoute computedRoute = new ComputedRoute();

        for (Segment segment : segments) {
            computedRoute.trips.add(new Trip(context, driverName, segment));
        }

        // Join list of all event markers
        for (Trip trip : computedRoute.trips) {
            computedRoute.allTripEventMarkers.addAll(trip.getEventMarkers());
            computedRoute.allTripMileage += trip.milesDistanceTraveled;
            computedRoute.allTripTimeDuration += trip.travelDurationMinutes;
        }

        // Find the date range of all trips
        if (computedRoute.trips.size() > 0) {
            // Uses the first and last trip as the response orders them, not the smallest start and
            // largest end time.
            computedRoute.earliestTripStartDate = computedRoute.trips.get(0).startTime;

            Trip lastTrip = computedRoute.trips.get(computedRoute.trips.size() - 1);
            // An endTime of 0 marks a trip still in progress, so the range runs to the current
            // time.
            if (lastTrip.endTime == 0) {
                computedRoute.latestTripEndDate = System.currentTimeMillis();
            } else {
                computedRoute.latestTripEndDate = lastTrip.endTime;
            }
        }

        // Remove duplicate elements
        LinkedHashSet<EventMarker> removeDupes = new LinkedHashSet<>(computedRoute.allTripEventMarkers);
        // The set keeps first-seen order and drops markers that are equal by kind, time and
        // position. An alert marker and a position marker at the same spot and time both stay,
        // because their kinds differ.
        computedRoute.allTripEventMarkers.clear();
        computedRoute.allTripEventMarkers.addAll(removeDupes);

        // Sort the list
        Collections.sort(computedRoute.allTripEventMarkers, (o1, o2) -> Long.compare(o1.getTimeMilliseconds(), o2.getTimeMilliseconds()));

        // Compute the positions
        for (EventMarker eventMarker : computedRoute.allTripEventMarkers) {
            // Positions are read after sorting, so index i of allLatLngs is the position of marker
            // i.
            computedRoute.allLatLngs.add(eventMarker.getPosition());
        }

        return computedRoute;
    }

    /**
     * Returns the live list, not a copy. addAlerts clears and refills it.
     */
    public ArrayList<LatLng> getAllLatLngs() {
        return this.allLatLngs;
    }

    public ArrayList<EventMarker> getAllTripEventMarkers() {
        return this.allTripEventMarkers;
    }

    public ArrayList<Trip> getTrips() {
        return trips;
    }

    /**
     * Only the markers and positions change here. The totals and the date range set by buildRoute
     * stay as they were. Every trip receives the full alert list and keeps only the alerts that
     * match one of its own markers.
     */
    public void addAlerts(List<Alert> alerts) {

        for (Trip trip : trips) {
            trip.addAlerts(alerts);
        }

        allTripEventMarkers.clear();
        for (Trip trip : trips) {
            allTripEventMarkers.addAll(trip.getEventMarkers());
        }

        LinkedHashSet<EventMarker> removeDupes = new LinkedHashSet<>(allTripEventMarkers);
        allTripEventMarkers.clear();
        allTripEventMarkers.addAll(removeDupes);

        // Long.compare unboxes each time value, so every marker must report a non-null time.
        Collections.sort(allTripEventMarkers, (o1, o2) -> Long.compare(o1.getTimeMilliseconds(), o2.getTimeMilliseconds()));
        allLatLngs.clear();
        for (EventMarker eventMarker : allTripEventMarkers) {
            allLatLngs.add(eventMarker.getPosition());
        }
    }
}
