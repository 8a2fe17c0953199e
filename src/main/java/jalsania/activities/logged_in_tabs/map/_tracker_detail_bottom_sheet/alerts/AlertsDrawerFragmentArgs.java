/*
 * Reads and checks the alert drawer's navigation arguments from a Bundle, storing each value in a
 * map that the typed getters cast back. fromBundle checks driverId, then trackerName, then
 * groupId, and throws IllegalArgumentException on the first one missing, so a bundle lacking
 * several keys reports only the first.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.alerts;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Navigation arguments for AlertsDrawerFragment; driverId, trackerName (non-null) and groupId are
 * required.
 */
public class AlertsDrawerFragmentArgs implements NavArgs {
	/**
	 * Raw map from argument name to boxed value. The longs go in as Long and getDriverId unboxes
	 * them again.
	 */
	private final HashMap arguments = new HashMap();

	private AlertsDrawerFragmentArgs() {
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public static AlertsDrawerFragmentArgs fromBundle(@NonNull Bundle bundle) {
		AlertsDrawerFragmentArgs __result = new AlertsDrawerFragmentArgs();
		// Setting the class loader before any read lets the bundle unparcel values of this app's
		// classes.
		bundle.setClassLoader(AlertsDrawerFragmentArgs.class.getClassLoader());
		if (bundle.containsKey("driverId")) {
			long driverId;
			driverId = bundle.getLong("driverId");
			__result.arguments.put("driverId", driverId);
		} else {
			throw new IllegalArgumentException("Required argument \"driverId\" is missing and does not have an android:defaultValue");
		}
		if (bundle.containsKey("trackerName")) {
			String trackerName;
			// A key that is present but holds null passes containsKey, so null is checked
			// separately.
			trackerName = bundle.getString("trackerName");
			if (trackerName == null) {
				throw new IllegalArgumentException("Argument \"trackerName\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("trackerName", trackerName);
		} else {
			throw new IllegalArgumentException("Required argument \"trackerName\" is missing and does not have an android:defaultValue");
		}
		if (bundle.containsKey("groupId")) {
			long groupId;
			groupId = bundle.getLong("groupId");
			__result.arguments.put("groupId", groupId);
		} else {
			throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
		}
		return __result;
	}

	public long getDriverId() {
		return (long) arguments.get("driverId");
	}

	@NonNull
	public String getTrackerName() {
		return (String) arguments.get("trackerName");
	}
}
