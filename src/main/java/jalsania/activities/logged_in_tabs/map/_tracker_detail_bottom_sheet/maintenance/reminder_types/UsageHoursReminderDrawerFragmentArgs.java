/*
 * Carries one required MaintenanceReminder between navigation destinations. The sender builds an
 * instance with Builder and turns it into a Bundle with toBundle; the receiver rebuilds it with
 * fromBundle, which rejects a missing or null reminder. Both paths put the value into a raw map
 * keyed by the argument name, and getSelectedReminder reads it back.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.maintenance.reminder_types;

import jalsania.database.entities.maintenance_reminders.MaintenanceReminder;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation arguments for UsageHoursReminderDrawerFragment; selectedReminder is required and non-null.
 */
public class UsageHoursReminderDrawerFragmentArgs implements NavArgs {
	/**
	 * The only key ever put here is selectedReminder, either by fromBundle or by copying the
	 * Builder's map.
	 */
	private final HashMap arguments = new HashMap();

	private UsageHoursReminderDrawerFragmentArgs() {
	}

	@SuppressWarnings("unchecked")
	private UsageHoursReminderDrawerFragmentArgs(HashMap argumentsMap) {
		this.arguments.putAll(argumentsMap);
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public static UsageHoursReminderDrawerFragmentArgs fromBundle(@NonNull Bundle bundle) {
		UsageHoursReminderDrawerFragmentArgs __result = new UsageHoursReminderDrawerFragmentArgs();
		// The bundle needs the app's class loader to unparcel or deserialize a
		// MaintenanceReminder; without it, reading the value can fail with a class-not-found
		// error.
		bundle.setClassLoader(UsageHoursReminderDrawerFragmentArgs.class.getClassLoader());
		if (bundle.containsKey("selectedReminder")) {
			// This tests the reminder class, not the value, so it gives the same answer on every
			// call: a present key whose class is neither Parcelable nor Serializable ends in
			// UnsupportedOperationException.
			if (Parcelable.class.isAssignableFrom(MaintenanceReminder.class) || Serializable.class.isAssignableFrom(MaintenanceReminder.class)) {
				MaintenanceReminder selectedReminder = (MaintenanceReminder) bundle.get("selectedReminder");
				if (selectedReminder == null) {
					throw new IllegalArgumentException("Argument \"selectedReminder\" is marked as non-null but was passed a null value.");
				}
				__result.arguments.put("selectedReminder", selectedReminder);
			} else {
				throw new UnsupportedOperationException(MaintenanceReminder.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
			}
		} else {
			throw new IllegalArgumentException("Required argument \"selectedReminder\" is missing and does not have an android:defaultValue");
		}
		return __result;
	}

	@NonNull
	public MaintenanceReminder getSelectedReminder() {
		return (MaintenanceReminder) arguments.get("selectedReminder");
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public Bundle toBundle() {
		Bundle __result = new Bundle();
		if (arguments.containsKey("selectedReminder")) {
			MaintenanceReminder selectedReminder = (MaintenanceReminder) arguments.get("selectedReminder");
			// Parcelable is tried before Serializable, so a class implementing both is written
			// with putParcelable.
			if (Parcelable.class.isAssignableFrom(MaintenanceReminder.class) || selectedReminder == null) {
				__result.putParcelable("selectedReminder", (Parcelable) Parcelable.class.cast(selectedReminder));
			} else if (Serializable.class.isAssignableFrom(MaintenanceReminder.class)) {
				__result.putSerializable("selectedReminder", (Serializable) Serializable.class.cast(selectedReminder));
			} else {
				throw new UnsupportedOperationException(MaintenanceReminder.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
			}
		}
		return __result;
	}

	@SuppressWarnings("unchecked")
	public static class Builder {
		private final HashMap arguments = new HashMap();

		/**
		 * The reminder is checked here, so an instance made by build never holds a null reminder
		 * and getSelectedReminder never returns null for it.
		 */
		public Builder(@NonNull MaintenanceReminder selectedReminder) {
			if (selectedReminder == null) {
				throw new IllegalArgumentException("Argument \"selectedReminder\" is marked as non-null but was passed a null value.");
			}
			this.arguments.put("selectedReminder", selectedReminder);
		}

		@NonNull
		public UsageHoursReminderDrawerFragmentArgs build() {
			return new UsageHoursReminderDrawerFragmentArgs(arguments);
		}
	}
}
