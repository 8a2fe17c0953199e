package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Collections;

/**
 * Stand-in for the backend's driver management (the app's MapService): the app drivers of
 * fleet.json ("drivers"), the trackers' positions with the app driver of each vehicle, and
 * assigning a driver to a vehicle, which changes both the driver and the trackers.
 */
class DriverEndpoints {

    static void register(BackendServer s) {
        s.route("GET", "/appDrivers", req -> {
            JsonObject data = new JsonObject();
            data.add("appDrivers", s.array("drivers"));
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });

        s.route("GET", "/driverPositions", req -> {
            JsonArray positions = new JsonArray();
            for (JsonElement element : s.array("trackers")) {
                JsonObject tracker = element.getAsJsonObject();
                JsonObject position = new JsonObject();
                position.add("vehicleDriverId", tracker.get("driverId"));
                position.add("vehicleName", tracker.get("vehicleName"));
                position.addProperty("vehicleDriverName",
                        (BackendServer.text(tracker, "driverFirstName") + " " + BackendServer.text(tracker, "driverLastName")).trim());
                position.addProperty("deviceType", deviceType(tracker));
                position.add("fleetId", tracker.get("groupId"));
                position.add("appDriverId", tracker.get("appDriverId"));
                position.add("appDriverName", tracker.get("appDriverName"));
                positions.add(position);
            }
            return positions;
        });

        // vehicleId is a tracker's driverId; 0 takes the driver off their vehicle.
        s.route("PUT", "/appDrivers/{appDriverId}/vehicle", req -> {
            JsonObject driver = s.findById("drivers", "driverId", req.pathLong("appDriverId"));
            long vehicleId;
            try {
                vehicleId = Long.parseLong(req.query("vehicleId"));
            } catch (NumberFormatException e) {
                throw new BackendServer.HttpError(400, "vehicleId is needed");
            }
            JsonObject vehicle = vehicleId == 0 ? null : s.findById("trackers", "driverId", vehicleId);

            for (JsonElement element : s.array("trackers")) {
                JsonObject tracker = element.getAsJsonObject();
                if (driver.get("driverId").equals(tracker.get("appDriverId"))) {
                    tracker.add("appDriverId", JsonNull.INSTANCE);
                    tracker.add("appDriverName", JsonNull.INSTANCE);
                }
            }
            driver.add("vehicleDriverId", JsonNull.INSTANCE);
            driver.add("vehicleName", JsonNull.INSTANCE);

            if (vehicle != null) {
                // The vehicle's previous driver loses it.
                for (JsonElement element : s.array("drivers")) {
                    JsonObject other = element.getAsJsonObject();
                    if (other.get("driverId").equals(vehicle.get("appDriverId"))) {
                        other.add("vehicleDriverId", JsonNull.INSTANCE);
                        other.add("vehicleName", JsonNull.INSTANCE);
                    }
                }
                vehicle.add("appDriverId", driver.get("driverId"));
                vehicle.add("appDriverName", driver.get("name"));
                driver.add("vehicleDriverId", vehicle.get("driverId"));
                driver.add("vehicleName", vehicle.get("vehicleName"));
            }
            return Collections.singletonMap("responseType", "Success");
        });
    }

    /** The device type code for the tracker's type: vehicles and minis are vehicle trackers, assets not. */
    private static String deviceType(JsonObject tracker) {
        switch (BackendServer.text(tracker, "type")) {
            case "Vehicle": return "BOX";
            case "Mini": return "XDM";
            default: return "AST";
        }
    }
}
