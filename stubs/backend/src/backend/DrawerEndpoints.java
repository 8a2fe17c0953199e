package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the backend's route-replay, alert and maintenance-reminder services that the
 * tracker sheet's drawers call, from fleet.json's "drawers" key (routes also from the trips of
 * "reports") and the shared trackers. Times in the data are relative to the server's start (see
 * the key's _comment).
 */
class DrawerEndpoints {

    static void register(BackendServer s) {
        JsonObject data = s.data().getAsJsonObject("drawers");
        long now = System.currentTimeMillis();
        JsonArray segments = s.trips();
        JsonArray alerts = new JsonArray();
        for (JsonElement stored : data.getAsJsonArray("alerts")) {
            alerts.add(alert(s, stored.getAsJsonObject(), segments, now));
        }
        JsonArray reminders = data.getAsJsonArray("reminders");

        s.route("GET", "/routereplay", req -> {
            long driverId = Long.parseLong(req.query("driverId"));
            List<JsonObject> trips = new ArrayList<>();
            for (JsonElement segment : inRange(segments, driverId, "startDateTime", req)) {
                JsonObject copy = segment.getAsJsonObject().deepCopy();
                copy.remove("driverId");
                trips.add(copy);
            }
            // Oldest first, as the backend answers: the app takes the first and last as the range.
            trips.sort(Comparator.comparingLong(trip -> trip.get("startDateTime").getAsLong()));
            JsonArray found = new JsonArray();
            trips.forEach(found::add);
            JsonObject route = new JsonObject();
            route.addProperty("driverName", s.findById("trackers", "driverId", driverId).get("trackerName").getAsString());
            route.add("segments", found);
            JsonObject answer = new JsonObject();
            answer.add("data", route);
            return answer;
        });

        s.route("GET", "/alerts", req -> inRange(alerts, Long.parseLong(req.query("driverId")), "date", req));

        s.route("GET", "/maintenance/reminders", req -> {
            long driverId = Long.parseLong(req.query("driverId"));
            String trackerName = s.findById("trackers", "driverId", driverId).get("trackerName").getAsString();
            JsonArray open = new JsonArray();
            for (JsonElement element : reminders) {
                JsonObject reminder = element.getAsJsonObject();
                if (reminder.get("driverId").getAsLong() == driverId && !reminder.has("completion")) {
                    JsonObject copy = reminder.deepCopy();
                    copy.addProperty("driverName", trackerName);
                    open.add(copy);
                }
            }
            return open;
        });
        s.route("POST", "/maintenance/reminders/{id}/complete", req -> {
            JsonObject reminder = reminder(reminders, req.pathLong("id"));
            JsonObject completion = req.json().getAsJsonObject();
            if (!completion.has("dateComplete")) {
                throw new BackendServer.HttpError(400, "A completion needs its date");
            }
            if (reminder.has("completion")) {
                throw new BackendServer.HttpError(409, "Reminder " + req.path("id") + " is already complete");
            }
            reminder.add("completion", completion);
            return reminder;
        });
        s.route("POST", "/maintenance/reminders/{id}/seen", req -> {
            JsonObject reminder = reminder(reminders, req.pathLong("id"));
            reminder.addProperty("seen", true);
            return reminder;
        });
    }

    private static JsonObject reminder(JsonArray reminders, long id) {
        return BackendServer.findById(reminders, "reminderId", id, "No reminder " + id);
    }

    /** The elements of the tracker whose time field lies within the request's start and end. */
    static JsonArray inRange(JsonArray array, long driverId, String timeField, BackendServer.Request req) {
        long start = Long.parseLong(req.query("start"));
        long end = Long.parseLong(req.query("end"));
        JsonArray found = new JsonArray();
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            long time = object.get(timeField).getAsLong();
            if (object.get("driverId").getAsLong() == driverId && time >= start && time <= end) {
                found.add(object);
            }
        }
        return found;
    }

    /** A trip as a route-replay segment, its events with epoch-millisecond times. */
    static JsonObject segment(JsonObject trip, long now) {
        JsonObject segment = trip.deepCopy();
        long start = now - segment.remove("startHoursAgo").getAsLong() * 3600_000;
        int minutes = segment.remove("minutes").getAsInt();
        segment.addProperty("startDateTime", start);
        segment.addProperty("endDateTime", start + minutes * 60_000L);
        segment.addProperty("travelDuration", minutes);
        if (segment.has("events")) {
            JsonArray events = segment.getAsJsonArray("events");
            for (JsonElement element : events) {
                JsonObject event = element.getAsJsonObject();
                long time = start + event.remove("minute").getAsLong() * 60_000;
                if (event.has("stopMinutes")) {
                    event.addProperty("startDateTime", time);
                    event.addProperty("endDateTime", time + event.remove("stopMinutes").getAsLong() * 60_000);
                } else {
                    event.addProperty("dateTime", time);
                }
                if (event.has("batched")) {
                    StringBuilder batched = new StringBuilder();
                    for (JsonElement position : event.remove("batched").getAsJsonArray()) {
                        JsonArray parts = position.getAsJsonArray();
                        batched.append(batched.length() > 0 ? ";" : "").append(start + parts.get(0).getAsLong() * 60_000)
                                .append(",").append(parts.get(1).getAsString()).append(",").append(parts.get(2).getAsString());
                    }
                    event.addProperty("batchedPositions", batched.toString());
                }
            }
            JsonObject first = events.get(0).getAsJsonObject();
            JsonObject last = events.get(events.size() - 1).getAsJsonObject();
            segment.add("startLatitude", first.get("latitude"));
            segment.add("startLongitude", first.get("longitude"));
            segment.add("endLatitude", last.get("latitude"));
            segment.add("endLongitude", last.get("longitude"));
        }
        return segment;
    }

    /** An alert with its date and place, taken from its trip event when it names one. */
    private static JsonObject alert(BackendServer s, JsonObject stored, JsonArray segments, long now) {
        JsonObject alert = stored.deepCopy();
        long driverId = alert.get("driverId").getAsLong();
        alert.add("driverName", s.findById("trackers", "driverId", driverId).get("trackerName"));
        if (alert.has("atEvent")) {
            JsonArray at = alert.remove("atEvent").getAsJsonArray();
            int trip = -1;
            for (JsonElement segment : segments) {
                if (segment.getAsJsonObject().get("driverId").getAsLong() == driverId && ++trip == at.get(0).getAsInt()) {
                    JsonObject event = segment.getAsJsonObject().getAsJsonArray("events").get(at.get(1).getAsInt()).getAsJsonObject();
                    alert.add("date", event.has("dateTime") ? event.get("dateTime") : event.get("startDateTime"));
                    for (String field : new String[]{"latitude", "longitude", "address"}) {
                        alert.add(field, event.get(field));
                    }
                }
            }
        } else {
            alert.addProperty("date", now - alert.remove("hoursAgo").getAsLong() * 3600_000);
        }
        return alert;
    }
}
