/*
 * Keeps the driver selection adapter across configuration changes and forwards to the shared
 * LinxupRepo instance. The calls save notification settings, start a driver fetch, and expose the
 * stored drivers as LiveData to observe.
 */
package jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.monitoring.drivers;

import jalsania.activities.logged_in_tabs.geofences.view_geofence_notification.adapters.multiselector_adapter.MultiSelectorAdapter;
import jalsania.database.entities.geofences.GeofenceDriver;
import jalsania.database.entities.geofences.GeofenceNotification;
import jalsania.repositories.LinxupRepo;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Activity-scoped holder of the driver selection adapter and the calls the screen needs.
 */
public class MonitorDriversViewModel extends AndroidViewModel {

    /**
     * This is null until the screen using this view model assigns it. Keeping it here lets a
     * recreated view reuse the same adapter and its selection.
     */
    public MultiSelectorAdapter adapter;
    private final LinxupRepo repo;

    public MonitorDriversViewModel(@NonNull Application application) {
        super(application);
        repo = LinxupRepo.getInstance(application);
    }

    public void updateGeofenceNotification(GeofenceNotification notification) {
        repo.updateGeofenceNotification(notification);
    }

    public void fetchDrivers() {
        repo.fetchAndStoreGeofenceDrivers();
    }

    /**
     * Each call returns the repository's LiveData; the caller must observe it to get the drivers.
     */
    public LiveData<List<GeofenceDriver>> getDrivers() {
        return repo.getGeofenceDrivers();
    }
}
