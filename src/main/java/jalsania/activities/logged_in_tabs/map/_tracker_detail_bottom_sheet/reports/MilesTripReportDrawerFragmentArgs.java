/*
 * fromBundle creates an empty instance through the private constructor, then the inherited read
 * copies driverId and trackerName, throwing IllegalArgumentException if either is missing.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.reports;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class MilesTripReportDrawerFragmentArgs extends TripReportDrawerFragmentArgs {

	private MilesTripReportDrawerFragmentArgs() {
	}

	@NonNull
	public static MilesTripReportDrawerFragmentArgs fromBundle(@NonNull Bundle bundle) {
		MilesTripReportDrawerFragmentArgs __result = new MilesTripReportDrawerFragmentArgs();
		__result.read(bundle);
		return __result;
	}
}
