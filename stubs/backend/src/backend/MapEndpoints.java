package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Stand-in endpoints (part of the backend stand-in, see BackendServer) for the map tab: edits of a
 * tracker's details, the fleet's cameras ("cameras" of fleet.json) and which tracker each is
 * assigned to; and, under /camera/v1/, the camera partner's API (a camera's details by serial
 * number, and the credentials of an MQTT session with it, answered with the topics the dashcam
 * stand-in of stubs/aws-iot listens and replies on).
 */
class MapEndpoints {

    private static final String[] EDITABLE = {"vehicleName", "driverFirstName", "driverLastName", "notes", "VIN", "estimatedOdometer", "groupId"};

    static void register(BackendServer s) {
        s.route("PUT", "/trackers/{driverId}", req -> {
            JsonObject tracker = s.findById("trackers", "driverId", req.pathLong("driverId"));
            JsonObject edited = req.json().getAsJsonObject();
            if (edited.has("groupId") && !edited.get("groupId").isJsonNull()) {
                s.findById("groups", "id", edited.get("groupId").getAsLong());
            }
            for (String field : EDITABLE) {
                tracker.add(field, edited.has(field) ? edited.get(field) : JsonNull.INSTANCE);
            }
            tracker.add("trackerName", tracker.get("vehicleName"));
            return tracker;
        });

        s.route("GET", "/cameras", req -> s.array("cameras"));

        // Body {"accessory": id}: that camera moves to the tracker; without one, the tracker's
        // camera is taken off it.
        s.route("PUT", "/trackers/{driverId}/camera", req -> {
            JsonObject tracker = s.findById("trackers", "driverId", req.pathLong("driverId"));
            JsonObject assignment = req.json().getAsJsonObject();
            JsonObject camera = assignment.has("accessory") && !assignment.get("accessory").isJsonNull()
                    ? s.findById("cameras", "accessory", assignment.get("accessory").getAsLong()) : null;
            for (JsonElement element : s.array("cameras")) {
                JsonObject assigned = element.getAsJsonObject();
                if (assigned.has("trackerId") && !assigned.get("trackerId").isJsonNull()
                        && assigned.get("trackerId").getAsLong() == tracker.get("driverId").getAsLong()) {
                    assigned.add("trackerId", JsonNull.INSTANCE);
                    assigned.add("tracker", JsonNull.INSTANCE);
                }
            }
            if (camera != null) {
                camera.add("trackerId", tracker.get("driverId"));
                camera.add("tracker", tracker.get("vehicleName"));
            }
            return s.array("cameras");
        });

        s.openRoute("GET", "/camera/v1/cameras/serial/{serialNumber}", req -> {
            JsonObject camera = partnerCamera(s, req, "serialNumber", req.path("serialNumber"));
            JsonObject details = new JsonObject();
            details.add("cameraId", camera.get("cameraId"));
            return details;
        });

        s.openRoute("POST", "/camera/v1/cameras/{cameraId}/credentials", req -> {
            JsonObject camera = partnerCamera(s, req, "cameraId", req.path("cameraId"));
            String serialNumber = camera.get("serialNumber").getAsString();
            String clientId = "app-" + s.nextId();
            JsonObject credentials = new JsonObject();
            credentials.addProperty("clientId", clientId);
            credentials.addProperty("host", "127.0.0.1");
            credentials.addProperty("publishTopic", "dashcam/" + serialNumber + "/request");
            credentials.addProperty("subscriptionTopic", "dashcam/" + serialNumber + "/reply/" + clientId);
            credentials.addProperty("accessKeyId", "ASIA" + s.nextId());
            credentials.addProperty("secretAccessKey", UUID.randomUUID().toString());
            credentials.addProperty("sessionToken", UUID.randomUUID().toString());
            return credentials;
        });
    }

    /** The camera whose field has the value; the partner's API wants its key header. */
    private static JsonObject partnerCamera(BackendServer s, BackendServer.Request req, String field, String value) {
        String apiKey = req.headers.get("x-api-key");
        if (apiKey == null || apiKey.isEmpty()) {
            throw new BackendServer.HttpError(401, "No API key");
        }
        for (JsonElement element : s.array("cameras")) {
            JsonObject camera = element.getAsJsonObject();
            if (value.equals(camera.get(field).getAsString())) {
                return camera;
            }
        }
        throw new BackendServer.HttpError(404, "No camera with " + field + " " + value);
    }
}
