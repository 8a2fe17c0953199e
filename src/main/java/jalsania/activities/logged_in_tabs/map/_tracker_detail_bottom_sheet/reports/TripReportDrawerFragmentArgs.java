/*
 * Shared parsing for the report drawer argument subclasses. Each subclass creates an empty
 * instance and calls read once. read validates the bundle and copies both values into a private
 * map, which the getters read back.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.reports;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Navigation arguments of the report drawers, as TrackerDetailFragmentDirections writes them:
 * driverId (long) and trackerName (non-null), both required.
 */
abstract class TripReportDrawerFragmentArgs implements NavArgs {
	private final HashMap arguments = new HashMap();

	@SuppressWarnings("unchecked")
	void read(@NonNull Bundle bundle) {
		// getClass() is the runtime subclass, and its class loader is handed to the bundle before
		// any value is read out.
		bundle.setClassLoader(getClass().getClassLoader());
		if (bundle.containsKey("driverId")) {
			arguments.put("driverId", bundle.getLong("driverId"));
		} else {
			throw new IllegalArgumentException("Required argument \"driverId\" is missing and does not have an android:defaultValue");
		}
		if (bundle.containsKey("trackerName")) {
			String trackerName = bundle.getString("trackerName");
			if (trackerName == null) {
				throw new IllegalArgumentException("Argument \"trackerName\" is marked as non-null but was passed a null value.");
			}
			arguments.put("trackerName", trackerName);
		} else {
			throw new IllegalArgumentException("Required argument \"trackerName\" is missing and does not have an android:defaultValue");
		}
	}

	public long getDriverId() {
		// Unboxing throws NullPointerException if read never ran, so instances must come from a
		// subclass's fromBundle.
		return (long) arguments.get("driverId");
	}

	@NonNull
	public String getTrackerName() {
		return (String) arguments.get("trackerName");
	}
}
