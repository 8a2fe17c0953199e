/*
 * Holds the ready GoogleMap and the current map mode as LiveData for all users of the
 * activity-scoped instance. The mode starts as TRACKERS, and the map stays unset until
 * setGoogleMap is called. Both setters use setValue, so they must run on the main thread.
 */
package jalsania.activities.logged_in_tabs.map;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.maps.GoogleMap;

/**
 * Activity-scoped state of the map tab: the map once it is ready and what it shows.
 */
public class MapStateViewModel extends ViewModel {
    private final MutableLiveData<GoogleMap> googleMap = new MutableLiveData<>();
    private final MutableLiveData<MapMode.MAP_STATE> currentState = new MutableLiveData<>(MapMode.MAP_STATE.TRACKERS);

    public LiveData<GoogleMap> getGoogleMap() {
        return googleMap;
    }

    public void setGoogleMap(GoogleMap map) {
        googleMap.setValue(map);
    }

    public LiveData<MapMode.MAP_STATE> getCurrentState() {
        return currentState;
    }

    public void setCurrentState(MapMode.MAP_STATE state) {
        currentState.setValue(state);
    }
}
