package jalsania.activities.logged_in_tabs.geofences.view_geofence_notification;

import jalsania.database.entities.geofences.GeofenceNotification;

import androidx.lifecycle.ViewModel;

/**
 * The notification settings of the shown geofence, shared by the screens added over it.
 */
public class GeofenceDefinitionViewModel extends ViewModel {
    /**
     * Never null: starts blank and is replaced by the stored settings once they arrive.
     */
    public GeofenceNotification currentGeofenceNotificationSettings = new GeofenceNotification();
}
