/*
 * Holds the geofence tab's state so it survives activity recreation: the two list adapters, the
 * selected tab and its index, the sort direction and the last filter preset. The activity replaces
 * geofenceActivities with a switchMap over the global filter preset. That switchMap calls
 * queryGeofenceActivities, which records the preset and queries the repository in the current sort
 * direction. flipAlphabeticSort reuses the recorded preset to make the switchMap run again.
 */
package jalsania.activities.logged_in_tabs.geofences;

import jalsania.activities.logged_in_tabs._tab_generic.GlobalFilterViewModel;
import jalsania.database.entities.geofences.Geofence;
import jalsania.database.entities.geofences.GeofenceActivity;
import jalsania.database.entities.global_filter_preset.GlobalFilterPreset;
import jalsania.repositories.LinxupRepo;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class GeofenceTabViewModel extends AndroidViewModel {
    /**
     * Begins as an empty LiveData that never emits, so anything observing it must attach after the
     * activity replaces it.
     */
    public LiveData<List<GeofenceActivity>> geofenceActivities = new MutableLiveData<>();

    private final LinxupRepo linxupRepo;

    /**
     * Restored by the activity after recreation; 0 is the geofence list and 1 the activity list.
     */
    public int currentlySelectedTabIndex = 0;

    /**
     * Holds whatever preset the last query received, which may be null; flipAlphabeticSort reads
     * it.
     */
    public AtomicReference<GlobalFilterPreset> currentGlobalFilterPreset = new AtomicReference<>();

    /**
     * Starts ascending; only flipAlphabeticSort changes it, and each query reads it through
     * isAscending.
     */
    private SortOrder currentSortOrder = SortOrder.AZ;

    private TrackerGeofenceGroupAdapter geofenceGroupAdapter;
    private TrackerGeofenceVisitsAdapter geofenceActivitiesAdapter;

    private final MutableLiveData<GeofenceTabSelected> currentlySelectedTab = new MutableLiveData<>(GeofenceTabSelected.GeofenceList);


    public enum GeofenceTabSelected {
        GeofenceList, GeofenceActivities
    }

    public enum SortOrder {
        AZ, ZA
    }



    public GeofenceTabViewModel(@NonNull Application application) {
        super(application);
        this.linxupRepo = LinxupRepo.getInstance(application);
    }

    /**
     * The preset is stored before querying so a later sort flip can re-select it. The direction is
     * read at call time, so data already delivered keeps its order until the next query.
     */
    public LiveData<List<GeofenceActivity>> queryGeofenceActivities(GlobalFilterPreset preset,
                                                             @NonNull  Long startDateMillis, @NonNull Long endDateMillis, List<Long> trackerDriverIds) {
        currentGlobalFilterPreset.set(preset);

        return linxupRepo.getFilteredGeofenceActivities(startDateMillis, endDateMillis, trackerDriverIds, isAscending());
    }

    /**
     * AZ gives true and ZA gives false; after one flip from the default, the next query asks for
     * descending order.
     */
    private boolean isAscending() {
        return currentSortOrder == SortOrder.AZ;
    }

    /**
     * The sort order changes first, then the same preset is re-selected so the switchMap fires
     * again and queries with the new direction. Without a preset there is nothing to re-select.
     */
    public void flipAlphabeticSort(GlobalFilterViewModel globalFilterViewModel) {
        if (currentSortOrder == SortOrder.AZ)
            currentSortOrder = SortOrder.ZA;
        else
            currentSortOrder = SortOrder.AZ;

        //Force quickfilters to refresh
        if (currentGlobalFilterPreset.get() != null)
            globalFilterViewModel.selectNewPreset(currentGlobalFilterPreset.get());
    }

    public TrackerGeofenceGroupAdapter getGeofenceGroupAdapter() {
        return geofenceGroupAdapter;
    }

    public void setGeofenceGroupAdapter(TrackerGeofenceGroupAdapter geofenceGroupAdapter) {
        this.geofenceGroupAdapter = geofenceGroupAdapter;
    }

    public TrackerGeofenceVisitsAdapter getGeofenceActivitiesAdapter() {
        return geofenceActivitiesAdapter;
    }

    public void setGeofenceActivitiesAdapter(TrackerGeofenceVisitsAdapter geofenceActivitiesAdapter) {
        this.geofenceActivitiesAdapter = geofenceActivitiesAdapter;
    }

    public void setCurrentlySelectedTab(GeofenceTabSelected tabSelected) {
        this.currentlySelectedTab.setValue(tabSelected);
    }


    public LiveData<GeofenceTabSelected> getCurrentlySelectedTab() {
        return currentlySelectedTab;
    }

    public LiveData<List<Geofence>> getGeofences() {
        return linxupRepo.getGeofencesFromDatabase();
    }


}
