/*
 * Only fromBundle can create an instance, since the constructor is private; it relies on the
 * inherited read to parse and check driverId and trackerName.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.reports;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class StopTripReportDrawerFragmentArgs extends TripReportDrawerFragmentArgs {

	private StopTripReportDrawerFragmentArgs() {
	}

	@NonNull
	public static StopTripReportDrawerFragmentArgs fromBundle(@NonNull Bundle bundle) {
		StopTripReportDrawerFragmentArgs __result = new StopTripReportDrawerFragmentArgs();
		__result.read(bundle);
		return __result;
	}
}
