package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in endpoints (part of the backend stand-in, see BackendServer) for returning old 3G
 * devices (RMA), with the data of fleet.json "rma": "devices" of each fleet, and the "sendings"
 * recorded. GET 3g-rma lists the signed-in user's fleet devices that no sending covers yet; POST
 * 3g-rma records a sending of some of them to an address.
 */
class RmaEndpoints {

    static void register(BackendServer s) {
        s.route("GET", "/3g-rma", req -> {
            JsonArray devices = new JsonArray();
            for (JsonElement element : rma(s).getAsJsonArray("devices")) {
                JsonObject device = element.getAsJsonObject();
                if (inFleet(device, req.user) && !sent(s, device.get("imei").getAsLong())) {
                    JsonObject answer = new JsonObject();
                    answer.add("imei", device.get("imei"));
                    answer.add("name", device.get("name"));
                    devices.add(answer);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("devices", devices);
            return answer;
        });
        s.route("POST", "/3g-rma", req -> {
            JsonObject body = req.json().getAsJsonObject();
            for (String field : new String[]{"name", "street", "city", "stateCode", "postalCode"}) {
                if (!body.has(field) || body.get(field).isJsonNull() || body.get(field).getAsString().trim().isEmpty()) {
                    throw new BackendServer.HttpError(400, "The address needs a " + field);
                }
            }
            JsonArray imeis = body.has("imeis") && body.get("imeis").isJsonArray() ? body.getAsJsonArray("imeis") : new JsonArray();
            if (imeis.size() == 0) {
                throw new BackendServer.HttpError(400, "No devices to send");
            }
            for (JsonElement imei : imeis) {
                JsonObject device = device(s, imei.getAsLong());
                if (device == null || !inFleet(device, req.user)) {
                    throw new BackendServer.HttpError(404, "No device " + imei.getAsString() + " to return");
                }
                if (sent(s, imei.getAsLong())) {
                    throw new BackendServer.HttpError(409, "Device " + imei.getAsString() + " was already sent");
                }
            }
            JsonObject sending = body.deepCopy();
            sending.addProperty("id", s.nextId());
            sending.addProperty("userName", req.user.get("userName").getAsString());
            sending.addProperty("date", System.currentTimeMillis());
            rma(s).getAsJsonArray("sendings").add(sending);
            return new JsonObject();
        });
    }

    private static JsonObject rma(BackendServer s) {
        return s.data().getAsJsonObject("rma");
    }

    private static boolean inFleet(JsonObject device, JsonObject user) {
        return user.has("fleetId") && device.get("fleetId").getAsLong() == user.get("fleetId").getAsLong();
    }

    private static JsonObject device(BackendServer s, long imei) {
        for (JsonElement element : rma(s).getAsJsonArray("devices")) {
            if (element.getAsJsonObject().get("imei").getAsLong() == imei) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean sent(BackendServer s, long imei) {
        for (JsonElement sending : rma(s).getAsJsonArray("sendings")) {
            for (JsonElement sentImei : sending.getAsJsonObject().getAsJsonArray("imeis")) {
                if (sentImei.getAsLong() == imei) {
                    return true;
                }
            }
        }
        return false;
    }
}
