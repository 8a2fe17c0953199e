/*
 * Turns one route-replay Segment into display-ready trip data: formatted start and end times,
 * addresses (reverse-geocoded when missing), distance, top speed, alert counts and a travel
 * duration string. It also builds the trip's map markers from each event and from each event's
 * packed batched-position text, and keeps a parallel list of their positions. All of this is
 * computed once in the constructor. addAlerts can later replace markers that match an alert's
 * exact time and coordinates with AlertMarkers and rebuild the position list in time order.
 * ComputedRoute creates the trips and merges their marker lists.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay.model;

import jalsania.database.entities.alerts.Alert;
import jalsania.util.StringUtil;
import jalsania.webservice._old_services.models.routereplay.Event;
import jalsania.webservice._old_services.models.routereplay.Segment;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class Trip {

    /**
     * Kept only for the Geocoder used by reverseGeocodePosition.
     */
    private Context context;

    /**
     * Display strings, formatted in the device's default locale and time zone. travelDuration is
     * either "<minutes>m" or an hours-and-minutes string computed from the timestamps.
     */
    public String startDate;
    public String startTimeOfDay;
    public String endTimeOfDay;
    public String startAddress;
    public String endAddress;
    public String travelDuration;
    public long travelDurationMinutes;

    public int topSpeed;
    /**
     * Raw epoch milliseconds from the segment. endTime stays 0 for a trip still in progress, and
     * ComputedRoute checks for that.
     */
    public long startTime;
    public long endTime;
    public int milesDistanceTraveled;

    public LatLng startPosition;
    public LatLng endPosition;

    public int brakeAlerts;
    public int quickAccelerationAlerts;
    public int speedAlerts;

    /**
     * Holds markers in event order after construction and in time order after addAlerts.
     * allPositions mirrors this list entry for entry.
     */
    private ArrayList<EventMarker> eventMarkers = new ArrayList<>();
    public ArrayList<LatLng> allPositions = new ArrayList<>();

    private String trackerName;

    /**
     * Package-private; ComputedRoute builds one Trip per segment. Reverse geocoding here blocks
     * while the Geocoder looks up an address.
     */
    Trip(Context context, String trackerName, Segment segment) {
        this.context = context;
        this.trackerName = trackerName;

        this.startAddress = segment.getStartAddress();
        this.endAddress = segment.getEndAddress();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(segment.getStartDateTime());

        // EEE and MMM give short day and month names, and h:mm a is a 12-hour clock with an AM/PM
        // marker.
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE, MMM d, yyyy");
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");

        this.startTime = segment.getStartDateTime();
        this.startDate = dayFormat.format(calendar.getTime());
        this.startTimeOfDay = timeFormat.format(calendar.getTime());

        // An end time of 0 is a segment still in progress, so its end time of day is now.
        calendar.setTimeInMillis(segment.getEndDateTime() != 0 ? segment.getEndDateTime() : System.currentTimeMillis());
        this.endTimeOfDay = timeFormat.format(calendar.getTime());
        this.endTime = segment.getEndDateTime();

        this.startPosition = new LatLng(segment.getStartLatitude(), segment.getStartLongitude());
        this.endPosition = new LatLng(segment.getEndLatitude(), segment.getEndLongitude());

        // Looks up an address only when the segment has none and both coordinates are non-zero. A
        // 0.0 in either coordinate skips the lookup and leaves the address as it was.
        if (startAddress == null || startAddress.isEmpty()) {
            if (startPosition != null) {
                if (startPosition.latitude != 0 && startPosition.longitude != 0) {
                    startAddress = reverseGeocodePosition(startPosition);
                }
            }
        }

        if (endAddress == null || endAddress.isEmpty()) {
            if (endPosition != null) {
                if (endPosition.latitude != 0 && endPosition.longitude != 0) {
                    endAddress = reverseGeocodePosition(endPosition);
                }
            }
        }

        this.topSpeed = segment.getTopSpeed();
        this.milesDistanceTraveled = segment.getDistance();
        this.brakeAlerts = segment.getBrakeCount();
        this.speedAlerts = segment.getSpeedingCount();
        this.quickAccelerationAlerts = segment.getAccelerationCount();
        // travelDurationMinutes keeps the raw segment value even when the text below is
        // recomputed.
        this.travelDuration = segment.getTravelDuration() + "m";
        this.travelDurationMinutes = segment.getTravelDuration();

        // calculate w/ time
        if (travelDuration.equals("0m") && segment.getStartDateTime() != 0 && segment.getEndDateTime() != 0) {
            long msTime = segment.getEndDateTime() - segment.getStartDateTime();
            if (msTime > 0) {
                travelDuration = getDuration(msTime);
            }
        }

        // Build event markers (a segment without "events" has none)
        for (Event event : segment.getEvents() != null ? segment.getEvents() : new ArrayList<Event>()) {
            // Only POSITION and STOP events whose coordinates are both other than 0.0 get a marker
            // of their own. Events of any type still add their batched positions below.
            if (event.getEventType().equals("POSITION") && !Objects.equals(event.getLatitude(), 0.0) && !Objects.equals(event.getLongitude(), 0.0)) {
                PositionHeadingMarker positionMarker = new PositionHeadingMarker(trackerName, event, event.getHeading());
                eventMarkers.add(positionMarker);
                allPositions.add(positionMarker.getPosition());
            } else if (event.getEventType().equals("STOP") && !Objects.equals(event.getLatitude(), 0.0) && !Objects.equals(event.getLongitude(), 0.0)) {
                PositionHeadingMarker positionMarker = new PositionHeadingMarker(trackerName, event, event.getHeading());
                eventMarkers.add(positionMarker);
                allPositions.add(positionMarker.getPosition());
            }

            String batchedPositionData = event.getBatchedPositions();
            if (StringUtil.isNotNullOrEmpty(batchedPositionData)) {

                // Entries are separated by ";" and each one is "time,lat,lng". Example:
                // "1000,40.5,-75.25;2000,40.6,-75.3" gives two markers. Entries that fail to parse
                // or have a 0.0 coordinate are dropped.
                String[] positions = batchedPositionData.split(";");
                for (String p : positions) {
                    String[] positionParts = p.split(",");
                    BatchedPositionMarker positionMarker = EventMarker.buildPositionMarker(trackerName, event, positionParts);

                    if (positionMarker != null && !Objects.equals(positionMarker.getPosition().latitude, 0.0) && !Objects.equals(positionMarker.getPosition().longitude, 0.0)) {
                        eventMarkers.add(positionMarker);
                        allPositions.add(positionMarker.getPosition());
                    }
                }
            }
        }
    }

    /**
     * Asks for up to 10 matches in Locale.US and returns the first address line of the first
     * match. Any exception, including one from an empty result list, gives "No address found"
     * instead.
     */
    private String reverseGeocodePosition(LatLng latLng) {

        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(context, Locale.US);

        try {

            addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 10);

            Address address = addresses.get(0);
            return address.getAddressLine(0);

        } catch (Exception e) {
            e.printStackTrace();
            return "No address found";
        }
    }

    /**
     * Uses the same hour-and-minute split as PositionHeadingMarker: whole hours, then leftover
     * whole minutes, with seconds dropped.
     */
    private static String getDuration(long durationInMilliseconds) {
        if (durationInMilliseconds < 0) {
            throw new IllegalArgumentException("Duration must be greater than zero!");
        }

        long hours = TimeUnit.MILLISECONDS.toHours(durationInMilliseconds);
        if (hours >= 1) {
            durationInMilliseconds -= TimeUnit.HOURS.toMillis(hours);
        }
        long minutes = TimeUnit.MILLISECONDS.toMinutes(durationInMilliseconds);

        StringBuilder sb = new StringBuilder(64);
        if (hours >= 1) {
            sb.append(hours).append("h ");
        }
        return (sb.append(minutes).append("m ").toString());
    }


    /**
     * Two trips are equal when their start and end times match, whatever their markers or
     * addresses.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Trip && startTime == ((Trip) o).startTime && endTime == ((Trip) o).endTime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(startTime, endTime);
    }

    /**
     * Returns the live list. ComputedRoute copies its entries into its own combined list.
     */
    public List<EventMarker> getEventMarkers() {
        return eventMarkers;
    }

    /**
     * Every alert that has coordinates needs a non-null date. Alerts with a null coordinate never
     * match.
     */
    public void addAlerts(List<Alert> alerts) {

        ArrayList<LatLng> allPositionsFiltered = new ArrayList<>();

        List<EventMarker> toRemove = new ArrayList<>();
        List<EventMarker> toAdd = new ArrayList<>();

        for (Alert alert : alerts) {
            for (EventMarker em : eventMarkers) {
                // A match needs exactly equal doubles for both coordinates and the same
                // millisecond time. One alert that matches two markers adds two AlertMarkers.
                if (alert.getLatitude() != null && alert.getLongitude() != null
                        && alert.getLongitude() == em.getPosition().longitude
                        && alert.getLatitude() == em.getPosition().latitude
                        && alert.getDate().equals(em.getTimeMilliseconds())) {
                    toRemove.add(em);
                    AlertMarker alertMarker = new AlertMarker(alert);
                    toAdd.add(alertMarker);
                }
            }
        }

        // removeAll uses EventMarker.equals, so it drops every marker equal in kind, time and
        // position to a matched one, not just the matched instances.
        eventMarkers.removeAll(toRemove);
        eventMarkers.addAll(toAdd);
        // Sorting places the new alert markers among the rest by time. Each marker needs a
        // non-null time for the unboxed compare.
        Collections.sort(eventMarkers, (o1, o2) -> Long.compare(o1.getTimeMilliseconds(), o2.getTimeMilliseconds()));

        for (EventMarker eventMarker : eventMarkers) {
            allPositionsFiltered.add(eventMarker.getPosition());
        }

        // Replaces the list object rather than refilling it, so any reference taken earlier to
        // allPositions keeps the old entries.
        allPositions = allPositionsFiltered;
    }
}
