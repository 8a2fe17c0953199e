/*
 * Adds only a factory to the shared base: fromBundle makes an empty instance through the private
 * constructor, and the inherited read fills driverId and trackerName.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.reports;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class IdleTripReportDrawerFragmentArgs extends TripReportDrawerFragmentArgs {

	private IdleTripReportDrawerFragmentArgs() {
	}

	@NonNull
	public static IdleTripReportDrawerFragmentArgs fromBundle(@NonNull Bundle bundle) {
		IdleTripReportDrawerFragmentArgs __result = new IdleTripReportDrawerFragmentArgs();
		__result.read(bundle);
		return __result;
	}
}
