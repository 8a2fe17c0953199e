/*
 * Loads one tracker's geofence visits on a background thread and pairs each visit with its fence's
 * shape. Both the full visit list and a one-visit-per-fence list are published as LiveData. The
 * map methods draw the one-per-fence list and fit the camera around it, and can redraw it later
 * from the stored value. The drawer's display state and the selected visit are plain holders set
 * from the main thread; the fetch also sets the state to ALL_GEOFENCES when it finds at least one
 * visit.
 */
package jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.geofences;

import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.geofences.model.GeofenceActivity;
import jalsania.activities.logged_in_tabs.map._tracker_detail_bottom_sheet.geofences.model.GeofenceMode;
import jalsania.database.entities.geofences.Geofence;
import jalsania.webservice.authorized.ServiceGenerator;
import jalsania.webservice.authorized.geofences.GeofenceAPI;
import jalsania.webservice.authorized.geofences.model.WS_GeofenceActivityFilter;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The tracker's geofence visits (through the geofence activity filter), each with its fence's
 * shape, the fences visited (one visit each), the drawer's state and the selected visit.
 */
public class GeofenceViewModel extends AndroidViewModel {

    /**
     * A single thread, shared by every instance of this view model, so fetches run one after
     * another.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final MutableLiveData<List<GeofenceActivity>> geofenceActivities = new MutableLiveData<>();
    private final MutableLiveData<List<GeofenceActivity>> uniqueGeofences = new MutableLiveData<>();
    private final MutableLiveData<GeofenceMode.STATE> currentState = new MutableLiveData<>();
    private final MutableLiveData<GeofenceActivity> selectedGeofenceActivity = new MutableLiveData<>();

    public GeofenceViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Fetches the visits of the tracker between start and end (newest first) and the fences'
     * shapes; an error gives an empty list.
     */
    public void fetchGeofences(FragmentActivity activity, long driverId, long startMs, long endMs) {
        // The service is built on the calling thread; only the two requests run on the executor.
        GeofenceAPI api = ServiceGenerator.createService(GeofenceAPI.class, activity);
        executor.execute(() -> {
            List<GeofenceActivity> visits = new ArrayList<>();
            try {
                // Filters by the time range and this one driver. The two empty lists and the null
                // leave the remaining criteria unset.
                WS_GeofenceActivityFilter filter = new WS_GeofenceActivityFilter(startMs, endMs,
                        Collections.singletonList(driverId), new ArrayList<>(), new ArrayList<>(), null);
                // Both requests run synchronously on the executor thread: visits first, then fence
                // shapes.
                List<jalsania.database.entities.geofences.GeofenceActivity> fetched = ServiceGenerator.body(api.getFilteredGeofenceActivity(filter));
                List<Geofence> geofences = ServiceGenerator.body(api.getGeofences());
                // Indexes fences by UUID so each visit finds its shape in one lookup. A visit
                // whose fence is absent gets null and ends up with no shape.
                Map<String, Geofence> geofencesByUUID = new HashMap<>();
                if (geofences != null) {
                    for (Geofence geofence : geofences) {
                        geofencesByUUID.put(geofence.getGeofenceUUID(), geofence);
                    }
                }
                if (fetched != null) {
                    for (jalsania.database.entities.geofences.GeofenceActivity visit : fetched) {
                        visits.add(new GeofenceActivity(visit, geofencesByUUID.get(visit.getFenceUUID())));
                    }
                }
            } catch (Exception e) {
                // The failure is only logged. The lists are still posted below, so observers get a
                // result, empty when the requests failed before any visit was added.
                Log.e("GeofenceViewModel", "Fetching geofence activity failed", e);
            }
            // Sorts newest entry first, which the one-per-fence pass below relies on.
            Collections.sort(visits, (a, b) -> Long.compare(b.enterDateTime, a.enterDateTime));
            // Insertion-ordered, keeping only the first visit seen for each fence UUID, which is
            // that fence's newest. Visits to A at 300, B at 200 and A at 100 give A(300), B(200).
            Map<String, GeofenceActivity> unique = new LinkedHashMap<>();
            for (GeofenceActivity visit : visits) {
                if (!unique.containsKey(visit.geofenceUUID)) {
                    unique.put(visit.geofenceUUID, visit);
                }
            }
            // An empty result leaves the current state as it was.
            if (!visits.isEmpty()) {
                currentState.postValue(GeofenceMode.STATE.ALL_GEOFENCES);
            }
            // Uses postValue because this runs on the executor thread.
            geofenceActivities.postValue(visits);
            uniqueGeofences.postValue(new ArrayList<>(unique.values()));
        });
    }

    public LiveData<List<GeofenceActivity>> getGeofenceActivities() {
        return geofenceActivities;
    }

    public LiveData<List<GeofenceActivity>> getUniqueGeofences() {
        return uniqueGeofences;
    }

    /**
     * Clears the map, draws each fence once and fits the camera around them all.
     */
    public void updateUniqueGeofenceMarkers(GoogleMap map, List<GeofenceActivity> geofences) {
        // Returns before clearing, so a missing map or an empty list leaves whatever is already
        // drawn in place.
        if (map == null || geofences == null || geofences.isEmpty()) {
            return;
        }
        map.clear();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        // Guards the build below, since LatLngBounds.Builder.build throws when no point was
        // included.
        boolean anyShape = false;
        for (GeofenceActivity geofence : geofences) {
            // Each drawShape call also moves the camera onto its own fence. The fit below runs
            // last and replaces those moves.
            geofence.drawShape(getApplication(), map);
            for (LatLng point : geofence.getShapePoints()) {
                bounds.include(point);
                anyShape = true;
            }
        }
        if (anyShape) {
            // Leaves 100 pixels of padding around the fitted bounds.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
        }
    }

    public void refreshUniqueGeofenceMarkers(GoogleMap map) {
        // Redraws from the last posted list. Before any fetch the value is null, and the guard
        // above makes this a no-op.
        updateUniqueGeofenceMarkers(map, uniqueGeofences.getValue());
    }

    public LiveData<GeofenceMode.STATE> getCurrentState() {
        return currentState;
    }

    public void setCurrentState(GeofenceMode.STATE state) {
        // Uses setValue, so callers must be on the main thread.
        currentState.setValue(state);
    }

    public void setSelectedGeofenceActivity(GeofenceActivity geofenceActivity) {
        selectedGeofenceActivity.setValue(geofenceActivity);
    }

    public LiveData<GeofenceActivity> getSelectedGeofenceActivity() {
        return selectedGeofenceActivity;
    }

    public void refreshSelectedGeofenceActivity() {
        if (selectedGeofenceActivity.getValue() != null) {
            // Sets the same visit again so its observers run once more. A null selection is
            // skipped, so observers never receive null from here.
            selectedGeofenceActivity.setValue(selectedGeofenceActivity.getValue());
        }
    }
}
