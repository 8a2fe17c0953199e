package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the backend's sign-in: accepts the users of fleet.json ("users") and answers with
 * the user's profile and a new token.
 */
class SignInEndpoints {

    static void register(BackendServer s) {
        s.openRoute("POST", "/sign-in", req -> {
            JsonObject credentials = req.json().getAsJsonObject();
            String userName = BackendServer.text(credentials, "userName");
            String password = BackendServer.text(credentials, "password");
            for (JsonElement element : s.array("users")) {
                JsonObject user = element.getAsJsonObject();
                if (BackendServer.text(user, "userName").equalsIgnoreCase(userName) && BackendServer.text(user, "password").equals(password)) {
                    JsonObject profile = user.deepCopy();
                    profile.remove("password");
                    profile.addProperty("token", s.signIn(user));
                    return profile;
                }
            }
            throw new BackendServer.HttpError(401, "Wrong user name or password");
        });
    }
}
