/*
 * Holds the two required navigation arguments of the selected-geofence drawer, a GeofenceActivity
 * and a tracker name, in a private map keyed by argument name. fromBundle validates a Bundle and
 * fills an instance. toBundle writes the values back. Builder creates or copies instances and
 * checks each value for null. Every instance made by fromBundle or a Builder holds both keys with
 * non-null values. equals and hashCode compare the two values, not identity.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.geofences;

import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.geofences.model.GeofenceActivity;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class SelectedGeofenceDrawerFragmentArgs implements NavArgs {
	private final HashMap arguments = new HashMap();

	/**
	 * Used only by fromBundle, which fills the map before returning.
	 */
	@SuppressWarnings("unchecked")
	private SelectedGeofenceDrawerFragmentArgs() {
	}

	@SuppressWarnings("unchecked")
	private SelectedGeofenceDrawerFragmentArgs(HashMap argumentsMap) {
		this.arguments.putAll(argumentsMap);
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public static SelectedGeofenceDrawerFragmentArgs fromBundle(@NonNull Bundle bundle) {
		SelectedGeofenceDrawerFragmentArgs __result = new SelectedGeofenceDrawerFragmentArgs();
		// Gives the bundle this class's loader so the GeofenceActivity value can be unmarshalled
		// with the app's classes.
		bundle.setClassLoader(SelectedGeofenceDrawerFragmentArgs.class.getClassLoader());
		// selectedGeofenceActivity is checked before trackerName, so a bundle lacking both reports
		// the geofence activity; a missing key and a null value both raise
		// IllegalArgumentException.
		if (bundle.containsKey("selectedGeofenceActivity")) {
			// The test is on the class, not the value: if GeofenceActivity implemented neither
			// Parcelable nor Serializable, every call with the key present would throw
			// UnsupportedOperationException.
			if (Parcelable.class.isAssignableFrom(GeofenceActivity.class) || Serializable.class.isAssignableFrom(GeofenceActivity.class)) {
				GeofenceActivity selectedGeofenceActivity = (GeofenceActivity) bundle.get("selectedGeofenceActivity");
				if (selectedGeofenceActivity == null) {
					throw new IllegalArgumentException("Argument \"selectedGeofenceActivity\" is marked as non-null but was passed a null value.");
				}
				__result.arguments.put("selectedGeofenceActivity", selectedGeofenceActivity);
			} else {
				throw new UnsupportedOperationException(GeofenceActivity.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
			}
		} else {
			throw new IllegalArgumentException("Required argument \"selectedGeofenceActivity\" is missing and does not have an android:defaultValue");
		}
		if (bundle.containsKey("trackerName")) {
			String trackerName;
			// getString returns null both for a stored null and for a value that is not a String,
			// and the check below rejects both.
			trackerName = bundle.getString("trackerName");
			if (trackerName == null) {
				throw new IllegalArgumentException("Argument \"trackerName\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("trackerName", trackerName);
		} else {
			throw new IllegalArgumentException("Required argument \"trackerName\" is missing and does not have an android:defaultValue");
		}
		return __result;
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public GeofenceActivity getSelectedGeofenceActivity() {
		return (GeofenceActivity) arguments.get("selectedGeofenceActivity");
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public String getTrackerName() {
		return (String) arguments.get("trackerName");
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public Bundle toBundle() {
		Bundle __result = new Bundle();
		// A key missing from the map is left out of the bundle rather than written as null, and
		// fromBundle would then reject that bundle.
		if (arguments.containsKey("selectedGeofenceActivity")) {
			GeofenceActivity selectedGeofenceActivity = (GeofenceActivity) arguments.get("selectedGeofenceActivity");
			// Parcelable is tried before Serializable; a null value also takes the putParcelable
			// branch, since casting null never fails.
			if (Parcelable.class.isAssignableFrom(GeofenceActivity.class) || selectedGeofenceActivity == null) {
				__result.putParcelable("selectedGeofenceActivity", Parcelable.class.cast(selectedGeofenceActivity));
			} else if (Serializable.class.isAssignableFrom(GeofenceActivity.class)) {
				__result.putSerializable("selectedGeofenceActivity", Serializable.class.cast(selectedGeofenceActivity));
			} else {
				throw new UnsupportedOperationException(GeofenceActivity.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
			}
		}
		if (arguments.containsKey("trackerName")) {
			String trackerName = (String) arguments.get("trackerName");
			__result.putString("trackerName", trackerName);
		}
		return __result;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		SelectedGeofenceDrawerFragmentArgs that = (SelectedGeofenceDrawerFragmentArgs) object;
		// Each argument is compared first by whether its key is present and then by value with a
		// null-safe equals.
		if (arguments.containsKey("selectedGeofenceActivity") != that.arguments.containsKey("selectedGeofenceActivity")) {
			return false;
		}
		if (getSelectedGeofenceActivity() != null ? !getSelectedGeofenceActivity().equals(that.getSelectedGeofenceActivity()) : that.getSelectedGeofenceActivity() != null) {
			return false;
		}
		if (arguments.containsKey("trackerName") != that.arguments.containsKey("trackerName")) {
			return false;
		}
		if (getTrackerName() != null ? !getTrackerName().equals(that.getTrackerName()) : that.getTrackerName() != null) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Combines the two values in order with the multiplier 31, and a null value adds 0: with
		// both values null, the result is 31 * (31 * 1 + 0) + 0 = 961.
		int result = 1;
		result = 31 * result + (getSelectedGeofenceActivity() != null ? getSelectedGeofenceActivity().hashCode() : 0);
		result = 31 * result + (getTrackerName() != null ? getTrackerName().hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "SelectedGeofenceDrawerFragmentArgs{"
				+ "selectedGeofenceActivity=" + getSelectedGeofenceActivity()
				+ ", trackerName=" + getTrackerName()
				+ "}";
	}

	@SuppressWarnings("unchecked")
	public static class Builder {
		private final HashMap arguments = new HashMap();

		/**
		 * Copies the original's map, so changing this Builder leaves the original unchanged.
		 */
		public Builder(SelectedGeofenceDrawerFragmentArgs original) {
			this.arguments.putAll(original.arguments);
		}

		/**
		 * Checks selectedGeofenceActivity before trackerName, so if both are null the geofence
		 * message is the one thrown.
		 */
		public Builder(GeofenceActivity selectedGeofenceActivity, String trackerName) {
			if (selectedGeofenceActivity == null) {
				throw new IllegalArgumentException("Argument \"selectedGeofenceActivity\" is marked as non-null but was passed a null value.");
			}
			this.arguments.put("selectedGeofenceActivity", selectedGeofenceActivity);
			if (trackerName == null) {
				throw new IllegalArgumentException("Argument \"trackerName\" is marked as non-null but was passed a null value.");
			}
			this.arguments.put("trackerName", trackerName);
		}

		@NonNull
		public SelectedGeofenceDrawerFragmentArgs build() {
			SelectedGeofenceDrawerFragmentArgs result = new SelectedGeofenceDrawerFragmentArgs(arguments);
			return result;
		}

		@NonNull
		public Builder setSelectedGeofenceActivity(@NonNull GeofenceActivity selectedGeofenceActivity) {
			// @NonNull is only an annotation, so this check enforces it at run time for callers
			// that pass null anyway.
			if (selectedGeofenceActivity == null) {
				throw new IllegalArgumentException("Argument \"selectedGeofenceActivity\" is marked as non-null but was passed a null value.");
			}
			this.arguments.put("selectedGeofenceActivity", selectedGeofenceActivity);
			return this;
		}

		@NonNull
		public Builder setTrackerName(@NonNull String trackerName) {
			if (trackerName == null) {
				throw new IllegalArgumentException("Argument \"trackerName\" is marked as non-null but was passed a null value.");
			}
			this.arguments.put("trackerName", trackerName);
			return this;
		}

		@SuppressWarnings("unchecked")
		@NonNull
		public GeofenceActivity getSelectedGeofenceActivity() {
			return (GeofenceActivity) arguments.get("selectedGeofenceActivity");
		}

		@SuppressWarnings("unchecked")
		@NonNull
		public String getTrackerName() {
			return (String) arguments.get("trackerName");
		}
	}
}
