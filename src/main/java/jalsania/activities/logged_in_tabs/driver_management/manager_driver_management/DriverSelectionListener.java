/*
 * Receives the Drivers object of the row the user tapped.
 */
package jalsania.activities.logged_in_tabs.driver_management.manager_driver_management;

import jalsania.webservice._old_services.models.DriverManagement.Drivers;

public interface DriverSelectionListener {
    void onDriverSelected(Drivers model);
}
