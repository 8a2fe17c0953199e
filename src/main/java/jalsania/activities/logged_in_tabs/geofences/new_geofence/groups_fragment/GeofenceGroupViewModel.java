/*
 * Keeps the group picker's state in an Android view model and passes group loading through to the
 * repository. fetchAndStoreGeofenceGroups starts that load, and getGeofenceGroups returns the
 * repository's LiveData for observers. The fragment copies in the listener, the names and the
 * selection, and then builds the adapter from them.
 */
package jalsania.activities.logged_in_tabs.geofences.new_geofence.groups_fragment;

import jalsania.database.entities.geofences.GeofenceGroup;
import jalsania.repositories.LinxupRepo;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the group picker's listener, option names and selection (the starting one, then each pick)
 * so they outlive the fragment being recreated, since the fragment's own fields are lost then.
 */
public class GeofenceGroupViewModel extends AndroidViewModel {

    /**
     * Obtained with the Application, so the view model holds no reference to an activity that it
     * could outlive.
     */
    private LinxupRepo linxupRepo;

    private GroupSelectedListener listener;
    /**
     * The same list object is handed to the adapter, so names the fragment adds here appear in the
     * list after a notify.
     */
    private ArrayList<String> geofenceOptionNames;
    private String initiallySelectedGroup;
    /**
     * Kept here rather than on the fragment, but onCreateView replaces it each time the view is
     * built.
     */
    public GeofenceGroupsAdapter adapter;

    public GroupSelectedListener getListener() {
        return listener;
    }

    public void setListener(GroupSelectedListener listener) {
        this.listener = listener;
    }

    public ArrayList<String> getGeofenceOptionNames() {
        return geofenceOptionNames;
    }

    public void setGeofenceOptionNames(ArrayList<String> geofenceOptionNames) {
        this.geofenceOptionNames = geofenceOptionNames;
    }

    public String getInitiallySelectedGroup() {
        return initiallySelectedGroup;
    }

    public void setInitiallySelectedGroup(String initiallySelectedGroup) {
        this.initiallySelectedGroup = initiallySelectedGroup;
    }

    public GeofenceGroupViewModel(@NonNull Application application) {
        super(application);
        linxupRepo = LinxupRepo.getInstance(application);
    }

    public void fetchAndStoreGeofenceGroups() {
        linxupRepo.fetchAndStoreGeofenceGroups();
    }

    public LiveData<List<GeofenceGroup>> getGeofenceGroups() {
        return linxupRepo.getAllGeofenceGroups();
    }
}
