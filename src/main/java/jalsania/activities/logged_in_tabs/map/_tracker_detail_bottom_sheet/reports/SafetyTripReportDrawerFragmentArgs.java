/*
 * Only fromBundle creates instances. The private constructor leaves the map empty, and read fills
 * both required values or throws before returning.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.reports;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class SafetyTripReportDrawerFragmentArgs extends TripReportDrawerFragmentArgs {

	private SafetyTripReportDrawerFragmentArgs() {
	}

	@NonNull
	public static SafetyTripReportDrawerFragmentArgs fromBundle(@NonNull Bundle bundle) {
		SafetyTripReportDrawerFragmentArgs __result = new SafetyTripReportDrawerFragmentArgs();
		__result.read(bundle);
		return __result;
	}
}
