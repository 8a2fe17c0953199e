/*
 * Opens the app's private preference files by name: an older general file and the service-tier
 * file. Each call asks the Context for the file again.
 */
package jalsania.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences files.
 */
public class PrefUtil {

    /**
     * The key under which UserCredentialRepo.storeSignedInUser writes the signed-in user's tier.
     */
    public static final String service_tier_value_key = "service_tier_value";

    private static final String OLD_PREFERENCES = "jalsania_preferences";
    private static final String SERVICE_TIER_PREFERENCES = "jalsania_service_tier";

    public static SharedPreferences getOldSharedPreferences(Context context) {
        return context.getSharedPreferences(OLD_PREFERENCES, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getServiceTierSharedPreferences(Context context) {
        return context.getSharedPreferences(SERVICE_TIER_PREFERENCES, Context.MODE_PRIVATE);
    }
}
