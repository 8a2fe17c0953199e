package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the backend's geofence service (the paths of GeofenceAPI.kt): geofences, their
 * visits and notification settings under fleet.json's "geofencing" key, with the fleet's shared
 * groups, trackers and users. Visit times in the data are hours before the server starts.
 */
class GeofenceEndpoints {

    static void register(BackendServer s) {
        JsonObject data = s.data().getAsJsonObject("geofencing");
        JsonArray geofences = data.getAsJsonArray("geofences");
        JsonArray notifications = data.getAsJsonArray("notifications");
        JsonArray visits = visits(s, data.getAsJsonArray("visits"));
        JsonArray createdUsers = new JsonArray();

        s.route("GET", "/geofences", req -> geofences);
        s.route("GET", "/geofences/{id}", req -> geofence(geofences, req.path("id")));
        s.route("POST", "/geofences", req -> {
            JsonObject fence = checked(geofences, req.json().getAsJsonObject(), null);
            fence.addProperty("geofenceUUID", UUID.randomUUID().toString());
            geofences.add(fence);
            JsonObject answer = new JsonObject();
            answer.addProperty("geofenceUUID", fence.get("geofenceUUID").getAsString());
            return answer;
        });
        s.route("PUT", "/geofences/{id}", req -> {
            JsonObject stored = geofence(geofences, req.path("id"));
            JsonObject fence = checked(geofences, req.json().getAsJsonObject(), stored);
            fence.addProperty("geofenceUUID", req.path("id"));
            geofences.set(indexOf(geofences, stored), fence);
            return fence;
        });
        s.route("DELETE", "/geofences/{id}", req -> {
            geofences.remove(geofence(geofences, req.path("id")));
            JsonObject settings = find(notifications, "geofenceUUID", req.path("id"));
            if (settings != null) {
                notifications.remove(settings);
            }
            return new JsonObject();
        });

        s.route("GET", "/geofences/activity", req -> {
            long start = Long.parseLong(req.query("start"));
            long end = Long.parseLong(req.query("end"));
            return filter(visits, start, end, new ArrayList<>(), null);
        });
        s.route("POST", "/geofences/activity", req -> {
            JsonObject filter = req.json().getAsJsonObject();
            List<Long> trackerIds = longs(filter.getAsJsonArray("trackerIds"));
            trackerIds.addAll(trackersOf(s, "appDriverId", longs(filter.getAsJsonArray("userIds"))));
            trackerIds.addAll(trackersOf(s, "groupId", longs(filter.getAsJsonArray("fleetIds"))));
            String fence = filter.has("fenceUUID") && !filter.get("fenceUUID").isJsonNull() ? filter.get("fenceUUID").getAsString() : null;
            return filter(visits, filter.get("start").getAsLong(), filter.get("end").getAsLong(), trackerIds, fence);
        });

        s.route("GET", "/geofences/notifications/{uuid}", req -> notification(notifications, geofence(geofences, req.path("uuid"))));
        s.route("PUT", "/geofences/notifications/{uuid}", req -> {
            JsonObject settings = notification(notifications, geofence(geofences, req.path("uuid")));
            JsonObject update = req.json().getAsJsonObject();
            checkIds(update, "trackers", ids(s.array("trackers"), "imei"));
            checkIds(update, "groups", ids(s.array("groups"), "id"));
            JsonArray users = users(s, createdUsers);
            checkIds(update, "drivers", ids(users, "driverId"));
            checkIds(update, "appAlerts", ids(users, "userId"));
            for (String field : new String[]{"notificationName", "trackers", "drivers", "groups", "monitorAll",
                    "emailAlerts", "appAlerts", "textAlerts", "frequency", "entityType"}) {
                settings.add(field, update.get(field));
            }
            settings.addProperty("editDate", Instant.now().toString());
            if (!notifications.contains(settings)) {
                notifications.add(settings);
            }
            return settings;
        });
        s.route("DELETE", "/geofences/notifications/{uuid}", req -> {
            JsonObject settings = find(notifications, "geofenceUUID", req.path("uuid"));
            if (settings == null) {
                throw new BackendServer.HttpError(404, "No notification settings for " + req.path("uuid"));
            }
            notifications.remove(settings);
            return new JsonObject();
        });

        s.route("GET", "/groups", req -> groups(s));
        s.route("GET", "/groups/{groupId}", req -> byId(groups(s), "groupId", req.pathLong("groupId")));
        s.route("GET", "/tracker", req -> trackers(s));
        s.route("GET", "/tracker/{imei}", req -> byId(trackers(s), "imei", req.pathLong("imei")));
        s.route("GET", "/users", req -> users(s, createdUsers));
        s.route("GET", "/users/{userId}", req -> byId(users(s, createdUsers), "userId", req.pathLong("userId")));
        s.route("POST", "/users", req -> {
            JsonObject user = req.json().getAsJsonObject();
            if (!user.has("userName") || user.get("userName").isJsonNull() || user.get("userName").getAsString().trim().isEmpty()) {
                throw new BackendServer.HttpError(400, "A user needs a name");
            }
            user.addProperty("userId", s.nextId());
            createdUsers.add(user);
            return new JsonObject();
        });
    }

    /** The fence to store: a non-empty name no other fence has, and a whole circle or polygon. */
    private static JsonObject checked(JsonArray geofences, JsonObject fence, JsonObject replacing) {
        String name = BackendServer.text(fence, "name").trim();
        if (name.isEmpty()) {
            throw new BackendServer.HttpError(400, "A geofence needs a name");
        }
        for (JsonElement element : geofences) {
            if (element != replacing && BackendServer.text(element.getAsJsonObject(), "name").trim().equalsIgnoreCase(name)) {
                throw new BackendServer.HttpError(409, "A geofence named " + name + " already exists");
            }
        }
        boolean circle = "CIRCLE".equals(BackendServer.text(fence, "type")) && fence.has("latitude") && fence.has("longitude")
                && fence.has("radius") && fence.get("radius").getAsDouble() > 0;
        boolean polygon = "POLYGON".equals(BackendServer.text(fence, "type")) && fence.has("points") && fence.getAsJsonArray("points").size() >= 3;
        if (!circle && !polygon) {
            throw new BackendServer.HttpError(400, "A geofence is a circle with a radius or a polygon of 3 points or more");
        }
        return fence;
    }

    /** Visits with epoch-millisecond times and the tracker's name and driver. */
    private static JsonArray visits(BackendServer s, JsonArray stored) {
        long now = System.currentTimeMillis();
        JsonArray visits = new JsonArray();
        for (JsonElement element : stored) {
            JsonObject visit = element.getAsJsonObject().deepCopy();
            JsonObject tracker = s.findById("trackers", "driverId", visit.get("driverId").getAsLong());
            long entered = now - (long) (visit.remove("enteredHoursAgo").getAsDouble() * 3600_000);
            visit.addProperty("enterDateTime", entered);
            JsonElement inside = visit.remove("hoursInside");
            if (inside != null && !inside.isJsonNull()) {
                visit.addProperty("exitDateTime", entered + (long) (inside.getAsDouble() * 3600_000));
            }
            visit.addProperty("trackerName", BackendServer.text(tracker, "trackerName"));
            visit.add("appDriverName", tracker.get("appDriverName"));
            visits.add(visit);
        }
        return visits;
    }

    private static JsonArray filter(JsonArray visits, long start, long end, List<Long> trackerIds, String fenceUUID) {
        JsonArray found = new JsonArray();
        for (JsonElement element : visits) {
            JsonObject visit = element.getAsJsonObject();
            long entered = visit.get("enterDateTime").getAsLong();
            if (entered >= start && entered <= end
                    && (trackerIds.isEmpty() || trackerIds.contains(visit.get("driverId").getAsLong()))
                    && (fenceUUID == null || fenceUUID.equals(BackendServer.text(visit, "fenceUUID")))) {
                found.add(visit);
            }
        }
        return found;
    }

    /** The driverIds of the trackers whose field is one of the values. */
    private static List<Long> trackersOf(BackendServer s, String field, List<Long> values) {
        List<Long> trackerIds = new ArrayList<>();
        for (JsonElement element : s.array("trackers")) {
            JsonObject tracker = element.getAsJsonObject();
            if (tracker.has(field) && !tracker.get(field).isJsonNull() && values.contains(tracker.get(field).getAsLong())) {
                trackerIds.add(tracker.get("driverId").getAsLong());
            }
        }
        return trackerIds;
    }

    /** The fence's settings; a fence without any gets empty ones. */
    private static JsonObject notification(JsonArray notifications, JsonObject fence) {
        JsonObject settings = find(notifications, "geofenceUUID", BackendServer.text(fence, "geofenceUUID"));
        if (settings != null) {
            return settings;
        }
        settings = new JsonObject();
        settings.addProperty("geofenceUUID", BackendServer.text(fence, "geofenceUUID"));
        settings.addProperty("geofenceName", BackendServer.text(fence, "name"));
        settings.addProperty("geofenceType", BackendServer.text(fence, "type"));
        settings.addProperty("monitorAll", false);
        for (String list : new String[]{"emailAlerts", "appAlerts", "textAlerts"}) {
            settings.add(list, new JsonArray());
        }
        return settings;
    }

    private static void checkIds(JsonObject update, String field, Set<Long> known) {
        for (Long id : longs(update.has(field) && update.get(field).isJsonArray() ? update.getAsJsonArray(field) : null)) {
            if (!known.contains(id)) {
                throw new BackendServer.HttpError(400, "Unknown id " + id + " in " + field);
            }
        }
    }

    private static JsonArray groups(BackendServer s) {
        JsonArray groups = new JsonArray();
        for (JsonElement element : s.array("groups")) {
            JsonObject group = new JsonObject();
            group.add("groupId", element.getAsJsonObject().get("id"));
            group.add("groupName", element.getAsJsonObject().get("title"));
            groups.add(group);
        }
        return groups;
    }

    private static JsonArray trackers(BackendServer s) {
        JsonArray trackers = new JsonArray();
        for (JsonElement element : s.array("trackers")) {
            JsonObject tracker = element.getAsJsonObject();
            JsonObject answer = new JsonObject();
            answer.add("imei", tracker.get("imei"));
            answer.addProperty("firstName", BackendServer.text(tracker, "trackerName"));
            answer.addProperty("lastName", BackendServer.text(tracker, "appDriverName"));
            trackers.add(answer);
        }
        return trackers;
    }

    /** The fleet's users with their roles, then drivers without a user of their own, then created users. */
    private static JsonArray users(BackendServer s, JsonArray createdUsers) {
        JsonArray users = new JsonArray();
        Set<Long> people = new HashSet<>();
        for (JsonElement element : s.array("users")) {
            JsonObject user = element.getAsJsonObject();
            people.add(user.get("personId").getAsLong());
            users.add(user(user.get("personId"), user.get("driverId"), BackendServer.text(user, "firstName") + " " + BackendServer.text(user, "lastName"), BackendServer.text(user, "role")));
        }
        for (JsonElement element : s.array("drivers")) {
            JsonObject driver = element.getAsJsonObject();
            if (people.add(driver.get("personId").getAsLong())) {
                users.add(user(driver.get("personId"), driver.get("driverId"), BackendServer.text(driver, "name"), "Driver"));
            }
        }
        users.addAll(createdUsers);
        return users;
    }

    private static JsonObject user(JsonElement userId, JsonElement driverId, String name, String type) {
        JsonObject user = new JsonObject();
        user.add("userId", userId);
        user.add("driverId", driverId);
        user.addProperty("userName", name);
        user.addProperty("userType", type);
        return user;
    }

    private static JsonObject geofence(JsonArray geofences, String uuid) {
        JsonObject fence = find(geofences, "geofenceUUID", uuid);
        if (fence == null) {
            throw new BackendServer.HttpError(404, "No geofence " + uuid);
        }
        return fence;
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement element : array) {
            if (value.equals(BackendServer.text(element.getAsJsonObject(), field))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject byId(JsonArray array, String field, long id) {
        return BackendServer.findById(array, field, id, "No " + field + " " + id);
    }

    private static Set<Long> ids(JsonArray array, String field) {
        Set<Long> ids = new HashSet<>();
        for (JsonElement element : array) {
            JsonElement id = element.getAsJsonObject().get(field);
            if (id != null && !id.isJsonNull()) {
                ids.add(id.getAsLong());
            }
        }
        return ids;
    }

    private static int indexOf(JsonArray array, JsonElement element) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i) == element) {
                return i;
            }
        }
        return -1;
    }

    private static List<Long> longs(JsonArray array) {
        List<Long> values = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                values.add(element.getAsLong());
            }
        }
        return values;
    }
}
