/*
 * A single callback asking the implementer to load drivers again.
 */
package jalsania.activities.logged_in_tabs.driver_management.manager_driver_management;

public interface RefetchDriversListener {
    void onRefetchDrivers();
}
