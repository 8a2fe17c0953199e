/*
 * Keeps the email address adapter across configuration changes and hands edited notification
 * settings to the shared repository to be saved.
 */
package jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.notifications.email;

import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.adapters.add_and_remove_adapter.AddAndRemoveStringAdapter;
import jalsania.database.entities.geofences.GeofenceNotification;
import jalsania.repositories.LinxupRepo;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class EmailNotificationViewModel extends AndroidViewModel {

    /**
     * This is null until the screen assigns it. Keeping it here keeps the edited address list when
     * the activity is recreated.
     */
    public AddAndRemoveStringAdapter adapter;
    private final LinxupRepo repo;

    public EmailNotificationViewModel(@NonNull Application application) {
        super(application);
        repo = LinxupRepo.getInstance(application);
    }

    public void updateGeofenceNotification(GeofenceNotification notification) {
        repo.updateGeofenceNotification(notification);
    }
}
