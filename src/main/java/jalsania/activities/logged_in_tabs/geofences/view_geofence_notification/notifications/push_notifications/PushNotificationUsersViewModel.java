package jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.notifications.push_notifications;

import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.monitoring.drivers.MonitorDriversViewModel;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * The same users as the driver screen, with an adapter of its own.
 */
public class PushNotificationUsersViewModel extends MonitorDriversViewModel {
    /**
     * A class of its own, because ViewModelProviders keys instances by class; this screen gets its
     * own adapter, not the driver screen's.
     */
    public PushNotificationUsersViewModel(@NonNull Application application) {
        super(application);
    }
}
