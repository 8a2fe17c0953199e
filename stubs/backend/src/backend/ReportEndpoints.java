package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in for the backend's report services: the summary of each tracker's activity and one
 * tracker's trips, safety counts, stops, idling, engine runs and recorded positions, computed
 * from the trips of fleet.json's "drawers" and "reports" keys for the trackers and dates asked.
 */
class ReportEndpoints {

    static void register(BackendServer s) {
        JsonArray segments = s.trips();

        s.route("GET", "/reports/summary", req -> {
            List<String> groupIds = req.queryAll("groupIds");
            groupIds.remove("0"); // group 0 is All
            List<String> trackerIds = req.queryAll("trackerIds");
            List<String> driverIds = req.queryAll("driverIds");
            JsonArray drivers = new JsonArray();
            JsonArray assets = new JsonArray();
            for (JsonElement element : s.array("trackers")) {
                JsonObject tracker = element.getAsJsonObject();
                if (!matches(groupIds, tracker.get("groupId")) || !matches(trackerIds, tracker.get("driverId"))
                        || !matches(driverIds, tracker.get("appDriverId"))) {
                    continue;
                }
                JsonArray trips = trips(segments, tracker.get("driverId").getAsLong(), req);
                JsonObject row = new JsonObject();
                row.add("driverId", tracker.get("driverId"));
                if ("Asset".equals(tracker.get("type").getAsString())) {
                    row.add("driverName", tracker.get("trackerName"));
                    row.addProperty("usageCount", trips.size());
                    row.addProperty("usageHours", sum(trips, "travelDuration") / 60);
                    assets.add(row);
                } else {
                    row.add("trackerName", tracker.get("trackerName"));
                    row.add("appDriverName", tracker.get("appDriverName"));
                    row.addProperty("trips", trips.size());
                    row.addProperty("miles", sum(trips, "distance"));
                    JsonArray stops = events(trips, "STOP");
                    JsonArray idles = events(trips, "IDLE");
                    row.addProperty("stops", stops.size());
                    row.addProperty("idleMinutes", sum(idles, "duration"));
                    for (String count : new String[]{"speedingCount", "brakeCount", "accelerationCount"}) {
                        row.addProperty(count, sum(trips, count));
                    }
                    drivers.add(row);
                }
            }
            JsonObject summary = new JsonObject();
            summary.add("driverSummaries", drivers);
            summary.add("assetSummaries", assets);
            return summary;
        });

        s.route("GET", "/reports/trips", req -> {
            JsonArray trips = new JsonArray();
            for (JsonElement trip : trips(segments, req)) {
                trips.add(copy(trip.getAsJsonObject(), "startDateTime", "endDateTime", "startAddress", "endAddress",
                        "distance", "travelDuration"));
            }
            return trips;
        });

        s.route("GET", "/reports/safety", req -> {
            JsonArray trips = new JsonArray();
            for (JsonElement trip : trips(segments, req)) {
                trips.add(copy(trip.getAsJsonObject(), "startDateTime", "endDateTime",
                        "topSpeed", "speedingCount", "brakeCount", "accelerationCount"));
            }
            return trips;
        });

        s.route("GET", "/reports/stops", req -> events(trips(segments, req), "STOP"));

        s.route("GET", "/reports/idling", req -> events(trips(segments, req), "IDLE"));

        s.route("GET", "/reports/usage-hours", req -> {
            JsonArray legs = new JsonArray();
            for (JsonElement trip : trips(segments, req)) {
                JsonObject run = trip.getAsJsonObject();
                JsonObject leg = copy(run, "startDateTime", "endDateTime", "startLatitude", "startLongitude");
                leg.add("duration", run.get("travelDuration"));
                leg.add("address", run.get("startAddress"));
                leg.add("latitude", leg.remove("startLatitude"));
                leg.add("longitude", leg.remove("startLongitude"));
                legs.add(leg);
            }
            JsonObject report = new JsonObject();
            report.add("usageReportLegs", legs);
            return report;
        });

        s.route("GET", "/reports/route", req -> {
            long start = Long.parseLong(req.query("start"));
            long end = Long.parseLong(req.query("end"));
            long driverId = driverId(req);
            JsonArray events = new JsonArray();
            for (JsonElement segment : segments) {
                if (segment.getAsJsonObject().get("driverId").getAsLong() != driverId || !segment.getAsJsonObject().has("events")) {
                    continue;
                }
                for (JsonElement event : segment.getAsJsonObject().getAsJsonArray("events")) {
                    JsonObject object = event.getAsJsonObject();
                    long time = (object.has("dateTime") ? object.get("dateTime") : object.get("startDateTime")).getAsLong();
                    if (time >= start && time <= end) {
                        events.add(object);
                    }
                }
            }
            JsonObject route = new JsonObject();
            route.add("events", events);
            return route;
        });
    }

    private static long driverId(BackendServer.Request req) {
        return Long.parseLong(req.query("driverId"));
    }

    /** Whether a list of ids lets the value through: an empty list lets all through. */
    private static boolean matches(List<String> ids, JsonElement value) {
        return ids.isEmpty() || (!value.isJsonNull() && ids.contains(value.getAsString()));
    }

    private static JsonArray trips(JsonArray segments, BackendServer.Request req) {
        return trips(segments, driverId(req), req);
    }

    /** The tracker's trips that start within the request's start and end. */
    private static JsonArray trips(JsonArray segments, long driverId, BackendServer.Request req) {
        return DrawerEndpoints.inRange(segments, driverId, "startDateTime", req);
    }

    /** The trips' events of a type, each with its place, times and duration in minutes. */
    private static JsonArray events(JsonArray trips, String eventType) {
        JsonArray found = new JsonArray();
        for (JsonElement trip : trips) {
            if (!trip.getAsJsonObject().has("events")) {
                continue;
            }
            for (JsonElement element : trip.getAsJsonObject().getAsJsonArray("events")) {
                JsonObject event = element.getAsJsonObject();
                if (eventType.equals(event.get("eventType").getAsString())) {
                    JsonObject leg = copy(event, "startDateTime", "endDateTime", "address", "latitude", "longitude");
                    leg.addProperty("duration", (event.get("endDateTime").getAsLong() - event.get("startDateTime").getAsLong()) / 60_000);
                    found.add(leg);
                }
            }
        }
        return found;
    }

    private static double sum(JsonArray objects, String field) {
        double sum = 0;
        for (JsonElement object : objects) {
            sum += object.getAsJsonObject().get(field).getAsDouble();
        }
        return sum;
    }

    private static JsonObject copy(JsonObject from, String... fields) {
        JsonObject to = new JsonObject();
        for (String field : fields) {
            to.add(field, from.get(field));
        }
        return to;
    }
}
