/*
 * Receives the DriverPosition of a tapped tracker row.
 */
package jalsania.activities.logged_in_tabs.driver_management;

import jalsania.webservice._old_services.models.DriverPosition;

public interface TrackerSelectionListener {
    void onTrackerSelected(DriverPosition tracker);
}
