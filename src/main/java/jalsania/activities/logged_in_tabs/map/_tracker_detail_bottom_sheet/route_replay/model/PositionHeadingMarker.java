/*
 * Map marker for a route-replay POSITION or STOP event that picks an arrow icon from the compass
 * heading it was given. The Event's type string drives all three overrides. STOP gives stopped
 * text, a stopped icon and kind STOP. Any other type is treated as a position, with
 * heading-and-speed text and kind POSITION.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.route_replay.model;

import jalsania.webservice._old_services.models.routereplay.Event;

import com.agilissystems.R;

import java.util.concurrent.TimeUnit;

public class PositionHeadingMarker extends PositionMarker {

    /**
     * Compass text from the constructor. Only N, NE, E, SE, S, SW, W and NW map to arrows.
     */
    private String heading;

    public PositionHeadingMarker(String trackerName, Event event, String heading) {
        super(trackerName, event);

        this.heading = heading;
    }

    public String getHeading() {
        return heading;
    }

    @Override
    public String getDescription() {
        // Needs a non-null event type. Example: a stop from start 0 to end 3,900,000 ms gives
        // "Vehicle was stopped for 1h 5m ". A missing or non-positive span gives only "Vehicle was
        // stopped".
        if (event.getEventType().equals("STOP")) {
            if (event.getEndDateTime() != null && event.getStartDateTime() != null) {
                long timeElapsed = event.getEndDateTime() - event.getStartDateTime();
                if (timeElapsed > 0) {
                    return "Vehicle was stopped for " + getDuration(timeElapsed);
                }
            }
            return "Vehicle was stopped";
        } else {
            // Uses the Event's own heading and speed, not the heading field.
            return "Traveled " + event.getHeading() + " at " + event.getSpeed() + " mph";
        }
    }

    /**
     * Splits the value into whole hours and leftover whole minutes and drops the seconds. Example:
     * 3,900,000 ms is 1 h with 300,000 ms left, which is 5 m, so the result is "1h 5m " with a
     * trailing space. Under an hour only minutes appear, so 45,000 ms gives "0m ".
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

    @Override
    public int getMarkerAsset() {
        if (event.getEventType().equals("STOP")) {
            return R.drawable.ic_vehicle_stopped;
        } else {
            // A moving vehicle gets an arrow. A null or unknown heading falls back to the
            // brief-stop icon.
            if (event.getSpeed() != null && event.getSpeed() != 0) {
                if (heading == null) {
                    return R.drawable.brief_stop;
                }
                switch (heading) {
                    case "N":
                        return R.drawable.ic_rr_arrow_north;
                    case "NE":
                        return R.drawable.ic_rr_arrow_north_east;
                    case "E":
                        return R.drawable.ic_rr_arrow_east;
                    case "SE":
                        return R.drawable.ic_rr_arrow_south_east;
                    case "S":
                        return R.drawable.ic_rr_arrow_south;
                    case "SW":
                        return R.drawable.ic_rr_arrow_south_west;
                    case "W":
                        return R.drawable.ic_rr_arrow_west;
                    case "NW":
                        return R.drawable.ic_rr_arrow_north_west;
                    default:
                        return R.drawable.brief_stop;
                }
            } else {
                // With zero or missing speed, a POSITION event shows a brief stop and any other
                // non-STOP type shows idling.
                if (event.getEventType().equals("POSITION")) {
                    return R.drawable.brief_stop;
                }
                return R.drawable.ic_vehicle_idling;
            }
        }
    }

    @Override
    public EventMarkerType getEventType() {
        // Every type except STOP counts as POSITION for EventMarker.equals and hashCode.
        if (event.getEventType().equals("STOP")) {
            return EventMarkerType.STOP;
        }
        return EventMarkerType.POSITION;
    }
}
