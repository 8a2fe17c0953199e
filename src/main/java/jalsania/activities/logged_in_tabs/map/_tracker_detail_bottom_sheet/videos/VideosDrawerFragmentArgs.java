/*
 * Reads the videos drawer's navigation arguments from a Bundle into a private map and returns the
 * tracker typed. The constructor is private, so fromBundle is the only way to build one.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.videos;

import jalsania.database.entities.trackers.Tracker;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation arguments for VideosDrawerFragment; tracker is required and non-null.
 */
public class VideosDrawerFragmentArgs implements NavArgs {
	private final HashMap arguments = new HashMap();

	private VideosDrawerFragmentArgs() {
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public static VideosDrawerFragmentArgs fromBundle(@NonNull Bundle bundle) {
		VideosDrawerFragmentArgs __result = new VideosDrawerFragmentArgs();
		// Sets the class loader before reading, so the bundle can rebuild the app's Tracker class.
		bundle.setClassLoader(VideosDrawerFragmentArgs.class.getClassLoader());
		if (bundle.containsKey("tracker")) {
			// The check is on the class, not on the value: if Tracker were neither Parcelable nor
			// Serializable, even a present key would throw UnsupportedOperationException.
			if (Parcelable.class.isAssignableFrom(Tracker.class) || Serializable.class.isAssignableFrom(Tracker.class)) {
				Tracker tracker = (Tracker) bundle.get("tracker");
				if (tracker == null) {
					throw new IllegalArgumentException("Argument \"tracker\" is marked as non-null but was passed a null value.");
				}
				__result.arguments.put("tracker", tracker);
			} else {
				throw new UnsupportedOperationException(Tracker.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
			}
		} else {
			throw new IllegalArgumentException("Required argument \"tracker\" is missing and does not have an android:defaultValue");
		}
		return __result;
	}

	@NonNull
	public Tracker getTracker() {
		// Not null for any instance built by fromBundle, which rejects a missing or null tracker.
		return (Tracker) arguments.get("tracker");
	}
}
