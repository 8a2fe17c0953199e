/*
 * Receives a changed selection and whether all items are selected.
 */
package jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.adapters.multiselector_adapter;

public interface MultiSelectDelegate {
    void userChangedSelection(boolean allSelected);
}
