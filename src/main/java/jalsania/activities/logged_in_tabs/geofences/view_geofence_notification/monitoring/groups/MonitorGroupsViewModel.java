/*
 * Serves the group-monitoring screen by passing group fetches, group reads and notification saves
 * to the LinxupRepo singleton, and holds the adapter that screen creates so its save handler can
 * read the selection.
 */
package jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.monitoring.groups;

import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.adapters.multiselector_adapter.MultiSelectorAdapter;
import jalsania.database.entities.geofences.GeofenceGroup;
import jalsania.database.entities.geofences.GeofenceNotification;
import jalsania.repositories.LinxupRepo;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class MonitorGroupsViewModel extends AndroidViewModel {

    private LinxupRepo repo;
    /**
     * Null until MonitorGroupsSelectionFragment creates its view, and replaced each time that view
     * is recreated.
     */
    public MultiSelectorAdapter adapter;

    public MonitorGroupsViewModel(@NonNull Application application) {
        super(application);
        this.repo = LinxupRepo.getInstance(application);

    }

    public void updateGeofenceNotification(GeofenceNotification notification) {
        repo.updateGeofenceNotification(notification);
    }

    public void fetchGroups() {
        repo.fetchAndStoreGeofenceGroups();
    }

    public LiveData<List<GeofenceGroup>> getGroups() {
        return repo.getAllGeofenceGroups();
    }

}
