/*
 * Saves the profile and token of a successful sign-in, and reads them back with defaults for
 * absent keys. storeSignedInUser writes every field of a SignedInUser to a private credentials
 * file. It writes the service tier to the separate service-tier file that PrefUtil opens. clear
 * empties only the credentials file, so the stored tier is left in place. One instance is shared,
 * created on the first getInstance call.
 */
package jalsania.repositories;

import jalsania.database.UserRole;
import jalsania.util.PrefUtil;
import jalsania.webservice._old_services.models.user.SignedInUser;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user: profile, flags and the token every authorized call sends. Kept in its own
 * SharedPreferences file, so it survives a restart until sign-out clears it.
 */
public class UserCredentialRepo {

    private static final String PREFERENCES = "jalsania_user_credentials";
    private static final String TOKEN = "token";
    private static final String ROLE = "role";
    private static final String PERSON_ID = "person_id";
    private static final String DRIVER_ID = "driver_id";
    private static final String FLEET_ID = "fleet_id";
    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    private static final String DISPATCH_ENABLED = "dispatch_enabled";
    private static final String GEOFENCES_DISABLED = "geofences_disabled";

    /**
     * Lazily created and shared by every caller. The Application given on the first call decides
     * which files are opened.
     */
    private static UserCredentialRepo INSTANCE;

    private final SharedPreferences preferences;
    /**
     * A different file from preferences, written only by storeSignedInUser.
     */
    private final SharedPreferences serviceTierPreferences;

    private UserCredentialRepo(Application application) {
        preferences = application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        serviceTierPreferences = PrefUtil.getServiceTierSharedPreferences(application);
    }

    /**
     * Synchronized so two threads racing on the first call still build a single instance. Later
     * calls ignore their argument.
     */
    public static synchronized UserCredentialRepo getInstance(Application application) {
        if (INSTANCE == null) {
            INSTANCE = new UserCredentialRepo(application);
        }
        return INSTANCE;
    }

    public void storeSignedInUser(SignedInUser user) {
        // The role is stored by its enum name so getLoggedInUserRole can turn it back with
        // valueOf. A null string given to putString removes the key, as does a null role.
        SharedPreferences.Editor editor = preferences.edit()
                .putString(TOKEN, user.token)
                .putString(ROLE, user.role == null ? null : user.role.name())
                .putString(FIRST_NAME, user.firstName)
                .putString(LAST_NAME, user.lastName)
                .putBoolean(DISPATCH_ENABLED, user.dispatchEnabled)
                .putBoolean(GEOFENCES_DISABLED, user.geofencesDisabled);
        // Ids go through putLong so a null id removes its key instead of storing 0. That lets
        // getLong tell an absent id from a real zero.
        putLong(editor, PERSON_ID, user.personId);
        putLong(editor, DRIVER_ID, user.driverId);
        putLong(editor, FLEET_ID, user.fleetId);
        // commit writes synchronously before returning. Its boolean result is not checked.
        editor.commit();
        // The tracker sheet reads the tier there; an answer without one leaves none.
        serviceTierPreferences.edit().putString(PrefUtil.service_tier_value_key, user.serviceTier).commit();
    }

    public void clear() {
        // Removes every key in the credentials file. The service-tier file keeps its value.
        preferences.edit().clear().commit();
    }

    public String getToken() {
        return preferences.getString(TOKEN, null);
    }

    public UserRole getLoggedInUserRole() {
        String role = preferences.getString(ROLE, null);
        // valueOf throws IllegalArgumentException when the stored name matches no UserRole
        // constant.
        return role == null ? null : UserRole.valueOf(role);
    }

    public boolean isDriver() {
        // False when no role is stored, since null never equals Driver.
        return getLoggedInUserRole() == UserRole.Driver;
    }

    public boolean isDispatchEnabled() {
        // False before any sign-in or after clear.
        return preferences.getBoolean(DISPATCH_ENABLED, false);
    }

    public boolean getGeofencesDisabled() {
        return preferences.getBoolean(GEOFENCES_DISABLED, false);
    }

    public Long getPersonId() {
        return getLong(PERSON_ID);
    }

    public Long getDriverId() {
        return getLong(DRIVER_ID);
    }

    public Long getFleetId() {
        return getLong(FLEET_ID);
    }

    public String getFirstName() {
        // An empty string, not null, when no name is stored; getLastName does the same.
        return preferences.getString(FIRST_NAME, "");
    }

    public String getLastName() {
        return preferences.getString(LAST_NAME, "");
    }

    private static void putLong(SharedPreferences.Editor editor, String key, Long value) {
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putLong(key, value);
        }
    }

    private Long getLong(String key) {
        // The contains check is needed because getLong takes a primitive default. A stored 0
        // returns 0L, while a missing key returns null.
        return preferences.contains(key) ? preferences.getLong(key, 0) : null;
    }
}
