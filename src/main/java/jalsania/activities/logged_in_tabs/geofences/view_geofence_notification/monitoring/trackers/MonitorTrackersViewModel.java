/*
 * Activity-scoped holder for the tracker selection screen's MultiSelectorAdapter that forwards
 * tracker fetching, tracker reads and notification updates to the LinxupRepo instance it obtains
 * when created.
 */
package jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.monitoring.trackers;

import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.adapters.multiselector_adapter.MultiSelectorAdapter;
import jalsania.database.entities.geofences.GeofenceNotification;
import jalsania.database.entities.geofences.GeofenceTracker;
import jalsania.repositories.LinxupRepo;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class MonitorTrackersViewModel extends AndroidViewModel {
    /**
     * Assigned by the tracker selection fragment when it creates its view; until then it is null.
     */
    public MultiSelectorAdapter adapter;
    private LinxupRepo repo;
    public MonitorTrackersViewModel(@NonNull Application application) {
        super(application);
        repo = LinxupRepo.getInstance(application);
    }

    public void updateGeofenceNotification(GeofenceNotification currentGeofenceNotificationSettings) {
        repo.updateGeofenceNotification(currentGeofenceNotificationSettings);
    }

    /**
     * Starts a fetch-and-store in the repository and returns nothing; results reach callers only
     * through the LiveData from getTrackers.
     */
    public void fetchTrackers() {
        repo.fetchAndStoreGeofenceTrackers();
    }

    public LiveData<List<GeofenceTracker>> getTrackers() {
        return repo.getGeofenceTrackers();
    }
}
